/*
 * Serves ads to placements through an AdSelector and keeps requests that cannot be filled yet in a
 * shared map of per-group waiting lists. Public fetch calls go through requestAd, which may defer
 * a request on the delayed queue under flow control, and then requestAdInternal, which checks
 * config and caps, selects a READY ad, schedules its serve timeout and hands a prepared copy to
 * the listener. When nothing is ready and the group allows it, the request waits in groups until
 * serveFromGroups delivers an ad on PROFILE_READY or an expiry task fails it. Bus events refresh
 * the selector, reset session state, queue preloads and, on shutdown, fail every waiting request.
 */
package com.elderix.sdk.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.elderix.sdk.media.BitmapCache;
import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.config.AdBreakCache;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.config.ServingConfig;
import com.elderix.sdk.config.TypedConfigItem;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.context.AdListener2;
import com.elderix.sdk.context.AdLoadListener2;
import com.elderix.sdk.context.AdRegistry;
import com.elderix.sdk.context.DelayedTask;
import com.elderix.sdk.context.Readiness;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdRequest;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.GroupType;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.PlacementGroups;
import com.elderix.sdk.model.PricingModel;
import com.elderix.sdk.model.format.AdFormat;
import com.elderix.sdk.model.property.PropertyKey;
import com.elderix.sdk.handler.CampaignRepository;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.MediaFiles;
import com.elderix.sdk.util.StorageUtil;
import com.torrobex.sdk.RequestInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AdRequestManager implements EventListener, AdLoadListener2, AdRegistry {
	private AdSelector	adSelector = null;

	/**
	 * Registers this manager as the context's ad load listener and ad registry, so context
	 * callbacks such as PROFILE_READY arrive here. The constructor does not set the two task
	 * queues; they stay null until assigned from outside.
	 */
	public AdRequestManager(SdkContext context, AdRepository sdk, BitmapCache cache) {
		this.context = context;
		this.sdk = sdk;

		this.adSelector = new AdSelector(sdk);
		this.cache = cache;

		this.context.adLoadListener = this;
		this.context.adRegistry = this;
	}

	// 0. dependencies
	public AdRepository	sdk = null;
	public SdkContext		context = null;
	BitmapCache		cache = null;
	public TaskQueue		scheduler = null;
	public TaskQueue		delayedScheduler = null;
	/** When false, SdkCore hands no task queues over and requests are never deferred. */
	public boolean			schedulingEnabled = true;

	// 1. persistent ad map -- used for delayed ad loading
	private Set<String>				requestedKeys = new HashSet<String>();
	/**
	 * Maps a group name to the AdList of requests waiting for an ad. The serving, queuing, expiry
	 * and shutdown paths lock on this map object. requestAdInternal and preload lock on it without
	 * a null check, so it must be set through setGroups before they queue anything.
	 */
	public Map<String, AdList>	groups = null;
	/**
	 * Replaces the waiting-list map, and the map passed in becomes the lock object for later queue
	 * operations.
	 */
	public synchronized void setGroups(HashMap<String, AdList> groups) {
		this.groups = groups;
	}

	// 2. transient data - used for fetching ad on demands
	boolean							enabled = true;
	/**
	 * Last ad handed to a listener created by fetchAd or preload. A failure in fetchAd resets it
	 * to null.
	 */
	Ad2								lastAd = null;

	/**
	 * Delivers a newly loaded ad to the requests waiting in the groups it names. It returns
	 * without serving when any dependency is missing, when the ad's assets are not ready at the
	 * current clock time, or when the ad cannot play for the current profile and SDK level.
	 */
	final void serveFromGroups(Ad2 ad2) {
		if(sdk!=null && cache!=null && groups != null && ad2!=null && ad2.getGroupNames()!=null) {
			long now = sdk.clock.now();

			if(!AssetValidator.isReadyAt(ad2, now) ||
					!AssetValidator.isPlayable(ad2, sdk.getProfile(), context.level))
				return;

			AdList 	allAds = null;
			String 			placement = null;

			synchronized(groups) {
				long startTime = 0;
				PricingModel pricingModel = ad2.getPricingModel();
				// CPD and CPH ads fill every waiting request in every one of their groups. Other
				// pricing models fill only the single earliest request across the ad's groups.
				if(pricingModel == PricingModel.CPD ||
					 pricingModel == PricingModel.CPH) {
					// CPD,CPH: goes through all possible groups
					for(String p: ad2.getGroupNames()) {
						AdList ads = groups.get(p);
						if(ads == null)
							continue;

						PlacementGroup ph = sdk.getGroup(p);
						GroupType groupType = (ph!=null)?ph.groupType:null;
						// The copy is prepared once per group, so all requests in one group
						// receive the same object.
						Ad2 newAd = prepareAd(ph, ad2);
						for(AdRequest ar : ads.ads) {
							if(ar.data instanceof AdListener2)
								((AdListener2)ar.data).onAdLoaded(ar.adId, newAd);

							// Stream groups record each serve under the request's adId joined to
							// the pricing model with an underscore.
							if(groupType!=null && groupType==GroupType.STREAM)
								adSelector.recordStreamServe(sdk.clock.now(), ad2, ar.adId+"_"+pricingModel);
						}
						// The list is emptied, but the group entry stays in the map, unlike the
						// single-serve branch, which removes empty groups.
						ads.ads.clear();
					}
				} else {
					// select the earliest request among one group only
					for(String p: ad2.getGroupNames()) {
						AdList ads = groups.get(p);
						if(ads == null || ads.ads.size()==0)
							continue;

						// The first request of each list stands for its group, and the group with
						// the smallest such startTime wins. The allAds==null test accepts the
						// first non-empty group whatever the initial startTime of 0. Example:
						// groups A and B with first startTimes 100 and 50 select B.
						if(allAds==null || startTime>ads.ads.get(0).startTime) {
							startTime = ads.ads.get(0).startTime;
							placement = p;
							allAds = ads;
						}
					}

					if(allAds == null || allAds.size() == 0) {
						if(ServerConfig.debugEnabled)
							Logger2.debug("No group to serve with [" + ((ad2.getCampaignId()!=-1)?ad2.getCampaignId():ad2.getAdId()) + "]");
						return;
					}

					// Without a config the serve timeout stays 0, so the serve callback is already
					// expired when it is enqueued.
					long timeout = 0;
					if (sdk.getConfig() != null) {
						timeout = sdk.getConfig().getServeTimeout(placement);
					}
					Ad2 newAd = prepareAd(sdk.getGroup(placement), ad2);
					AdRequest adRequest = allAds.ads.get(0);
                    // Height -1 marks a flying request queued by requestAdInternal. Preload
                    // entries store their count in height, so only flying requests get an active
                    // time and a serve timeout here.
                    if (adRequest.height == -1) {
                        ad2.setActiveTime(now);
                        if (scheduler != null) {
                            scheduler.enqueue(newServeCallback(ad2, SystemClock.elapsedRealtime() + timeout));
                        }
                    }
					if(adRequest.data instanceof AdListener2) {
						((AdListener2)adRequest.data).onAdLoaded(adRequest.adId, newAd);

						// self-detect whether it is prefetch ad with [NV]
						if(ad2.getPrefetchOwner()!=null && ad2.getPrefetchOwner().group.equals(placement)) {
							if(ServerConfig.debugEnabled)
								Logger2.debug("    ["+placement+"]["+ad2.getAdId()+"] Prefetch serve owner "+ad2.getPrefetchOwner().toString());

							ad2.prefetchOwner = null;
						}
					}
					// The served request leaves the list even when its data is not an AdListener2,
					// and an emptied group is dropped from the map.
					allAds.removeAd(adRequest);

					if(allAds.ads.size() == 0) {
						groups.remove(placement);

						if(ServerConfig.debugEnabled)
							Logger2.debug("group["+placement+"] is empty");
					}
				}
			}
		}
	}

	@Override
	public void onAdLoaded(Ad2 ad2, SdkEvent event) {
		switch(event) {
		case PROFILE_READY:
			serveFromGroups(ad2);
			break;
		}
	}

	/**
	 * Synchronous fetch that returns lastAd as set by the local listener. With a timeout of 0,
	 * requestAd never defers or queues the request, so every path calls onAdLoaded or onAdFailed
	 * before returning, and a failure yields null.
	 */
	public synchronized Ad2 fetchAd(String group, String placement, int width, RetryConfig retryConfig) {
		AdListener2 listener = new AdListener2() {
			@Override
			public void onAdLoaded(String group, Ad2 ad) {
				lastAd = ad;
			}

			@Override
			public void onAdFailed(Object group, int errorCode) {
				lastAd = null;
			}
		};
		requestAd(group, placement, width, listener, 0);

		return lastAd;
	}

	/**
	 * A null or empty group becomes placement_width; for example, placement home and width 320
	 * give home_320. A positive timeout lets the request be deferred under flow control or wait in
	 * groups for up to that many milliseconds. onComplete runs only for a non-null ad.
	 */
	public synchronized void fetchAdAsync(String group, String placement, int width, AdCallback callback, long timeout) {
		if(group==null || group.equals(""))
			group = String.format("%s_%d", placement, width);

		AdListener2 listener = new AdListener2() {
			@Override
			public void onAdLoaded(String group, Ad2 data) {
				if(data!=null)
					callback.onComplete(data);
			}

			@Override
			public void onAdFailed(Object group, int errorCode) {
				callback.onError(errorCode);
			}
		};

		requestAd(group, placement, width, listener, timeout);
	}

	//
	// API
	//

	
	private void requestAd(final String group, final String placement, final int width,
                           final AdListener2 listener, final long flyingTimeout) {
		// After SDK_SHUT_DOWN every request fails at once with code 8.
		if (!enabled) {
			listener.onAdFailed(null, 8);
			return;
		}

        // local flow control
        if (context.flowControl.shouldDelay() && flyingTimeout>0 && delayedScheduler!=null) {
            // Under flow control, with a positive timeout and a delayed queue, the request is
            // deferred. The task expires flyingTimeout ms from now and, when run, re-enters
            // requestAdInternal with forceQueue and callbackQueue set.
            long now = SystemClock.elapsedRealtime();
            long expire = SystemClock.elapsedRealtime() + flyingTimeout;
            delayedScheduler.enqueue(
                    new DelayedTask() {
                        @Override
                        public String getKey() {
                            return group + "_" + placement + "_" + now;
                        }
                        @Override
                        public boolean isExpired(long time) {
                            // A deferred task is expired once time reaches expire. For expire
                            // 5000, time 4999 is still live and 5000 is expired.
                            return time - expire >= 0;
                        }
                        @Override
                        public void execute() {
                            requestAdInternal(group, placement, width, listener, null, flyingTimeout, null, true, true);
                        }
                        @Override
                        public long getExpireTime() {
                            return expire;
                        }
                    });
            // tick runs on both branches, so every request counts toward flow control whether it
            // is deferred or not.
            context.flowControl.tick();
            return;
        } else {
            context.flowControl.tick();
        }

		// On the direct path nothing is forced, and a final failure reports code 2 rather than 9.
		requestAdInternal(group, placement, width, listener, null, flyingTimeout, null, false, false);
	}

    /**
     * Resolves one request, and each check fails the listener with its own code: 8 after shutdown,
     * 12 with no config, 11 when the config is disabled, 4 before the repository is ready, 5 with
     * no placement groups, 6 for an unknown placement, and 13 when the group is capped and the
     * device is not exempt. It then either serves a READY ad, queues the request in groups, or
     * fails with 9 when callbackQueue is set and 2 otherwise.
     */
    void requestAdInternal(final String group, final String placement, final int width,
                           final AdListener2 listener, Readiness adConfig, final long flyingTimeout,
                           RequestInfo requestInfo, boolean forceQueue, boolean callbackQueue) {
        if (!enabled) {
            listener.onAdFailed(null, 8);
            return;
        }

        if (sdk.getConfig() == null) {
            listener.onAdFailed(null, 12);
            return;
        }

        if (!sdk.getConfig().isEnabled()) {
            listener.onAdFailed(null, 11);
            return;
        }

        if (!sdk.isReady()) {
            listener.onAdFailed(null, 4);
            return;
        } else if (sdk.placementGroups == null) {
            listener.onAdFailed(null, 5);
            return;
        }

        PlacementGroup placementGroup = sdk.findPlacementGroup(placement);
        if (placementGroup == null || placementGroup.name == null) {
            listener.onAdFailed(null, 6);
            return;
        }

        // check whether we are over fq cap
        if (!StorageUtil.isCapExempt(getContext(), sdk.getConfig().capExemption) && adSelector.isCapped(placementGroup.name)) {
            listener.onAdFailed(null, 13);
            return;
        }

        String groupName = placementGroup.name;
        AdBreakCache adBreakCache = sdk.getConfig().adBreakCache;
		int sdkRevision = context.level;
        List<String> vastRedirects = sdk.getVastRedirects();

        //
        // find valid ad to serve
        //
        Ad2 ad2;
        // Loops until the selector yields no ad or a non-READY one, or until a READY ad is served.
        // An ad id seen for the first time since the last session end has its asset files checked;
        // if any file is missing, the ad is marked NEED_CREATIVE and selection repeats. Ids
        // already in requestedKeys skip the check.
        while(true) {
            ad2 = adSelector.select(sdk.clock.now(), group, placement, width, sdk.getProfile(), sdkRevision, adBreakCache, adConfig, vastRedirects, sdk.isOtbEnabled(), (flyingTimeout>0));
            if (ad2 == null || ad2.getState() != CreativeState.READY)
                break;

            if (!requestedKeys.contains(ad2.id)) {
                requestedKeys.add(ad2.id);

                if (!MediaFiles.allDownloaded(context.context, ad2.getAssets())) {
                    onAssetInvalid(ad2.id);
                    continue;
                }
            }

            // target is null for an unknown placement, and then the default 15000 ms serve timeout
            // applies.
            PlacementGroup target = SdkCore.getInstance(getContext()).getPlacement(placement);
            // schedule for expire time
            if (scheduler != null) {
                PricingModel pricingModel = ad2.getPricingModel();
                // CPD and CPH ads get no serve timeout. For other models, a configured timeout of
                // 0 means no serve callback is enqueued.
                if (sdk != null && pricingModel != PricingModel.CPD && pricingModel != PricingModel.CPH) {
                    long timeout = 15000;
                    if (target != null) {
                        if (sdk.getConfig() != null) {
                            timeout = sdk.getConfig().getServeTimeout(target.name);
                        }
                    }
                    if (timeout!=0)
                        scheduler.enqueue(newServeCallback(ad2, SystemClock.elapsedRealtime() + timeout));

                }
            }
            // mark ad as active
            ad2.setActiveTime(sdk.clock.now());
            // The listener receives a prepared copy, while the active time and the serve timeout
            // apply to the selected object itself.
            listener.onAdLoaded(group, prepareAd(SdkCore.getInstance(getContext()).getPlacement(placement), ad2));
            return;
        }

        // A non-blocking group with a positive timeout keeps the request waiting in groups instead
        // of failing it.
        if (!placementGroup.blocking && flyingTimeout>0) {
            if (!forceQueue) {
                // inform clients that we are going to request it
                Bundle data = new Bundle();
                data.putInt("type", EventType.AD_FLYING_REQUEST.ordinal());
                data.putString("group", groupName);
                data.putString("placement", placement);
                context.persistentStore.dispatch(data);
            }

            synchronized(groups) {
                // At this point ad2 is non-null only if it was selected but not READY. For a CPH
                // ad, the entry goes under the ad's first group name.
                if (ad2 != null && ad2.getPricingModel() == PricingModel.CPH)
                    groupName = ad2.getGroupNames()[0];

                if (!groups.containsKey(groupName)) {
                    groups.put(groupName, new AdList());
                }

                long currentTime = SystemClock.elapsedRealtime();

                long expireTime = currentTime + flyingTimeout;

                AdList ads = groups.get(groupName);
                AdRequest adReq = new AdRequest();
                adReq.adId = group;
                adReq.data = listener;
                adReq.requestInfo = requestInfo;
                adReq.adConfig = adConfig;

                adReq.uuid = placement;
                adReq.width = width;
                // Height -1 marks this as a flying request for serveFromGroups; the requested
                // width stays in width.
                adReq.height = -1;
                adReq.isCached = false;
                adReq.endTime = expireTime;
                ads.addAd(adReq);

                // expire timer
                if (scheduler != null) {
                    // The expiry task fails this request with code 3 if it is still waiting
                    // flyingTimeout ms from now.
                    scheduler.enqueue(newPreloadCallback(groupName, adReq.adId, expireTime));
                }
            }
            return;
        }

        // inform clients that we are going to request it
        if (sdk.needsFlyingNotice(placementGroup)) {
            if (!forceQueue) {
                Bundle data = new Bundle();
                data.putInt("type", EventType.AD_FLYING_REQUEST.ordinal());
                data.putString("group", groupName);
                data.putString("placement", placement);
                context.persistentStore.dispatch(data);
            }
        }

        if (callbackQueue)
            listener.onAdFailed(null, 9);
        else
            listener.onAdFailed(null, 2);
    }

	/**
	 * Rebuilds the selector's candidates from the repository's ads, and does nothing until
	 * placement groups, config and serving config all exist.
	 */
	void refreshAdList(){
		List<Ad2> adList = context.campaignRepository.getAds();
		PlacementGroups groups = sdk.placementGroups;
		SdkConfig config = sdk.getConfig();
		if (groups==null || config==null || config.servingConfig == null)
			return;

		adSelector.refresh(adList, groups, config.servingConfig, context.campaignRepository.campaignStatuses);
	}
	void refreshAdSourceConfig(){
		adSelector.refreshAdSources(context.campaignRepository.getBreaks());
	}

	@Override
	public void onEvent(Bundle data) {
		if(enabled==false)
			return;

		EventType type = EventType.values()[data.getInt("type")];
		switch(type) {
		case SESSION_START:
			adSelector.onSessionStart();
			break;
		// Session end also forgets which ad ids had their files checked, so the next session
		// checks them again.
		case SESSION_END:
			adSelector.onSessionEnd();
			requestedKeys.clear();
			BitmapCache.clearPending();
			break;
		case DATA_ADLIST_CHANGED:
		case DATA_PH_CFG_CHANGED:
		case DATA_SERVING_CFG_CHANGED:
			refreshAdList();
			break ;
		case DATA_AD_SOURCE_CONFIG_CHANGED:
			refreshAdSourceConfig();
			break;
		// Shutdown disables the manager first, so the deferred requests run by flushCacheQueues
		// fail with code 8. Every waiting request then fails with code 7, and the map is emptied.
		case SDK_SHUT_DOWN: {
			enabled = false;

			// run all pending tasks
			flushCacheQueues();

			// cancel flying ad requests
			if(groups!=null) {
				synchronized(groups) {
					for(String group : groups.keySet()) {
						AdList ads = groups.get(group);
						if(ads==null)
							continue;

						// Removal runs over a copy of the list rather than the list being changed.
						List<AdRequest> toRemove = new ArrayList<AdRequest>();
						for(AdRequest adRequest : ads.ads)
							toRemove.add(adRequest);
						for(AdRequest adRequest : toRemove) {
							if(adRequest.data!=null && adRequest.data instanceof AdListener2) {
								((AdListener2)adRequest.data).onAdFailed(null, 7);
							}

							ads.removeAd(adRequest);
						}
					}
					groups.clear();
				}
			}
		} break;
		case CONFIG_UPDATE_FINISH:
			flushCacheQueues();
			break;
        // counts needs one entry per placement. Under flow control the preload is deferred for up
        // to 60000 ms; either way, each queued preload entry expires 60000 ms after preload runs.
        case PRELOAD: {
            final String[] groupNames = data.getStringArray("placement");
            final int[] counts = data.getIntArray("preload_count");
            final int isInternal = data.getInt("is_internal");
            if (context.flowControl.shouldDelay() && delayedScheduler!=null) {
                final long now = SystemClock.elapsedRealtime();
                final long expire = SystemClock.elapsedRealtime() + 60000;
                delayedScheduler.enqueue(
                        new DelayedTask() {
                            @Override
                            public String getKey() {
                                return "preload_" + now;
                            }
                            @Override
                            public boolean isExpired(long time) {
                                return time - expire >= 0;
                            }
                            @Override
                            public void execute() {
                                preload(groupNames, counts, 60000, isInternal);
                            }
                            @Override
                            public long getExpireTime() {
                                return expire;
                            }
                        });
                context.flowControl.tick();
                return;
            }
            preload(groupNames, counts, 60000,  isInternal);
        } break;
		default:
			break;
		}
	}

	@Override
	public List<EventType> getEventTypes() {
		// Subscribes to the same nine event types that onEvent handles.
		return Arrays.asList(eventTypes);
	}

    final Context getContext() {
		return (context!=null)?context.context:null;
	}

	private final EventType[] eventTypes = {
			EventType.SESSION_START,
			EventType.SESSION_END,

				// placement config change
			EventType.DATA_PH_CFG_CHANGED,
			EventType.DATA_ADLIST_CHANGED,
			EventType.DATA_AD_SOURCE_CONFIG_CHANGED,
				// serving config
			EventType.DATA_SERVING_CFG_CHANGED,

				// sdk shutdown
			EventType.SDK_SHUT_DOWN,

				// config update finished
			EventType.CONFIG_UPDATE_FINISH,

			EventType.PRELOAD
	};

	/**
	 * Builds a fresh Ad2 through a JSON round trip and passes the original's extras over. If the
	 * format has no fixed dismiss time and the group's typed config lists VIDEO for a video ad, or
	 * IMAGE for any other ad, the config value is written into effect_setting under the
	 * lower-cased DISMISS_TIME key. The first matching type wins, and a missing effect_setting is
	 * skipped. Rich media copies get the fill time. On any failure the original ad is returned.
	 */
	private Ad2 prepareAd(PlacementGroup ph, Ad2 ad) {
		long fillTime = System.currentTimeMillis();
		Ad2 newAd = null;
		try {
			JSONObject jsonCopy = new JSONObject(ad.toJson().toString());

			// patch dismiss time from group
			if(!AdFormat.hasFixedDismissTime(ad.getFormat()) && ph!=null) {
                String groupName = ph.name;
				SdkConfig config = SdkCore.getInstance(getContext()).getAdConfig();
				if (config!=null) {
					ServingConfig servingConfig = config.servingConfig;
                    TypedConfigItem item = (servingConfig!=null && servingConfig.typedConfigs.containsKey(groupName))?servingConfig.typedConfigs.get(groupName):null;
					if(item!=null) {
						long dismissTime = item.getValue();
						String[] typeOfAds = item.getTypes();
						boolean isVideo = AdFormat.isVideo(ad.getFormat());
						for(String t : typeOfAds) {
							if((t.equals("VIDEO") && isVideo) ||
									(t.equals("IMAGE") && !isVideo)) {
								try {
									// ugly workaround for patching dismiss time
									String ftName = PropertyKey.DISMISS_TIME.toString();
									ftName = ftName.toLowerCase();
									jsonCopy.optJSONObject("effect_setting").put(ftName, dismissTime);
								} catch (Exception e) {
									// ignore
								}
								break;
							}
						}
					}
				}
			}

			newAd = Ad2.fromJson(jsonCopy);
			if(newAd.isRichMedia) {
				newAd.fillTime = fillTime;
				try {
					// The fill time is also put into properties, and any failure there is ignored.
					newAd.properties.put("fill_time", newAd.fillTime);
				} catch (Exception e) {
				}
			}
			newAd.setExtras(ad.getExtras());
		} catch (Exception e) {
			Logger2.error(e);
		}

		return (newAd!=null)?newAd:ad;
	}

	/**
	 * The timeout is an absolute elapsedRealtime, returned by getExpireTime.
	 * When it fires, every request in the group with a matching adId fails and is removed.
	 */
	private DelayedTask newPreloadCallback(final String group, final String adId, final long timeout) {
		return new DelayedTask() {
			// now is taken when the task is built, so tasks for the same group and adId created at
			// different times get different keys.
			long now = SystemClock.elapsedRealtime();
			@Override
			public String getKey() {
				return group + "_" + adId + "_" + now;
			}

			@Override
			public boolean isExpired(long time) {
				return time - timeout >= 0;
			}

			@Override
			public void execute() {
				// Fails with code 3 and removes only the requests whose adId matches. The group
				// entry stays in the map even when it is emptied. A request already served has
				// left the list, so it is not failed.
				synchronized(groups) {
					if (groups.containsKey(group)) {
						AdList ads = groups.get(group);
						List<AdRequest> toRemove = new ArrayList<AdRequest>();
						for (AdRequest adReq : ads.ads) {
							if (adReq.adId.equals(adId))
								toRemove.add(adReq);
                        }

                        for (AdRequest adReq : toRemove) {
                            if (adReq.data != null && adReq.data instanceof AdListener2)
                                ((AdListener2)adReq.data).onAdFailed(null, 3);

                            groups.get(group).removeAd(adReq);
                        }
					}
				}
			}

			@Override
			public long getExpireTime() {
				return timeout;
			}
		};
	}
	/**
	 * When it fires, the ad is marked NEED_CREATIVE, so a served ad cannot be selected as READY
	 * again after its serve timeout.
	 */
	private DelayedTask newServeCallback(final Ad2 ad2, final long timeout) {
		return new DelayedTask() {
			@Override
			public String getKey() {
				return "serve_" + ad2.id;
			}

			@Override
			public boolean isExpired(long time) {
				return time - timeout >= 0;
			}

			@Override
			public void execute() {
				if (ServerConfig.debugEnabled)
					Logger2.debug("Ad is now expired (" + ad2.getAdId() + "," + ad2.id + ")");
				ad2.setState(CreativeState.NEED_CREATIVE);
			}

			@Override
			public long getExpireTime() {
				return timeout;
			}
		};
	}

    final void onAssetInvalid(String adId) {
		if (ServerConfig.debugEnabled)
            Logger2.warn(String.format("Campaign(%s) Asset not valid mark NEED_CREATIVE %s", adId, ""));
        markNeedCreative(adId);
	}
	/**
	 * Looks the ad up by id, and nothing changes when sdk is null or no ad matches. Otherwise it
	 * releases ownership through clearProcessed, sets every campaign entry with the same id to
	 * NEED_CREATIVE, stores that state's ordinal, and finally sets the looked-up object as well.
	 */
	void markNeedCreative(String adId) {
		if(sdk!=null) {
			Ad2 ad2 = context.campaignRepository.findAd(adId);

			if(ad2!=null) {
				// release ownership
				context.clearProcessed(ad2);

				//
				// a. update ad
				CampaignRepository cRepo = context.campaignRepository;
				if(cRepo.campaigns!=null && cRepo.campaigns.size()>0) {
					for(Ad2 ad:cRepo.campaigns) {
						if(ad.id.equals(ad2.id)) {
                            ad.setState(CreativeState.NEED_CREATIVE);
                            cRepo.updateStatusType(ad2.id, CreativeState.NEED_CREATIVE.ordinal());
						}
					}
				}

				// b. mark ad status
				ad2.setState(CreativeState.NEED_CREATIVE);
			}
		}
	}

    /**
     * Runs every pending and then every scheduled delayed task while holding the queue's lock. It
     * does nothing without a delayed queue.
     */
    private void flushCacheQueues() {
        if (delayedScheduler != null) {
            // run all pending and scheduled tasks at once
            synchronized(delayedScheduler.lock) {
                TaskQueue.runAll(delayedScheduler.pending);
                TaskQueue.runAll(delayedScheduler.scheduled);
            }
        }
    }

    @Override
    public Map<String, AdList> getAdMap() {
        return groups;
    }

	@Override
	public ArrayList<Budget> getAdList() {
		ArrayList<Budget> budgets = new ArrayList<Budget>();
		if(groups!=null) {
			synchronized(groups) {
				for(String group:groups.keySet()) {
					List<AdRequest> requests = groups.get(group).ads;
					if(requests!=null && requests.size()>0) {
						long startTime = Long.MAX_VALUE;
						int width = 0;
						Budget budget = new Budget();
						budget.group = group;
						for(AdRequest r:requests) {
							if(r.startTime<startTime) {
								startTime = r.startTime;
								budget.uuid = r.uuid;
							}
							if(r.height>width)
								width = r.height;
						}
                        budget.startTime = startTime;
                        budget.height = width;
						budgets.add(budget);
					}
				}
			}
		}
		return budgets;
	}

	/**
	 * Looks up a record for the placement without serving it or scheduling timers. It reads
	 * adBreakCache from the config directly, so a config must be loaded.
	 */
	public AdRecord selectAd(String placement) {
		return adSelector.findRecord(placement,
				sdk.clock.now(),
				sdk.getProfile(),
				context.level,
				sdk.getConfig().adBreakCache,
                sdk.getVastRedirects(),
				sdk.isOtbEnabled());
	}

    /**
     * Queues one cached entry per non-empty placement. Each entry has adId preload_ plus the
     * placement, stores the count at the same index in height, and expires after timeout ms. The
     * checks match requestAdInternal, but the listener ignores failures, so a failing placement is
     * simply skipped. counts must be at least as long as placementGroups. PRELOAD_PROCESS is
     * dispatched with the original arrays even if every placement was skipped.
     */
    void preload(String[] placementGroups, int[] counts, long timeout, int isInternal) {
        for(int i=0; i<placementGroups.length; i++) {
            String placement = placementGroups[i];
            if (placement==null || placement.equals(""))
                continue;

            final int width = counts[i];
            AdListener2 listener = new AdListener2() {
                @Override
                public void onAdLoaded(String group, Ad2 ad) {
                    lastAd = ad;
                }

                @Override
                public void onAdFailed(Object group, int errorCode) {
                }
            };

            if (!enabled) {
                listener.onAdFailed(null, 8);
                continue;
            }

            if (sdk.getConfig() == null) {
                listener.onAdFailed(null, 12);
                continue;
            }

            if (!sdk.getConfig().isEnabled()) {
                listener.onAdFailed(null, 11);
                continue;
            }

            if (!sdk.isReady()) {
                listener.onAdFailed(null, 4);
                continue;
            } else if (sdk.placementGroups == null) {
                listener.onAdFailed(null, 5);
                continue;
            }

            PlacementGroup placementGroup = sdk.findPlacementGroup(placement);
            if (placementGroup == null || placementGroup.name == null) {
                listener.onAdFailed(null, 6);
                continue;
            }

            // check whether we are over fq cap
            if (!StorageUtil.isCapExempt(getContext(), sdk.getConfig().capExemption) && adSelector.isCapped(placementGroup.name)) {
                listener.onAdFailed(null, 13);
                continue;
            }

            synchronized (groups) {
                String groupName = placementGroup.name;
                if (!groups.containsKey(groupName)) {
                    groups.put(groupName, new AdList());
                }

                long currentTime = SystemClock.elapsedRealtime();
                long expireTime = currentTime + timeout;

                AdList ads = groups.get(groupName);
                AdRequest adReq = new AdRequest();
                adReq.adId = "preload_"+placement;
                adReq.data = listener;

                adReq.uuid = placement;
                adReq.height = width;
                adReq.isCached = true;
                adReq.endTime = expireTime;
                ads.addAd(adReq);

                // expire timer
                if (scheduler != null) {
                    scheduler.enqueue(newPreloadCallback(groupName, adReq.adId, expireTime));
                }
            }
        }

        Bundle data = new Bundle();
        data.putInt("type", EventType.PRELOAD_PROCESS.ordinal());
        data.putStringArray("placement", placementGroups);
        data.putIntArray("preload_count", counts);
        data.putInt("is_internal", isInternal);
        context.persistentStore.dispatch(data);
    }
}
