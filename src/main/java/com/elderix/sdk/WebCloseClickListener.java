package com.elderix.sdk;

import android.view.View;

/**
 * Close button handler that finishes the activity hosting the web container.
 */
public final class WebCloseClickListener implements View.OnClickListener {
	
	final AdWebContainer owner;

	public WebCloseClickListener(AdWebContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.activity.finish();
	}
}
