package com.elderix.sdk;

import android.view.View;

/**
 * Forward button handler. It uses owner.webView directly, which WebViewReleaseListener may already have set to null.
 */
public final class WebForwardClickListener implements View.OnClickListener {
	
	final AdWebContainer owner;

	public WebForwardClickListener(AdWebContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.webView.goForward();
	}
}
