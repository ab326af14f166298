/*
 * Handles a view click by calling the settings activity's avatar handler, using nothing from the
 * clicked view.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class AvatarClickListener2 implements View.OnClickListener {

    private final SettingsActivity activity;

    AvatarClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAvatarClick();
    }
}
