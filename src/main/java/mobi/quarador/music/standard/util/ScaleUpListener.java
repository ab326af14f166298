/*
 * Closes the pulse loop: once the view is back at normal size, it calls BoostManager.scaleUp to
 * grow it again.
 */
package mobi.quarador.music.standard.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScaleUpListener extends AnimatorListenerAdapter {
    final BoostManager outer;
    final View view;

    ScaleUpListener(BoostManager boostManager, View view) {
        outer = boostManager;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.scaleUp(view);
    }
}
