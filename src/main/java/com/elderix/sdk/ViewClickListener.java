/*
 * Shared click and touch handler for a native ad's bound views. A click first calls performAdClick
 * on the ad's current session view, if one exists, and then tells the app listener. A touch goes
 * to the app's own touch handler while that handler is still reachable; otherwise the touch is not
 * consumed.
 */
package com.elderix.sdk;

import android.view.MotionEvent;
import android.view.View;

final class ViewClickListener
	implements View.OnClickListener, View.OnTouchListener {
	
	final NativeAdImpl owner;
	
	/**
	 * Set on ACTION_DOWN while the ad still holds a live root view.
	 */
	private boolean touchStarted;

	ViewClickListener(NativeAdImpl owner) {
		this.owner = owner;
		this.touchStarted = false;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.owner.adSession != null) {
			this.owner.adSession.performAdClick();
		}
		
		if(this.owner.mediaListener != null) {
			this.owner.mediaListener.onAdClicked();
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if(this.owner.viewRef != null && this.owner.viewRef.get() != null) {
				this.touchStarted = true;
			}
		}
		
		// Returning the app handler's result lets it consume the touch; returning false leaves the
		// event to the view's normal handling, which includes the click.
		if(this.owner.touchListener != null && this.owner.touchListener.get() != null) {
			return this.owner.touchListener.get().onTouch(view, motionEvent);
		}
		
		return false;
	}

}
