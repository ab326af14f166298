/*
 * Touch listener for feed Facebook ads. Each touch puts 1 under key 1 in AdFrequency's
 * browseTimes, then returns false so the ad still receives the touch.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.MotionEvent;
import android.view.View;

import mobi.quarador.music.standard.util.frequency.AdFrequency;

final class AdTouchListener implements View.OnTouchListener {
    final NotzzListAdapter adapter;

    AdTouchListener(NotzzListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AdFrequency.getInstance().browseTimes.put(1, 1);
        return false;
    }
}
