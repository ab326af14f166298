package mobi.quarador.music.standard;

import mobi.quarador.music.standard.video.VideoManager;

final class CommentAutoHideRunnable implements Runnable {
    private final CommentActivity activity;

    CommentAutoHideRunnable(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void run() {
        // Portrait video locks portrait (1). Otherwise 4 lets the sensor choose the orientation.
        this.activity.setRequestedOrientation(VideoManager.getInstance().isPortrait() ? 1 : 4);
    }
}
