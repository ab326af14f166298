/*
 * Image view with a fixed pixel size that ignores the parent's measure specs. resize scales its
 * RelativeLayout parameters and copies the new width and height into the stored size, so the next
 * measure pass reports them. tick and reset do nothing, and the display mode defaults to NORMAL.
 */
package com.elderix.sdk.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elderix.sdk.ui.ad.DisplayMode;

public final class ScalableImageView extends ImageView implements
		com.elderix.sdk.ui.ad.TickListener,
		com.elderix.sdk.ui.ad.ResizableView {

	private DisplayMode mode = DisplayMode.NORMAL;

	private int measuredWidth = 0;
	private int measuredHeight = 0;

	public ScalableImageView(Context context, int width, int height) {
		super(context);

		this.measuredWidth = width;
		this.measuredHeight = height;
	}

	public ScalableImageView(Context context, int width, int height,
			DisplayMode mode) {
		this(context, width, height);
		this.mode = mode;
	}

	@Override
	final protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; the size given at construction or by the last resize is what
		// gets reported.
		this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
	}

	@Override
	public final void resize(double heightScale, double widthScale) {
		// Requires the view to be laid out in a RelativeLayout, otherwise this cast throws.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this
				.getLayoutParams();

		// Values are floored, so a width of 101 scaled by 0.5 becomes 50.
		layoutParams.width = (int) Math.floor(layoutParams.width * heightScale);
		layoutParams.height = (int) Math
				.floor(layoutParams.height * widthScale);

		layoutParams.leftMargin = (0 != layoutParams.leftMargin) ? (int) Math
				.floor(layoutParams.leftMargin * widthScale) : 0;
		layoutParams.topMargin = (0 != layoutParams.topMargin) ? (int) Math
				.floor(layoutParams.topMargin * heightScale) : 0;
		layoutParams.rightMargin = (0 != layoutParams.rightMargin) ? (int) Math
				.floor(layoutParams.rightMargin * widthScale) : 0;
		layoutParams.bottomMargin = (0 != layoutParams.bottomMargin) ? (int) Math
				.floor(layoutParams.bottomMargin * heightScale) : 0;

		this.measuredWidth = layoutParams.width;
		this.measuredHeight = layoutParams.height;

		this.setLayoutParams(layoutParams);
	}

	@Override
	public final void tick(int percentage) {
		// Nothing to do
	}

	@Override
	public final void reset() {
		// Nothing to do
	}

	@Override
	public final DisplayMode getDisplayMode() {
		return this.mode;
	}

}
