/*
 * Animates a view, usually the video TextureView, by position, rotation and scale with the
 * nineoldandroids ViewPropertyAnimator, and tracks whether an animation is running. The
 * constructor records the video size and its halves. When given an Activity, it also takes the
 * first child of the content frame as rootView. animate() needs no prior setup beyond
 * construction; its listener sets the animating flag on start and clears it on end, so other code
 * can check it. The static fields are transform values shared by all instances rather than held
 * per animator.
 */
package com.elderix.sdk.measurement.ias;

import android.app.Activity;
import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public final class TextureAnimator {
    /**
     * Static, so a change here is seen by every TextureAnimator.
     */
    public static int animationDuration = 800;
    public static float translationX = 0.0f;
    public static float translationY = 0.0f;
    public static float rotation = 0.0f;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static float minRotation = -90.0f;
    public static float maxRotation = 90.0f;
    public VideoLayoutFactory ad = null;
    public TextureView textureView = null;
    public RelativeLayout container = null;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int halfWidth = 0;
    public int halfHeight = 0;
    public int startX = 0;
    public int startY = 0;
    public int endX = 0;
    public int endY = 0;
    public float currentX = 0.0f;
    public float currentY = 0.0f;
    public float currentScaleX = 0.0f;
    public float currentScaleY = 0.0f;
    public ViewGroup rootView = null;
    public boolean animating = false;

    /**
     * Half sizes use integer division, so a width of 1281 gives halfWidth 640. rootView stays null
     * unless context is an Activity whose content frame's first child is a ViewGroup.
     */
    public TextureAnimator(Context context, TextureView textureView, int videoWidth, int videoHeight) {
        this.textureView = textureView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.halfWidth = this.videoWidth / 2;
        this.halfHeight = this.videoHeight / 2;
        if (context != null && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            // 16908290 is android.R.id.content
            View findViewById = activity.findViewById(16908290);
            // Each check guards the cast and getChildAt(0) below, so a missing, empty or
            // non-ViewGroup content frame leaves rootView null instead of throwing.
            if (findViewById != null && (findViewById instanceof ViewGroup) && ((ViewGroup) findViewById).getChildCount() > 0 && (((ViewGroup) findViewById).getChildAt(0) instanceof ViewGroup)) {
                this.rootView = (ViewGroup) ((ViewGroup) activity.findViewById(16908290)).getChildAt(0);
            }
        }
    }

    /**
     * x and y are absolute view positions and rotation is in degrees; all five properties animate
     * together over duration milliseconds. The listener is called when the animation really
     * starts, which can be after this method returns.
     */
    public final void animate(View view, int duration, float x, float y, float rotation, float scaleX, float scaleY, Interpolator interpolator, final AnimationStartListener listener) {
        ViewPropertyAnimator.animate(view).setDuration(duration).setInterpolator(interpolator).x(x).y(y).rotation(rotation).scaleX(scaleX).scaleY(scaleY).setListener(new AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
                // Set before the listener runs, so the listener already sees animating as true.
                TextureAnimator.this.animating = true;
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                TextureAnimator.this.animating = false;
            }

            // Cancel and repeat leave the animating flag as it is.
            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
