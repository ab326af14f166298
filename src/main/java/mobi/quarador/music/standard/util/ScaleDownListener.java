/*
 * Second half of the pulse started by BoostManager.scaleUp: when the growth to 1.2 ends, it
 * shrinks the view back to 1.0 over 300 ms and then hands over to ScaleUpListener.
 */
package mobi.quarador.music.standard.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScaleDownListener extends AnimatorListenerAdapter {
    final BoostManager outer;
    final View view;

    ScaleDownListener(BoostManager boostManager, View view) {
        outer = boostManager;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // scale back down, then scale up again
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                .setListener(new ScaleUpListener(outer, view));
    }
}
