package com.elderix.sdk;

import android.view.View;

/**
 * Back button handler that delegates to the owner's goBack.
 */
public final class AdWebContainer$1 implements View.OnClickListener {
	
	final AdWebContainer owner;

	public AdWebContainer$1(AdWebContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.goBack();
	}
}
