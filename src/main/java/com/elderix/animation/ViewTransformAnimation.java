/*
 * Applies alpha, scale, 3D rotation and translation to a view by attaching a zero-duration
 * Animation whose applyTransformation rebuilds the transform from the public fields. getInstance
 * keeps one instance per view in a weak map, and the instance attaches itself to the view.
 * setAlpha only invalidates the view, while the translation setters invalidate the parent region
 * covering both the old and the new bounds. computeMatrix serves both drawing and computeBounds,
 * so the drawn transform and the invalidated area come from the same matrix.
 */
package com.elderix.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

    /**
     * Parses the SDK string as an integer and is true when the API level is below 11.
     */
    public static final boolean isLegacySdk = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

    private static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<View, ViewTransformAnimation>();

    public static ViewTransformAnimation getInstance(View v) {
        ViewTransformAnimation a = instances.get(v);
        // A cached instance is reused only while it is still the view's current animation; if that
        // animation was replaced or cleared, a new instance is built and attaches itself in its
        // constructor.
        if (a == null || a != v.getAnimation()) {
            a = new ViewTransformAnimation(v);
            instances.put(v, a);
        }
        return a;
    }

    public final WeakReference<View> view;
    private boolean hasPivot;
    private float pivotX;
    private float pivotY;
    private final Camera camera = new Camera();
    public float alpha = 1.f;
    public float scaleX = 1.f;
    public float scaleY = 1.f;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float translationX;
    public float translationY;

    private final RectF previousBounds = new RectF();
    private final RectF currentBounds = new RectF();
    private final Matrix transformMatrix = new Matrix();

    private ViewTransformAnimation(View v) {
        // Zero duration with fill-after keeps the last transformation applied after the animation
        // ends, so field values stay in effect.
        setDuration(0);
        setFillAfter(true);
        v.setAnimation(this);

        view = new WeakReference<View>(v);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // The view is held weakly; once it is collected, nothing is applied.
        View v = view.get();
        if (v != null) {
            t.setAlpha(alpha);
            computeMatrix(t.getMatrix(), v);
        }
    }

    public final void setAlpha(float newAlpha) {
        if (alpha != newAlpha) {
            alpha = newAlpha;
            View v = view.get();
            if (v != null) {
                v.invalidate();
            }
        }
    }

    public final void setTranslationX(float x) {
        if (translationX != x) {
            // Bounds are captured before the field changes so invalidateTransformedArea can union
            // them with the new bounds; in the other order, the area the view left would not be
            // redrawn.
            captureBounds();
            translationX = x;
            invalidateTransformedArea();
        }
    }

    public final void setTranslationY(float y) {
        if (translationY != y) {
            captureBounds();
            translationY = y;
            invalidateTransformedArea();
        }
    }

    public final void captureBounds() {
        View v = view.get();
        if (v != null) {
            computeBounds(previousBounds, v);
        }
    }

    public final void invalidateTransformedArea() {
        View v = view.get();
        if (v == null || v.getParent() == null) {
            return;
        }

        final RectF currentBounds = this.currentBounds;
        computeBounds(currentBounds, v);
        // The union makes the parent repaint both the vacated and the newly covered area; floor
        // and ceil round outward, e.g. 10.4..20.6 becomes 10..21.
        currentBounds.union(previousBounds);
        ((View) v.getParent()).invalidate(
                (int) Math.floor(currentBounds.left),
                (int) Math.floor(currentBounds.top),
                (int) Math.ceil(currentBounds.right),
                (int) Math.ceil(currentBounds.bottom));
    }

    /**
     * Maps the view's 0,0,w,h rect through the transform, shifts it into parent coordinates by
     * left and top, then orders the edges so left <= right and top <= bottom.
     */
    private void computeBounds(final RectF bounds, View v) {
        final int w = v.getWidth();
        final int h = v.getHeight();
        bounds.set(0, 0, w, h);
        final Matrix m = transformMatrix;
        m.reset();
        computeMatrix(m, v);
        m.mapRect(bounds);
        bounds.offset(v.getLeft(), v.getTop());
        if (bounds.right < bounds.left) {
            float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void computeMatrix(final Matrix m, final View v) {
        final int w = v.getWidth();
        final int h = v.getHeight();
        // The pivot is pivotX/pivotY only when hasPivot is set, otherwise the view's centre.
        final float px = hasPivot ? pivotX : w / 2.f;
        final float py = hasPivot ? pivotY : h / 2.f;
        final float rx = rotationX;
        final float ry = rotationY;
        final float rz = rotationZ;
        if (rx != 0 || ry != 0 || rz != 0) {
            final Camera camera = this.camera;
            // The camera rotates about its own origin, so its matrix is wrapped in a translate by
            // (-px,-py) before and (px,py) after, which rotates around the pivot; Z rotation is
            // passed negated.
            camera.save();
            camera.rotateX(rx);
            camera.rotateY(ry);
            camera.rotateZ(-rz);
            camera.getMatrix(m);
            camera.restore();
            m.preTranslate(-px, -py);
            m.postTranslate(px, py);
        }

        final float sx = scaleX;
        final float sy = scaleY;
        if (sx != 1 || sy != 1) {
            m.postScale(sx, sy);
            // postScale scales about the origin; this shift keeps the pivot fixed: w=100, px=50,
            // sx=2 gives -(0.5)*(200-100) = -50, so x=50 maps to 100-50 = 50.
            m.postTranslate(-(px / w) * (sx * w - w), -(py / h) * (sy * h - h));
        }

        // Translation is applied last, so it moves the view in parent units regardless of scale or
        // rotation.
        m.postTranslate(translationX, translationY);
    }
}
