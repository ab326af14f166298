/*
 * Handles the exomedia d_2 callback for a fan-feed video. When a() fires, it turns loading
 * visibility off across the activity's thumbnail, progress bar and video frame. It then starts
 * playback, mutes the VideoManager and subscribes its channel.
 */
package mobi.quarador.music.standard;

import com.devbrackets.android.exomedia.a.d_2;

import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoManager;

final class VideoCompletionCallback implements d_2 {
    private final FanFeedSingleActivity activity;
    private final AutoplayVideoView videoController;
    private final VideoManager videoView;

    @Override
    public final void a() {
        this.videoController.setLoadingVisibility(false, this.activity.ivVideoThumbnail, this.activity.pbVideo, this.activity.flVideo);
        this.videoController.startPlayback();
        this.videoView.setMuted(true);
        this.videoView.subscribeChannel();
    }

    VideoCompletionCallback(FanFeedSingleActivity activity, AutoplayVideoView videoController, VideoManager videoView) {
        this.activity = activity;
        this.videoController = videoController;
        this.videoView = videoView;
    }
}
