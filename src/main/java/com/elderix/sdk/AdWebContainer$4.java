package com.elderix.sdk;

import com.elderix.sdk.measurement.ias.ActionListener;

/**
 * When triggered, it drops the owner's web view and layout; later code must not assume they are
 * non-null.
 */
public final class AdWebContainer$4
	implements ActionListener {
	
	final AdWebContainer owner;

	public AdWebContainer$4(AdWebContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onTrigger() {
		owner.webView = null;
		owner.webLayout = null;
	}
}
