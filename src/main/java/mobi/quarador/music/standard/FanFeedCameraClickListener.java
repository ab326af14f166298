/*
 * On each click, routes through NavigationHelper.loginThen with the TYPE_FANFEED_CAMERA source. It
 * hands over a fresh CameraLoginCallback, which opens the post screen for non-artist accounts.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.util.NavigationHelper;

final class FanFeedCameraClickListener implements View.OnClickListener {
    private final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        NavigationHelper.loginThen(activity, NavigationSource.TYPE_FANFEED_CAMERA, new CameraLoginCallback(activity));
    }

    FanFeedCameraClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
