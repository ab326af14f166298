/*
 * Draws the remaining time as white, shadowed text and hides itself once that time has passed. The
 * owner drives it with tick, passing elapsed milliseconds, and with reset to force a redraw; size
 * changes fix where the text sits, and in full-screen mode resize scales the layout params and
 * font. visibleFlag, kept by setVisibility, decides whether tick shows or hides the view.
 */
package com.elderix.sdk.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.elderix.sdk.ui.ad.DisplayMode;
import com.elderix.sdk.ui.ad.ResizableView;
import com.elderix.sdk.ui.ad.TickListener;

import java.util.Locale;

public final class CountdownView extends View implements TickListener, ResizableView {
    public int duration;
    private String text;
    private int elapsed;
    private float fontSize;
    private float textX;
    private float textY;
    private int textHeight;
    public Paint paint;
    private DisplayMode mode;
    public Paint.Align align;
    private boolean visibleFlag;
    private boolean hasFrame;

    /**
     * sampleDuration is the countdown length in the milliseconds tick works in; style becomes the
     * paint's text size in pixels.
     */
    private CountdownView(Context context, int sampleDuration, int style) {
        super(context);
        this.duration = 0;
        this.elapsed = 0;
        this.fontSize = 0.0F;
        this.textX = 0.0F;
        this.textY = 0.0F;
        this.textHeight = 0;
        this.text = "";
        this.paint = null;
        this.mode = DisplayMode.NORMAL;
        this.align = Paint.Align.LEFT;
        this.visibleFlag = true;
        this.hasFrame = false;
        this.duration = sampleDuration;
        this.fontSize = style;
        this.paint = new Paint();
        this.paint.setColor(-1);
        this.paint.setShadowLayer(2.0F, 0.0F, 0.0F, Color.parseColor("#5c5c5c"));
        this.paint.setTextSize(this.fontSize);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setTextAlign(this.align);
        this.paint.setTypeface(Typeface.defaultFromStyle(0));
        // Type 1 is a software layer drawn with this paint.
        this.setLayerType(1, this.paint);
    }

    public CountdownView(Context context, int sampleDuration, int style, DisplayMode mode) {
        this(context, sampleDuration, style);
        this.mode = mode;
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The full height is stored; onDraw averages it with the letter height to centre the
        // baseline.
        this.textY = (float)height;
        this.textX = (float)width;
        if(this.align == Paint.Align.RIGHT) {
            this.textX = (float)(width - 3);
        }

        Rect rect = new Rect();
        // Measured at the current font size, so a later resize leaves textHeight unchanged until
        // the size changes again.
        this.paint.getTextBounds("a", 0, 1, rect);
        this.textHeight = rect.height();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative duration draws nothing, though tick still updates the text.
        if(this.duration > 0) {
            // Height 40 and textHeight 10 give a baseline at (40 + 10) / 2 = 25; right-aligned
            // text ends 3 px inside the right edge.
            canvas.drawText(this.text, this.align == Paint.Align.RIGHT?this.textX:0.0F, (this.textY + (float)this.textHeight) / 2.0F, this.paint);
        }

    }

    // Shows the remaining time as mm:ss and hides the view once it has run out.
    @Override
    public final void tick(int elapsedTime) {
        this.elapsed = elapsedTime;
        // Integer divisions already truncate, so the floor calls change nothing; the seconds field
        // of 75000 ms is 75000 / 1000 % 60 = 15.
        int diff = this.duration - this.elapsed;
        // Only a negative remainder hides the view, so diff 0 still shows 00:00.
        if(diff < 0) {
            this.setVisibility(8);
        } else {
            String timeString = String.format(Locale.ENGLISH, "%02d:%02d", new Object[]{Integer.valueOf((int)Math.floor((double)(diff / '\uea60'))), Integer.valueOf((int)Math.floor((double)(diff / 1000 % 60)))});
            // Unchanged text skips the redraw, so several ticks within one second do no drawing.
            if(!this.text.equals(timeString)) {
                this.text = timeString;
                // After any non-VISIBLE setVisibility, including the hide above, ticks keep the
                // view GONE; only an outside setVisibility(VISIBLE) shows it again.
                if(this.visibleFlag) {
                    this.invalidate();
                    if(this.getVisibility() != 0) {
                        this.setVisibility(0);
                    }
                } else if(this.getVisibility() != 8) {
                    this.setVisibility(8);
                }
            }
        }

    }

    @Override
    public final void reset() {
        // Empty text makes the next tick redraw even if it yields the same string.
        this.text = "";
    }

    @Override
    public final void resize(double scaleByWidth, double scaleByHeight) {
        // In NORMAL mode resize does nothing.
        if(this.mode == DisplayMode.FULL_SCREEN) {
            // The layout params must be RelativeLayout.LayoutParams, or the cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.getLayoutParams();
            // Sizes are floored: width 100 at scale 1.5 becomes 150, and zero margins stay zero.
            params.width = (int)Math.floor((double)params.width * scaleByWidth);
            params.height = (int)Math.floor((double)params.height * scaleByHeight);
            params.leftMargin = params.leftMargin != 0?(int)Math.floor((double)params.leftMargin * scaleByHeight):0;
            params.topMargin = params.topMargin != 0?(int)Math.floor((double)params.topMargin * scaleByWidth):0;
            params.rightMargin = params.rightMargin != 0?(int)Math.floor((double)params.rightMargin * scaleByHeight):0;
            params.bottomMargin = params.bottomMargin != 0?(int)Math.floor((double)params.bottomMargin * scaleByWidth):0;
            // A 15 px font at scale 0.9 becomes 13 px after flooring.
            this.fontSize = (float)((int)Math.floor((double)this.fontSize * scaleByWidth));
            this.paint.setTextSize(this.fontSize);
        }

    }

    @Override
    public final DisplayMode getDisplayMode() {
        return this.mode;
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility 0 is VISIBLE; any other value clears the flag.
        this.visibleFlag = visibility == 0;
    }
}
