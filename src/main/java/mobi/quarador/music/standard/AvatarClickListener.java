/*
 * Forwards a click on the view it is attached to straight to the settings activity's avatar
 * handler.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    AvatarClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAvatarClick();
    }
}
