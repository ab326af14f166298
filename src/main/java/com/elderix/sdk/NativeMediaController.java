/*
 * Hosts one native ad's media view inside a container layout and relays the view's playback and
 * interaction events. setNativeAd builds the view through the factory registered for the ad's
 * creative type. It configures the view from the ad's fields, attaches it to the container and
 * publishes it as the ad's adSession, which lets ViewClickListener forward clicks to it. The
 * anonymous AdEventListener turns view callbacks into tracking calls on the ad. For mute, unmute
 * and impression it also calls the app listener, but only when the ad's send method returns true.
 * destroy undoes the binding, while mute, unmute and resize act on the current view.
 */
package com.elderix.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.ui.ad.BaseAdView;
import com.elderix.sdk.ui.ad.ViewFactoryRegistry;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.util.Logger2;
import com.torrobex.sdk.CEAdSize;

import java.util.List;
import java.util.Map;

public final class NativeMediaController {
	
	public String logTag = "NATIVE_AD";
	
	/**
	 * The last ad accepted by setNativeAd; a later rejected call leaves the previous ad in place.
	 */
	private NativeAdImpl nativeAd = null;
	
	/**
	 * Public so the tracking runnables can reach it; replaced on each accepted setNativeAd.
	 */
	public BaseAdView mediaView = null;
	
	public RelativeLayout container = null;
	
	/**
	 * Handed to each new media view inside setNativeAd, so it must be set before that call to take
	 * effect.
	 */
	public View.OnTouchListener touchListener = null;
	
	/**
	 * Copied from the ad's mediaListener in setNativeAd; if the ad gets a new listener afterwards,
	 * this field does not follow it.
	 */
	MediaEventListener listener = null;
	
	private Map<String, Object> extras = null;
	
	/**
	 * Elapsed-realtime stamp taken at construction and printed as Key in toString, which tells
	 * instances apart in logs.
	 */
	private long createdAt = 0;
	
	/**
	 * Taken from the constructor's context when that context is an Activity; otherwise setNativeAd
	 * fills it from the ad's context.
	 */
	public Activity activity = null;
	
	public Handler handler = null;
	
	protected boolean loaded = false;
	
	protected boolean destroyed = false;
	
	protected boolean attached = false;
	
	/**
	 * Counts every setNativeAd call, rejected ones included; printed as S.
	 */
	protected int updateCount = 0;
	
	protected int pid = android.os.Process.myPid();

	public NativeMediaController(Context context, RelativeLayout container, Map<String, Object> extras) {
		this.createdAt = SystemClock.elapsedRealtime();
		
		this.container = container;
		this.extras = extras;
		this.handler = new Handler(Looper.getMainLooper());
		
		if(context instanceof Activity) {
			this.activity = (Activity)context;
		}
		
		Logger2.log(this.logTag, this + "init");
	}
	
	@Override
	public final String toString() {
		// Builds the prefix for every log line here from the current state; the thread id is the
		// caller's, not the creator's. With no ad and no view it prints MediaView
		// pid[p]tid[t]Key[k]Aid[0]V[false]T[-1]D[false]S[0]P[null]C[false]R[false]=> .
		StringBuilder builder = new StringBuilder();
		
		builder.append("MediaView ");
		
		builder.append("pid[" + this.pid + "]");
		builder.append("tid[" + Thread.currentThread().getId() + "]");
		
		builder.append("Key[" + this.createdAt + "]");
		
		builder.append("Aid[");
		if(nativeAd != null) {
			builder.append(nativeAd.getAdType());
		} else {
			builder.append("0");
		}
		builder.append("]");
		
		builder.append("V[");
		if(nativeAd != null) {
			builder.append(nativeAd.isAdAvailable());
		} else {
			builder.append(false);
		}
		builder.append("]");
		
		builder.append("T[");
		if(mediaView != null) {
			builder.append(mediaView.getAdFormat());
		}else {
			builder.append("-1");
		}
		builder.append("]");
		
		builder.append("D[" + destroyed + "]");
		
		builder.append("S[" + updateCount + "]");
		
		builder.append("P[");
		if(mediaView != null) {
			builder.append(mediaView.getAdId());
		}else {
			builder.append("null");
		}
		builder.append("]");
		
		builder.append("C[");
		// C is true when the container or its context is missing.
		builder.append(container == null || container.getContext() == null);
		builder.append("]");
		
		builder.append("R[" + attached + "]");
		
		builder.append("=> ");
		return builder.toString();
	}
	
	/**
	 * Hides and releases the view, detaches it from the ad and empties the container. An exception
	 * silently skips the remaining steps, so destroyed becomes true only if every earlier step
	 * finished, but the log line still runs.
	 */
	public final void destroy() {
		try {
			if(this.mediaView != null) {
				this.mediaView.hide();
				this.mediaView.release();
				this.attached = false;
			}
			if(this.nativeAd != null) {
				// With adSession cleared, ViewClickListener no longer forwards clicks to the
				// released view.
				this.nativeAd.adSession = null;
			}
			this.container.removeAllViews();
			this.destroyed = true;
		} catch(Exception e) {}
		
		Logger2.log(this.logTag, this + "destroy");
	}
	
	public final void setNativeAd(NativeAdImpl nativeAd) {
		// Counted and marked detached before validation, so a rejected call still shows in the
		// logs and leaves attached false.
		this.updateCount++;
		this.attached = false;
		
		if(nativeAd != null && nativeAd.adData != null) {
			this.nativeAd = nativeAd;
			this.listener = this.nativeAd.mediaListener;
			
			try {
				// Old views are removed before the new one is built; if building or configuring
				// fails, the catch below logs the error and attached stays false.
				this.container.removeAllViews();
				
				this.mediaView = ViewFactoryRegistry.getFactory(nativeAd.adData.getCreativeType()).createAd(
					this.container.getContext(),
					AdFormat.NATIVE,
					nativeAd.adData,
					new AdEventListener() {

						@Override
						public void onStart() {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onStart");
							} catch (Exception e) {
								Logger2.logError(e);
							}
						}

						@Override
						public void onStop() {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onStop");
							} catch (Exception e) {}
						}

						// Clicks reported by the view go only to sendClick; the app's onAdClicked
						// comes from ViewClickListener instead.
						@Override
						public void onClick(String clickType) {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onClick");
								
								if(nativeAd != null) {
									nativeAd.sendClick(clickType);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onMute(String playType) {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onMute");
								// The app hears onAdMute only when sendMute returns true.
								if (nativeAd != null && nativeAd.sendMute(playType)) {
									if (NativeMediaController.this.listener != null) {
										NativeMediaController.this.listener
												.onAdMute();
									}
								}
							} catch (Exception e) {}
						}

						@Override
						public void onUnmute(String playType) {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onUnmute");
								if (nativeAd != null && nativeAd.sendUnmute(playType)) {
									if (NativeMediaController.this.listener != null) {
										NativeMediaController.this.listener.onAdUnmute();
									}
								}
							} catch (Exception e) {}
						}

						@Override
						public void onReplay(String playType) {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onReplay");
								if(nativeAd != null) {
									nativeAd.sendReplay(playType);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onImpression(String playType) {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onImpression");
								// The app's onAdImpression fires only when sendImpression returns
								// true.
								if(nativeAd != null && nativeAd.sendImpression(playType)) {
									if(NativeMediaController.this.listener != null) {
										NativeMediaController.this.listener.onAdImpression();
									}
								}
							} catch (Exception e) {}
						}

						@Override
						public void onViewableImpression(String playType) {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onViewableImpression");
								if(nativeAd != null) {
									nativeAd.sendViewableImpression(playType);
								}
							} catch (Exception e) {}
						}

						// Playback milestones map one to one onto tracking event types; with no ad
						// they are dropped.
						@Override
						public void onPlaybackStart() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.START);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onFirstQuartile() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.FIRST_QUARTILE);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onMidpoint() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.MIDPOINT);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onThirdQuartile() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.THIRD_QUARTILE);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onComplete() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.COMPLETE);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onVideoStart() {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onVideoStart");
								if (NativeMediaController.this.listener != null) {
									NativeMediaController.this.listener.onVideoStart();
								}
							} catch (Exception e) {}
						}

						@Override
						public void onVideoEnd() {
							try {
								Logger2.log(NativeMediaController.this.logTag, NativeMediaController.this + "onVideoEnd");
								if (NativeMediaController.this.listener != null) {
									NativeMediaController.this.listener.onVideoEnd();
								}
							} catch (Exception e) {}
						}

						@Override
						public void onPlaybackProgress(int msg, int extra) {
							try {
								if(NativeMediaController.this.listener != null) {
									// Both progress arguments pass through unchanged.
									NativeMediaController.this.listener.onVideoProgress(msg, extra);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onRewind() {
							try {
								if (nativeAd != null) {
									nativeAd.trackEvent(EventType.REWIND);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onProgressEvents(List<String> playTypeList) {
							try {
								if(nativeAd != null) {
									nativeAd.sendProgress(playTypeList);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onPause() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.PAUSE);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onResume() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.RESUME);
								}
							} catch (Exception e) {}
						}

						@Override
						public void onError(String playType) {
							try {
								if(nativeAd != null) {
									nativeAd.sendAdError(playType);
								}
							} catch (Exception e) {
								Logger2.logError(e);
							}
						}

						@Override
						public void onViewAttached() {
							nativeAd.trackEvent(EventType.VIEW_ATTACHED);
						}

						@Override
						public void onAdMarkerClick() {
							try {
								if(nativeAd != null) {
									nativeAd.trackEvent(EventType.AD_MARKER_CLICK);
								}
							} catch (Exception ex) {
								Logger2.logError(ex);
							}
						}
					}
				);
				
				if(this.mediaView != null) {
					// Falls back to the ad's context only when the constructor's context was not
					// an Activity.
					if(this.activity == null) {
						if(this.nativeAd.context instanceof Activity) {
							this.activity = (Activity)this.nativeAd.context;
						}
					}
					if(this.activity != null) {
						this.mediaView.setActivity(this.activity);
					}
					
					// The placement becomes the view's ad id, and the group name becomes its
					// session id.
					this.mediaView.setAdId(this.nativeAd.placement);
					this.mediaView.setSessionId(this.nativeAd.adCover);
					this.mediaView.setRequestKey(this.nativeAd.token);
					this.mediaView.setTouchListener(this.touchListener);
					this.mediaView.setAutoControlVolume(this.nativeAd.autoVolumeControl);
					this.mediaView.onAutoPlayChanged(this.nativeAd.videoAutoRepeat);
					this.mediaView.applyProperties(this.extras);
					
					// The view is attached after the ad's settings and extras are applied; the
					// request metadata is set after attachment.
					this.mediaView.attachToLayout(this.container);
					
					this.mediaView.setAppRequestToken(nativeAd.getAppRequestToken());
					this.mediaView.setSeqNo(nativeAd.getSeqNo());
					this.mediaView.setAdBreakType(nativeAd.getAdBreakType());
					this.mediaView.setAdBreakValue(nativeAd.getAdBreakValue());
					this.mediaView.setCuePointType(nativeAd.getCuePointType());
					
					this.mediaView.refreshLayout();
					
					// The rect holds the duration as right and the position as bottom; duration
					// 30000 with position 0 gives Rect(0, 0, 30000, 0).
					this.nativeAd.setRect(new Rect(0, 0, this.mediaView.getDurationMs(), this.mediaView.getPositionMs()));
					
					// Publishing the view as adSession lets ViewClickListener's onClick call
					// performAdClick on it.
					this.nativeAd.adSession = this.mediaView;
					
					// attached becomes true only after every earlier step succeeded.
					this.attached = true;
				}
			} catch(Exception e) {
				Logger2.logError(e);
			}
			
			Logger2.log(this.logTag, this + "setNativeAd");
		} else {
			Logger2.log(this.logTag, this + "setNativeAd but nativeAd == null || ad data == null");
		}
	}
	
	/**
	 * Acts only when isSkipAllowed is false: it calls onShowStart and reports a mute with the
	 * view's ad format as play type, and does not call the app's onAdMute.
	 */
	public final void mute() {
		Logger2.log(this.logTag, this + "mute");
		if(this.mediaView != null && !this.mediaView.isSkipAllowed()) {
			this.mediaView.onShowStart();
			if(this.nativeAd != null) {
				this.nativeAd.sendMute(this.mediaView.getAdFormat());
			}
		}
	}
	
	/**
	 * Mirror of mute: it acts only when isSkipAllowed is true, calls onShowEnd and reports an
	 * unmute without calling the app.
	 */
	public final void unmute() {
		Logger2.log(this.logTag, this + "unmute");
		if(this.mediaView != null && this.mediaView.isSkipAllowed()) {
			this.mediaView.onShowEnd();
			if(this.nativeAd != null) {
				this.nativeAd.sendUnmute(this.mediaView.getAdFormat());
			}
		}
	}
	
	/**
	 * Returns false when there is no view. size must be non-null because the log line reads it
	 * first, and nativeAd is always set whenever mediaView is.
	 */
	public final boolean resize(CEAdSize size) {
		Logger2.log(this.logTag, this + "resize width=" + size.getWidth() + " height=" + size.getHeight() + " is null " + (this.mediaView == null));
		if(this.mediaView == null) {
			return false;
		}
		
		this.mediaView.layoutAd(size);
		
		this.nativeAd.setRect(new Rect(0, 0, this.mediaView.getDurationMs(), this.mediaView.getPositionMs()));
		
		return true;
	}
}
