package mobi.quarador.music.standard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on ivVideoPlay to clickVideoPlay(). DebouncingOnClickListener drops rapid repeat
 * clicks.
 */
final class FanFeedPreviewFragment_ViewBinding$2 extends DebouncingOnClickListener {
    final FanFeedPreviewFragment_ViewBinding binding;
    final FanFeedPreviewFragment target;

    FanFeedPreviewFragment_ViewBinding$2(FanFeedPreviewFragment_ViewBinding binding, FanFeedPreviewFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        this.target.clickVideoPlay();
    }
}
