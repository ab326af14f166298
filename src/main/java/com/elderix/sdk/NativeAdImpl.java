/*
 * Native ad request that exposes the loaded ad's text and icon assets and binds the app's views
 * for clicks and touches. The constructor resolves the placement's group name and storage root,
 * announces the placement as active through the event dispatcher and preloads it. setAdListener
 * wraps the app listener in a NativeAdMediaListener; onReady and onError then report through that
 * wrapper. registerView and bindClickViews first clear any earlier binding through canRequest,
 * then attach one shared ViewClickListener to each view. Every getter returns null until adData is
 * present. NativeMediaController fills adSession and the rect once a media view is attached.
 */
package com.elderix.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.asset.TextAsset;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.NativeAd;
import com.torrobex.sdk.__AdListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeAdImpl extends AdRequest {
	
	/**
	 * Serves as both click and touch handler for every bound view; it is created only when the
	 * context is non-null, so otherwise it stays null.
	 */
	private ViewClickListener clickListener = null;
	
	/**
	 * Wrapper around the app listener; NativeMediaController copies this reference when an ad is
	 * attached, so a listener set later is not seen there.
	 */
	MediaEventListener mediaListener = null;
	
	/**
	 * Optional app touch handler consulted by ViewClickListener; held weakly, so the ad does not
	 * keep it alive.
	 */
	public WeakReference<View.OnTouchListener> touchListener = null;
	
	boolean autoVolumeControl = true;
	
	boolean videoAutoRepeat = true;
	
	/**
	 * Becomes true when the app listener's class has a public method named onVideoStart.
	 */
	boolean hasVideoStartListener = false;

	public NativeAdImpl(Context context, String placementName) {
		super(context, placementName);
		
		tag = "NATIVE_AD";
		handler = new Handler(Looper.getMainLooper());
		
		if(this.context != null) {
			
			// getIcon appends asset file names to this root.
			coverUrl = StorageUtil.getInstance(this.context).rootPath;
			
			PlacementGroup pg = sdkManager.getPlacement(placement);
			if(pg != null) {
				// The group name is later given to the media view as its session id.
				adCover = pg.name;
			}
			
			clickListener = new ViewClickListener(this);
			
			placeType = 1;
			
			// Tell the SDK service which placement is active
			if(sdkManager.enabled && sdkManager.initialized && placement != null) {
				String[] placements = new String[] { placement };
				if(sdkManager.enabled && sdkManager.initialized) {
					Logger2.log(ServerConfig.logTag, "Set active placements: %s", Arrays.toString(placements));
					Bundle bundle = new Bundle();
					// The event type travels as an enum ordinal, so the receiver must decode it
					// with the same enum order.
					bundle.putInt("type", EventType.ACTIVE_PLACEMENT.ordinal());
					bundle.putStringArray("placement", placements);
					sdkManager.eventDispatcher.dispatch(bundle);
				}
			}
			
			key = SdkCore.getSdkVersion();
			
			// Test mode needs both an enabled manager and an engine; otherwise it is false.
			testMode = sdkManager.enabled && sdkManager.engine != null ? sdkManager.engine.isTestMode() : false;
			
			timeoutHandler.preload(placement);
			
			Logger2.log(tag, this + "Native Ad init");
		} else {
			Logger2.log(tag, this + "init context is null");
		}
	}
	
	/**
	 * Only stores the auto-repeat flag; NativeMediaController later passes it to the media view's
	 * onAutoPlayChanged.
	 */
	public final void sendAppRequest(boolean isVideoAutoRepeat) {
		Logger2.log(tag, this + "setIsVideoAutoRepeat " + isVideoAutoRepeat);
		this.videoAutoRepeat = isVideoAutoRepeat;
	}
	
	/**
	 * listener must be non-null, because getClass is called on it.
	 */
	public final void setAdListener(__AdListener listener) {
		Logger2.log(tag, this + "setAdListener");
		
		// getMethods includes inherited public methods, so an onVideoStart declared anywhere in
		// the listener's hierarchy sets the flag.
		Method[] methods = listener.getClass().getMethods();
		
		for (Method method : methods) {
			if (method.getName().equals("onVideoStart")) {
				hasVideoStartListener = true;
				break;
			}
		}
		
		this.mediaListener = new NativeAdMediaListener(this, listener);
		
		// If the ad loaded before the listener was set, the load is reported now so the app does
		// not miss it.
		if(this.adData != null && this.mediaListener != null) {
			this.mediaListener.onAdLoaded();
		}
	}
	
	@Override
	protected final Object createView() {
		// Hands the base class the media listener rather than a view.
		return mediaListener;
	}

	@Override
	protected final void onReady() {
		if(this.mediaListener != null) {
			this.mediaListener.onAdLoaded();
		}
	}

	@Override
	protected final void onError(AdError error) {
		if(this.mediaListener != null) {
			this.mediaListener.onError(error);
		}
	}
	
	public final void refreshAfter(long millisecond) {
		// Any Throwable from loadAd2 is logged and swallowed, so the caller never sees a failure.
		try {
			loadAd2(millisecond);
		} catch(Throwable e) {
			Logger2.logError(e);
		}
	}
	
	// Media views handle their own touches, so their children are not collected
	private void collectViews(List<View> views, View parent) {
		// The parent is always added, even when it is a media view, so it gets the click handler
		// while its children do not.
		views.add(parent);
		
		if (parent instanceof ViewGroup && !(parent instanceof NativeAd.MediaView)) {
			final ViewGroup group = (ViewGroup) parent;

			for (int i = 0; i < group.getChildCount(); i++) {
				collectViews(views, group.getChildAt(i));
			}
		}
	}

	public final void registerView(View view) {
		Logger2.log(tag, this + "registerViewForInteraction");
		
		// Clears any earlier binding first, so only one root view is bound at a time.
		this.canRequest();
		
		if(view != null && this.adData != null) {
			ArrayList<View> clickableViewList = new ArrayList<View>();
			this.collectViews(clickableViewList, view);
			
			this.bindClickViews(view, clickableViewList);
		} else {
			Logger2.log(tag, this + "registerViewForInteraction but view == null or data == null");
		}
	}
	
	
	public final void bindClickViews(View view, List<View> clickableViewList) {
		Logger2.log(tag, this + "registerViewForInteraction");
		
		this.canRequest();
		
		// Nothing is bound unless there is a root view, loaded data and a non-empty list; the root
		// is kept weakly so it can be unbound later.
		if(view != null && this.adData != null && clickableViewList != null && clickableViewList.size() != 0) {
			this.viewRef = new WeakReference<View>(view);
			
			for (Object viewInList : clickableViewList) {
				// The instanceof test also skips null entries in the list.
				if(viewInList instanceof View) {
					View v = (View) viewInList;
					
					// Both listeners are set because ViewClickListener handles clicks and forwards
					// touches.
					v.setOnClickListener(this.clickListener);
					v.setOnTouchListener(this.clickListener);
				}
			}
		} else {
			Logger2.log(tag, this + "registerViewForInteraction but view == null or data == null || List size== 0");
		}
	}
	
	/**
	 * Unbinds by clearing the listeners on the remembered root and on its non-media descendants,
	 * then forgets the root; does nothing if no root is held or it has been collected.
	 */
	public final void canRequest() {
		Logger2.log(tag, this + "unregisterView");
		
		if(this.viewRef != null && this.viewRef.get() != null) {
			this.clearListeners(this.viewRef.get());
			this.viewRef = null;
		}
	}
	
	private void clearListeners(View view) {
		view.setOnClickListener(null);
		view.setOnTouchListener(null);
		
		if (view instanceof ViewGroup && !(view instanceof NativeAd.MediaView)) {
			final ViewGroup group = (ViewGroup) view;

			for (int i = 0; i < group.getChildCount(); i++) {
				clearListeners(group.getChildAt(i));
			}
		}
	}
	
	/**
	 * Returns the TITLE1 text, or null when there is no data or no such asset; the asset must be a
	 * TextAsset or the cast throws.
	 */
	public final String startRequest() {
		String rt = null;
		
		if(this.adData != null) {
			Asset c_asset = this.adData.getAsset(AdField.TITLE1);
			if(c_asset != null) {
				rt = ((TextAsset)c_asset).text;
			}
		}

		return rt;
	}
	
	public final NativeAd.Image getIcon() {
		NativeAd.Image rt = null;
		
		if(this.adData != null) {
			Asset c_asset = this.adData.getAsset(AdField.ICON1);
			if(c_asset != null) {
				ImageAsset c_icon_asset = (ImageAsset)c_asset;
				// The root is joined with no separator: root "/r/" and file "a.png" give
				// "/r/a.png".
				rt = new NativeAd.Image(this.coverUrl + c_icon_asset.fileName, c_icon_asset.width, c_icon_asset.height);
			}
		}
		
		return rt;
	}
	
	public final String getCallToAction() {
		String rt = null;
		
		if(this.adData != null) {
			Asset c_asset = this.adData.getAsset(AdField.CALL_TO_ACTION);
			if(c_asset != null) {
				rt = ((TextAsset)c_asset).text;
			}
		}
		
		return rt;
	}

	public final String getDescription() {
		String rt = null;
		
		if(this.adData != null) {
			Asset c_asset = this.adData.getAsset(AdField.DESC1);
			if(c_asset != null) {
				rt = ((TextAsset)c_asset).text;
			}
		}
		
		return rt;
	}
	
	public final void setAutoVolumeControl(boolean isAuto) {
		Logger2.log(tag, this + "setIsAutoControllVolume: %s", String.valueOf(isAuto));
		this.autoVolumeControl = isAuto;
	}
  
	/**
	 * NativeMediaController stores the media view's duration and position here.
	 */
	public final void setRect(Rect rect) {
		this.visibleRect = rect;
	}
	
	public final Rect getRect() {
		return this.visibleRect;
	}
	
}
