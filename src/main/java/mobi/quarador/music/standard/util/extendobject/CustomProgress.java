/*
 * Draws a circular progress indicator: a background disc, a filled inner disc and, once progress
 * is above zero, a stroked arc that starts at the top and sweeps clockwise in proportion to
 * progress over total. The constructor reads colours, sizes and the total from styled attributes
 * and builds one Paint per layer, so onDraw only has to work out geometry. setProgress stores the
 * value and asks for a redraw.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import mobi.quarador.music.marker.StyleableIds;

public class CustomProgress extends View {

    private int centerX;
    private int centerY;
    // inner circle radius
    private float radius;
    // text color
    private int textColor;
    // maximum progress
    private int total;
    // text paint
    private Paint textPaint;
    private Paint fillPaint;
    private float textWidth;
    private float textHeight;

    private int progress;
    private int arcColor;
    private float arcRadius;
    private float strokeWidth;
    private Paint arcPaint;
    private Paint backgroundPaint;
    private int backgroundColor;
    private int fillColor;

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        //獲取各項屬性
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.CustomProgress, 0, 0);
        // Indices follow the StyleableIds.CustomProgress array, and each read has a fallback, for
        // example radius 300 and stroke 20 when the attribute is absent.
        radius = ta.getDimension(2, 300);
        strokeWidth = ta.getDimension(4, 20);
        fillColor = ta.getColor(1, 0xFF0000FF);
        arcColor = ta.getColor(3, 0xFFFF0000);
        total = ta.getInt(6, 100);
        textColor = ta.getColor(5, 0xFFFFFFFF);
        backgroundColor = ta.getColor(0, 0xFFFFFFFF);
        ta.recycle();
        //arcRadius
        arcRadius = radius + strokeWidth / 2;
        // fill circle paint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        // arc paint
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // progress text paint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(radius / 2);
        // background
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // getTextHeight
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // center point
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // background
        canvas.drawCircle(centerX, centerY, radius + strokeWidth, backgroundPaint);
        // fill circle
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        if (progress > 0) {
            // arc
            RectF oval = new RectF();
            oval.left = centerX - arcRadius;
            oval.top = centerY - arcRadius;
            oval.right = arcRadius * 2 + (centerX - arcRadius);
            oval.bottom = arcRadius * 2 + (centerY - arcRadius);
            //draw
            canvas.drawArc(oval, -90, progress / (float) total * 360, false, arcPaint);
            // progress
            String text = (int) (1.f * progress / total * 100) + "%";
            textWidth = textPaint.measureText(text, 0, text.length());
        }
    }

    // progress set
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate can be called from threads other than the UI thread, so progress can be
        // reported from background work.
        postInvalidate();
    }

    /**
     * The new total is the divisor used by onDraw, so it only shows on the next redraw.
     */
    public void setmTotalProgress(int totalProgress2) {
        this.total = totalProgress2;
    }
}
