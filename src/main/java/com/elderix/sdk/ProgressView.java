/*
 * Horizontal progress bar that fills a rectangle whose width is the progress share, on a 0 to 100
 * scale, of the view's width.
 */
package com.elderix.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class ProgressView extends View {
	
	final AdWebContainer owner;
	
	private final float maxProgress;
	private int progress;
	private Paint p;

	public ProgressView(AdWebContainer owner, Context context) {
		super(context);
		this.owner = owner;
		
		this.maxProgress = 100F;
		this.progress = 0;
		this.p = new Paint();
		this.p.setColor(Color.parseColor("#7d7d7d"));
		this.p.setAntiAlias(true);
		this.p.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * invalidate schedules a redraw so the new width shows.
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Progress 25 in a 400-pixel-wide view gives 25 / 100 × 400 = 100 pixels; progress is not
		// clamped to the scale.
		int value = (int) (progress / maxProgress * getWidth());
        canvas.drawRect(0, 0, value, getHeight(), this.p);
	}
}
