package com.elderix.sdk;

import android.view.View;

/**
 * Back button handler that delegates to the owner's goBack.
 */
public final class WebBackClickListener implements View.OnClickListener {
	
	final AdWebContainer owner;

	public WebBackClickListener(AdWebContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.goBack();
	}
}
