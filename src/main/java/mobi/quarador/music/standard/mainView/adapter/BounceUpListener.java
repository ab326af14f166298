/*
 * Second half of the tap-here bounce. When the upward move ends, it moves the same view 25 px down
 * over 300 ms and chains BounceDownListener.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class BounceUpListener extends AnimatorListenerAdapter {
    final NotzzListAdapter adapter;
    final View view;

    BounceUpListener(NotzzListAdapter adapter, View tapHere) {
        this.adapter = adapter;
        view = tapHere;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        View mTapHere = this.view;
        // The +25 undoes bounceView's -25, so each cycle ends at the starting offset.
        mTapHere.animate()
                .translationYBy(25)
                .setDuration(300)
                .setListener(new BounceDownListener(adapter, mTapHere));
    }
}
