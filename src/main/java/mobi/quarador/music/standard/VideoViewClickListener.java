/*
 * Connects the video area to FanFeedPreviewFragment, so that each click the base class lets
 * through calls clickRlVideoView() on that fragment.
 */
package mobi.quarador.music.standard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on rlVideoView to clickRlVideoView(). DebouncingOnClickListener drops rapid
 * repeat clicks.
 */
final class VideoViewClickListener extends DebouncingOnClickListener {
    final FanFeedPreviewFragment_ViewBinding binding;
    final FanFeedPreviewFragment target;

    VideoViewClickListener(FanFeedPreviewFragment_ViewBinding binding, FanFeedPreviewFragment target) {
        this.binding = binding;
        this.target = target;
    }

    /**
     * The view argument is not needed, because the fragment to call is fixed in the constructor.
     */
    @Override
    public final void doClick(View view) {
        this.target.clickRlVideoView();
    }
}
