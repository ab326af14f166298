package mobi.quarador.music.standard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on rlVideoView to clickRlVideoView(). DebouncingOnClickListener drops rapid
 * repeat clicks.
 */
final class FanFeedPreviewFragment_ViewBinding$1 extends DebouncingOnClickListener {
    final FanFeedPreviewFragment_ViewBinding binding;
    final FanFeedPreviewFragment target;

    FanFeedPreviewFragment_ViewBinding$1(FanFeedPreviewFragment_ViewBinding binding, FanFeedPreviewFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        this.target.clickRlVideoView();
    }
}
