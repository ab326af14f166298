/*
 * Posted work that starts the owner's media view tracking if a view exists, logging any exception
 * instead of throwing.
 */
package com.elderix.sdk;

import com.elderix.sdk.util.Logger2;

public final class NativeMediaController$2 implements Runnable {
	
	final NativeMediaController owner;

	public NativeMediaController$2(NativeMediaController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			if(this.owner.mediaView != null) {
				this.owner.mediaView.startTracking();
			}
		} catch(Exception e) {
			Logger2.logError(e);
		}
	}
}
