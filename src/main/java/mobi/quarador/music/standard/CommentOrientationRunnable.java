/*
 * Sets the screen orientation from the shared video state when run.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.video.VideoManager;

final class CommentOrientationRunnable implements Runnable {
    private final FanFeedCommentActivity activity;

    @Override
    public final void run() {
        // 1 and 4 are the ActivityInfo values for portrait and sensor-driven orientation.
        activity.setRequestedOrientation(VideoManager.getInstance().isPortrait() ? 1 : 4);
    }

    CommentOrientationRunnable(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
