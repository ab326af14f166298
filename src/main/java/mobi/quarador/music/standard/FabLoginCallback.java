/*
 * Same effect as CameraLoginCallback, but handed to loginThen by the fan-feed FAB listener. When
 * run, non-artist accounts go to the fan-feed post screen and artist accounts get nothing.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;

final class FabLoginCallback implements SysApplicationCallback {
    private final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (!SysApplication.getInstance().isArtistAccount()) {
            activity.openFanFeedPost();
        }
    }

    FabLoginCallback(MainActivity activity) {
        this.activity = activity;
    }
}
