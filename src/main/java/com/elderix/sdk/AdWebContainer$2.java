package com.elderix.sdk;

import android.view.View;

/**
 * Forward button handler. It uses owner.webView directly, which $4 may already have set to null.
 */
public final class AdWebContainer$2 implements View.OnClickListener {
	
	final AdWebContainer owner;

	public AdWebContainer$2(AdWebContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.webView.goForward();
	}
}
