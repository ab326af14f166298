package com.torrobex.sdk;

import android.content.Context;
import android.util.TypedValue;

import com.elderix.sdk.util.Logger2;

/**
 * {@link CEAdSize} defines the unit of ad size. The unit is in pixel
 */
public class CEAdSize {
	public static final String CEADSIZE = "CEAdSize";

	/**
	 * Width or Height is full screen
	 */
	public static final int FULL = -1;

	/**
	 * Width or Height is auto resize.<br>
	 * e.g. wrapping content
	 */
	public static final int AUTO = -2;

	private final int width;
	private final int height;
	private final Context context;

	/**
	 * Creates a new ad size.
	 *
	 * @param context
	 *            the context of this ad size
	 * @param width
	 *            the desired width of this ad size
	 * @param height
	 *            the desired height of this ad size
	 */
	public CEAdSize(Context context, int width, int height) {
		// A dimension below AUTO (-2) zeroes both sides, e.g. (100, -5) becomes 0 x 0. FULL, AUTO
		// and non-negative values are kept as given.
		if (width < AUTO) {
			Logger2.log(getClass().getSimpleName(), "Invalid width for Size: %s", width);
			this.width = 0;
			this.height = 0;
		} else if (height < AUTO) {
			Logger2.log(getClass().getSimpleName(), "Invalid height for Size: %s", height);
			this.width = 0;
			this.height = 0;
		} else {
			this.width = width;
			this.height = height;
		}
		// Only the application context is kept, so the size never holds an Activity. A null
		// context stays null, and screen sizes then read as 0.
		if (context != null) {
			this.context = context.getApplicationContext();
		} else {
			this.context = null;
		}
	}

	public static CEAdSize getSmartAuto(Context context) {
		return new CEAdSize(context, AUTO, AUTO);
	}

	public static CEAdSize getSmartFullWidth(Context context) {
		return new CEAdSize(context, FULL, AUTO);
	}

	/**
	 * Returns 0 without a context. Otherwise, e.g., 10 dp at a density of 2.0 gives 20 px.
	 */
	public static float dpToPixel(Context context, float dp) {
		if (context == null) {
			return 0;
		}

		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}

	/**
	 * Compares only the stored width and height, not the context. FULL and an explicit pixel width
	 * equal to the screen are not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof CEAdSize)) {
			return false;
		} else {
			CEAdSize cesize = (CEAdSize) o;
			return width == cesize.width && height == cesize.height;
		}
	}

	/**
	 * Get the height which pixel is from the original setting passed to the constructor
	 * @return the height with unit of pixel.<br>
	 *         if is a full height, return the screen height;<br>
	 *         if is a wrapping content, return AUTO.
	 */
	public int getHeight() {
		// FULL is resolved to the current screen height on each call. AUTO comes back as -2.
		if(height == FULL) {
			return getScreenHeight();
		}

		return height;
	}

	/**
	 * Get the width which pixel is from the original setting passed to the constructor
	 * @return the width with unit of pixel.<br>
	 *         if is a full width, return the screen width;<br>
	 *         if is a wrapping content, return AUTO.
	 */
	public int getWidth() {
		if(width == FULL) {
			return getScreenWidth();
		}

		return width;
	}

	public boolean isAutoHeight() {
		return height == AUTO;
	}

	public boolean isAutoWidth() {
		return width == AUTO;
	}

	/**
	 * A pixel width at least as wide as the screen also counts as full, but only when a context is
	 * present. AUTO never counts.
	 */
	public boolean isFullWidth() {
		return width == FULL ||
				(context != null &&
				width > 0 &&
				width >= getScreenWidth());
	}

	public boolean isFullHeight() {
		return height == FULL ||
				(context != null &&
				height > 0 &&
				height >= getScreenHeight());
	}

	private int getScreenWidth() {
		if(context == null) {
			return 0;
		}

		return context.getResources().getDisplayMetrics().widthPixels;
	}

	private int getScreenHeight() {
		if(context == null) {
			return 0;
		}

		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
