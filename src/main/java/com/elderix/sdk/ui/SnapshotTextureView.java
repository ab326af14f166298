/*
 * TextureView that can capture its current frame as a half-size bitmap, optionally just before it
 * detaches, and can release that bitmap later. It also carries a main-thread handler for callers
 * to post work on.
 */
package com.elderix.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.TextureView;

final public class SnapshotTextureView extends TextureView {

	private int fixedWidth = -1;
	private int fixedHeight = -1;

	private boolean useFixedSize = false;

	public Handler mainHandler = null;
	public boolean snapshotOnDetach = false;
	public Bitmap snapshot = null;

	public SnapshotTextureView(Context context) {
		super(context);
		this.mainHandler = new Handler(context.getMainLooper());
	}

	@Override
	final protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.useFixedSize) {
			this.setMeasuredDimension(this.fixedWidth, this.fixedHeight);
			return;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	final protected void onDetachedFromWindow() {
		// The snapshot is taken before super runs, while the surface is still available to read
		// from.
		if (this.snapshotOnDetach) {
			this.takeSnapshot();
		}

		super.onDetachedFromWindow();
	}

	public final void takeSnapshot() {
		if (this.isAvailable()) {
			// Captures at half resolution, so a 640x480 view yields a 320x240 bitmap; if the
			// surface is unavailable, the snapshot is cleared instead.
			this.snapshot = this.getBitmap(this.getWidth() / 2,
					this.getHeight() / 2);
		} else {
			this.snapshot = null;
		}
	}

	public final void recycleSnapshot() {
		if (null != this.snapshot && !this.snapshot.isRecycled()) {
			this.snapshot.recycle();
		}
		this.snapshot = null;
	}
}
