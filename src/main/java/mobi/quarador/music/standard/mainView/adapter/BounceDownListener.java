/*
 * Closes one bounce cycle of the tap-here view. When the downward move ends it calls
 * adapter.bounceView, which lifts the view again and restarts the loop.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class BounceDownListener extends AnimatorListenerAdapter {
    final NotzzListAdapter adapter;
    final View view;

    BounceDownListener(NotzzListAdapter adapter, View tapHere) {
        this.adapter = adapter;
        view = tapHere;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        adapter.bounceView(view);
    }
}
