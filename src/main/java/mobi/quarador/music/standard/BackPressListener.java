/*
 * Sends any click on its view to the owning BaseActivity's onBackPressed, whichever view was
 * clicked.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class BackPressListener implements View.OnClickListener {
    private final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    BackPressListener(BaseActivity activity) {
        this.activity = activity;
    }
}
