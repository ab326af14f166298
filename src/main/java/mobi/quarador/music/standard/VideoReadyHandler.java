/*
 * Implements a() of d_2 for the single-post video. It hides the loading views (thumbnail, progress
 * bar and layout) through AutoplayVideoView, starts playback, mutes the VideoManager and
 * subscribes its channel.
 */
package mobi.quarador.music.standard;

import com.devbrackets.android.exomedia.a.d_2;

import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoManager;

final class VideoReadyHandler implements d_2 {
    private final NotzzSinglePageActivity activity;
    private final AutoplayVideoView videoHelper;
    private final VideoManager videoPlayer;

    @Override
    public final void a() {
        NotzzSinglePageActivity ctx = activity;
        AutoplayVideoView helper = videoHelper;
        VideoManager player = videoPlayer;

        helper.setLoadingVisibility(false, ctx.videoThumbnail, ctx.videoProgressBar, ctx.videoLayout);
        helper.start();
        // Mute is applied right after start(), so playback here always begins muted.
        player.setMuted(true);
        player.subscribeChannel();
    }

    VideoReadyHandler(NotzzSinglePageActivity activity, AutoplayVideoView videoHelper, VideoManager videoPlayer) {
        this.activity = activity;
        this.videoHelper = videoHelper;
        this.videoPlayer = videoPlayer;
    }
}
