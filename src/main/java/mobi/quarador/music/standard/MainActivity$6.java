package mobi.quarador.music.standard;

import android.view.View;
import android.view.animation.Animation;

/**
 * Clears the animation from the view once it ends. Start and repeat need no handling.
 */
final class MainActivity$6 implements Animation.AnimationListener {
    final MainActivity activity;
    final View view;

    MainActivity$6(MainActivity activity, View v) {
        this.activity = activity;
        this.view = v;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
