package mobi.quarador.music.standard;

import android.view.View;
import android.view.animation.Animation;

/**
 * Clears the animation from the view once it ends. Start and repeat need no handling.
 */
final class NotifyIconShowAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final View view;

    NotifyIconShowAnimationListener(MainActivity activity, View v) {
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
