/*
 * Receives attach, detach and window-visibility changes forwarded by ListItemView.
 */
package com.elderix.sdk.ui;

public interface VisibilityListener {

	public void onDetached();
	
	public void onAttached();
	
	public void onVisibilityChanged(int visibility);
}
