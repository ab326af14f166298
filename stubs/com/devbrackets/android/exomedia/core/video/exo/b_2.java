// Stand-in for ExoMedia's texture video view under its shrunk name (com.devbrackets.android.exomedia.core.video.exo.b,
// not served): a TextureView that shows what its media player plays, scaled to fit or to fill.
package com.devbrackets.android.exomedia.core.video.exo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.devbrackets.android.exomedia.core.b.a_2;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;

public class b_2 extends TextureView {
    public VideoDelegate k;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private int videoWidth;
    private int videoHeight;

    public b_2(Context context) {
        super(context);
        setup();
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public b_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public b_2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        h();
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                k.k().setSurface(new Surface(texture));
                applyScale();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                applyScale();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                k.k().setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /** Makes the media player. */
    protected void h() {
        a_2 player = new a_2(getContext());
        k = new VideoDelegate(player);
        player.a(new com.devbrackets.android.exomedia.core.c.a_2() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void a(a_2 p, Exception e) {
            }

            @Override
            public void a() {
            }

            @Override
            public void a(int width, int height, int unappliedRotationDegrees) {
                videoWidth = width;
                videoHeight = height;
                applyScale();
            }
        });
    }

    /** Plays the video again from its start. */
    public void g() {
        k.k().seekTo(0);
        k.k().setPlayWhenReady(true);
    }

    public void setVideoUri(Uri uri) {
        k.k().setUri(uri);
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
        applyScale();
    }

    /** Lays the view out again after its container changed size. */
    public void updateLayout() {
        requestLayout();
        applyScale();
    }

    /** Redraws the view at its current size. */
    public void refresh() {
        applyScale();
        invalidate();
    }

    private void applyScale() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float sx = videoWidth / (float) w;
        float sy = videoHeight / (float) h;
        // This stub draws every scale type other than CENTER_CROP as FIT_CENTER, unlike ExoMedia,
        // whose ScaleType also has CENTER, CENTER_INSIDE, FIT_XY and NONE, each handled in its own
        // way.
        float fit = scaleType == ScaleType.CENTER_CROP ? Math.min(sx, sy) : Math.max(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(sx / fit, sy / fit, w / 2f, h / 2f);
        setTransform(matrix);
    }
}
