// Stand-in for ExoMedia's show/hide animations (not served): fades and slides a view in or out, then sets its visibility.
package com.devbrackets.android.exomedia.ui.a;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class Fade extends AnimationSet {
    Fade(final View view, final boolean toVisible, float slideFrom) {
        super(false);
        addAnimation(new AlphaAnimation(toVisible ? 0f : 1f, toVisible ? 1f : 0f));
        float shift = slideFrom * Math.max(view.getHeight(), 1);
        addAnimation(new TranslateAnimation(0, 0, toVisible ? shift : 0, toVisible ? 0 : shift));
        setDuration(300);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(toVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
