/*
 * Same action as BackPressListener: any click on the header's left area calls the activity's
 * onBackPressed.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class HeaderLeftClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    HeaderLeftClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
