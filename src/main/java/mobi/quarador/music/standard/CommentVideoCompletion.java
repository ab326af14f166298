package mobi.quarador.music.standard;

import mobi.quarador.music.standard.video.VideoManager;

final class CommentVideoCompletion implements com.devbrackets.android.exomedia.a.b_2 {
    private final CommentActivity activity;

    CommentVideoCompletion(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void a() {
        // On playback end, marks the video completed, forces portrait and clears fullscreen before
        // the auto-hide is scheduled.
        CommentActivity activity = this.activity;
        activity.videoPlayer.g();
        activity.videoPlayer.e();
        activity.videoLoadPending = true;
        activity.videoManager.stopTracking();
        activity.setRequestedOrientation(1);
        VideoManager.getInstance().fullscreen = false;
        activity.scheduleAutoHide();
    }
}
