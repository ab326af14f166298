/*
 * When its callback fires, calls g and e on the comment screen's video view and sets videoError.
 * It then stops player tracking, returns to portrait, clears the fullscreen state and schedules
 * auto-hide.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.video.VideoManager;

final class CommentVideoCompletionListener implements com.devbrackets.android.exomedia.a.b_2 {
    private final FanFeedCommentActivity activity;

    @Override
    public final void a() {
        FanFeedCommentActivity activity = this.activity;
        activity.videoView.g();
        activity.videoView.e();
        activity.videoError = true;
        activity.videoPlayer.stopTracking();

        // 1 is portrait; the shared fullscreen flag is cleared next to match.
        activity.setRequestedOrientation(1);
        VideoManager.getInstance().fullscreen = false;
        activity.scheduleAutoHide();
    }

    CommentVideoCompletionListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
