package com.elderix.sdk;

import com.elderix.sdk.measurement.ias.ActionListener;

/**
 * When triggered, it drops the owner's web view and layout; later code must not assume they are
 * non-null.
 */
public final class WebViewReleaseListener
	implements ActionListener {
	
	final AdWebContainer owner;

	public WebViewReleaseListener(AdWebContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onTrigger() {
		owner.webView = null;
		owner.webLayout = null;
	}
}
