/*
 * Touch listener forwarding every event on its view to FanFeedListFragment.handleTouch, whose
 * return value reports whether the event was consumed.
 */
package mobi.quarador.music.standard.mainView;

import android.view.MotionEvent;
import android.view.View;

final class FanFeedTouchListener implements View.OnTouchListener {
    private final FanFeedListFragment fragment;

    FanFeedTouchListener(FanFeedListFragment updateFragment) {
        fragment = updateFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return fragment.handleTouch(event);
    }
}
