/*
 * Connects one view to FanFeedPreviewFragment: every click that gets past the base class's
 * debounce check ends in the fragment's clickVideoPlay().
 */
package mobi.quarador.music.standard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on ivVideoPlay to clickVideoPlay(). DebouncingOnClickListener drops rapid repeat
 * clicks.
 */
final class VideoPlayClickListener extends DebouncingOnClickListener {
    final FanFeedPreviewFragment_ViewBinding binding;
    final FanFeedPreviewFragment target;

    VideoPlayClickListener(FanFeedPreviewFragment_ViewBinding binding, FanFeedPreviewFragment target) {
        this.binding = binding;
        this.target = target;
    }

    /**
     * The clicked view is not passed on, because the target is fixed when the listener is built.
     */
    @Override
    public final void doClick(View view) {
        this.target.clickVideoPlay();
    }
}
