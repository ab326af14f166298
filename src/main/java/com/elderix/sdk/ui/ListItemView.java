/*
 * Tracks the view's window attachment and visibility, forwards those events to optional listeners,
 * and reports whether the view lies within the visible rows of an enclosing ListView. The
 * lifecycle callbacks set the public flags and try to locate that ancestor list. isVisibleInList
 * then compares a cached adapter position against the list's visible range.
 */
package com.elderix.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.Logger2;

public final class ListItemView extends View {
	
	/**
	 * Makes the first-attach callback fire only once per instance, even after a detach and
	 * reattach.
	 */
	private boolean initialized = false;
	public boolean windowVisible = false;
	public boolean attached = false;
	private boolean positionFound = false;
	public VisibilityListener visibilityListener = null;
	public FirstAttachListener firstAttachListener = null;
	
	private boolean scanned = false;	
	/**
	 * Cached adapter position, where -1 means not yet resolved; while getPositionForView keeps
	 * returning -1 the lookup is retried on the next call.
	 */
	private int position = -1;
	private long lastLogTime = 0;
	
	public ListItemView(Context context) 
	{
		super(context);
	}

	@Override
	final protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		this.attached = true;
		
		if (null != this.visibilityListener) {
			this.visibilityListener.onAttached();
		}
		
		if(!this.positionFound) {
			this.positionFound = this.findParentListView() != null;
		}

		if(!this.initialized) {
			if(null != this.firstAttachListener) {
				this.firstAttachListener.onFirstAttach();
			}
			
			this.initialized = true;
		}		
	}

	@Override
	final protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		this.attached = false;
		
		if (null != this.visibilityListener) {
			this.visibilityListener.onDetached();
		}
	}
	
	@Override
	final protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		
		this.windowVisible = visibility == View.VISIBLE;
		
		if (null != this.visibilityListener) {
			this.visibilityListener.onVisibilityChanged(visibility);
		}
		
		if (!this.positionFound) {
			this.positionFound = this.findParentListView() != null;
		}
	}
	
	final public  boolean isVisibleInList()
	{
		// Once a scan has run and no list was found, later calls report visible without walking
		// the hierarchy again.
		if(this.positionFound == false && this.scanned== true) {
			return true;
		} else {
			this.scanned = true;
		}
		
		ListView parent = this.findParentListView();
		if(parent == null) {
			return false;
		}
		
		this.positionFound = true;
		if(this.position == -1) {
			this.position = parent.getPositionForView(this);
		}
		
		// The check is inclusive: with first visible 3 and last visible 7, position 5 gives true
		// and position 8 gives false.
		boolean result = (!(parent.getFirstVisiblePosition() > this.position || parent
				.getLastVisiblePosition() < this.position));
		
		// Debug logging runs at most once per 1.5 s, and Math.abs keeps the throttle working if
		// the clock moves backwards.
		if(ServerConfig.debugEnabled && Math.abs(System.currentTimeMillis() - this.lastLogTime) > 1500) {
			this.lastLogTime = System.currentTimeMillis();
			Logger2.debug("isAttach = " + this.attached + " isWindowVisible = " + 
					this.windowVisible + " first = " + this.position + " result " + result);		
		}
		
		return result;
	}
	
	/**
	 * Walks up the parent chain and stops at a null parent or at a parent that is not a View, such
	 * as the window root.
	 */
	private ListView findParentListView()
	{
		View view = this;
		while(true) {
			ViewParent parent = view.getParent();
			if(parent == null) {
				break;
			}
			
			if(parent instanceof ListView) {
				return (ListView) view.getParent();
			}
			
			if(parent instanceof View) {
				view = (View) parent;
			} else {
				break;
			}
		}
		
		return null;
	}
}
