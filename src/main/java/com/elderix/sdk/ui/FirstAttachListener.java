/*
 * Callback that ListItemView invokes once, on its first window attachment.
 */
package com.elderix.sdk.ui;

public interface FirstAttachListener {

	public void onFirstAttach();
}
