/*
 * WebView that reports itself unable to scroll: the constructor turns off both flags, so
 * canScrollVertically and canScrollHorizontally return false instead of deferring to WebView.
 */
package com.elderix.sdk.ui;

import android.content.Context;
import android.webkit.WebView;

public final class NoScrollWebView extends WebView
{
	private boolean verticalScrollEnabled = true;
	private boolean horizontalScrollEnabled = true;
	
	public NoScrollWebView(Context context)
	{
		super(context);
		this.verticalScrollEnabled = false;
		this.horizontalScrollEnabled = false;
	}
	
	@Override
	final public boolean canScrollVertically(int direction)
	{
		return this.verticalScrollEnabled ? super.canScrollVertically(direction) : false;
	}
	
	@Override
	final public boolean canScrollHorizontally (int direction)
	{
		return this.horizontalScrollEnabled ? super.canScrollHorizontally(direction) : false;
	}	
}
