// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served): a view that draws three pulsing dots while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final long PERIOD_MS = 900;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        // The dot color is fixed gray, and no indicator style or color is read from attrs, unlike
        // the library, whose indicatorName and indicatorColor attributes pick the animation and
        // the color.
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (30 * density);
        setMeasuredDimension(resolveSize(size * 2, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight() / 2f, getWidth() / 8f);
        float cy = getHeight() / 2f;
        float step = radius * 2.5f;
        float cx = getWidth() / 2f - step;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            float phase = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(cx + i * step, cy, radius * scale, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(33);
        }
    }
}
