/*
 * Value pair of a rectangle and an alpha, with a short debug string and equality by alpha and
 * rectangle.
 */
package com.elderix.sdk.ui;

import android.graphics.Rect;

final public class RectState {

	public Rect rect = null;
	public float alpha = 0f;

	@Override
	final public String toString() {
		return new StringBuilder().append("p[").append(this.alpha).append("]")
				.append(null != this.rect ? this.rect.toShortString() : "")
				.toString();
	}

	@Override
	final public boolean equals(Object o) {
		if (null == o || !(o instanceof RectState)) {
			return false;
		}

		RectState one = this;
		RectState other = (RectState) o;

		// Alpha is compared exactly; two null rectangles count as equal, while a null and a
		// non-null pair do not.
		if (one.alpha != other.alpha) {
			return false;
		}

		if (null != one.rect && null == other.rect) {
			return false;
		} else if (null == one.rect && null != other.rect) {
			return false;
		} else if (null == one.rect && null == other.rect) {
			return true;
		} else {
			return one.rect.equals(other.rect);
		}
	}
}
