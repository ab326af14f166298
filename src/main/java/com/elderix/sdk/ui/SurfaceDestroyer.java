/*
 * Runnable that, when the view's surface is available, reflectively calls the non-public
 * destroySurface declared on TextureView. Any failure is logged, and the view's main handler is
 * cleared afterwards.
 */
package com.elderix.sdk.ui;

import com.elderix.sdk.util.Logger2;

import java.lang.reflect.Method;

public final class SurfaceDestroyer implements Runnable {

	final SnapshotTextureView view;

	public SurfaceDestroyer(SnapshotTextureView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (this.view.isAvailable()) {
			try {
				Method m = this.view.getClass().getSuperclass()
						.getDeclaredMethod("destroySurface");
				m.setAccessible(true);
				m.invoke(this.view);
			} catch (Throwable e) {
				Logger2.error(e);
			}
		}

		view.mainHandler = null;
	}

}
