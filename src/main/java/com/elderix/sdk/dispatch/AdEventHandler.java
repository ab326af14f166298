/*
 * Receives SDK messages whose Bundle carries a "type" ordinal and routes each kind to its work.
 * That work covers tracking events, prefetch requests, per-group request counting, debounced
 * campaign cleanup, and running a TriggerResponse attached to video or ad events. Per-placement
 * request counts pile up in a map guarded by this object's monitor. A delayed task on the host
 * handler swaps that map out and passes it to the repository. Messages are ignored once the host
 * is shut down. Any Throwable is reported through ErrorReporter and not rethrown.
 */
package com.elderix.sdk.dispatch;

import android.os.Bundle;
import android.os.Message;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.MessageCallback;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.PlacementGroups;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.tracking.AdRequestRecord;
import com.elderix.sdk.tracking.BundleFactory;
import com.elderix.sdk.tracking.EventBuilder;
import com.elderix.sdk.tracking.EventKey;
import com.elderix.sdk.tracking.EventSource;
import com.elderix.sdk.tracking.EventTracker;
import com.elderix.sdk.triggerresponse.ResponseParams;
import com.elderix.sdk.triggerresponse.TrackingContext;
import com.elderix.sdk.triggerresponse.TrackingHelper;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventHandler implements MessageCallback {
    /**
     * Delay, in ms, before accumulated request counts are handed to the repository, so counts are
     * batched over 60 s.
     */
    private final long requestTimeoutMs = 60000L;
    /**
     * Delay, in ms, before campaign cleanup runs after the first AD_REMOVE in a burst.
     */
    private final long removeDelayMs = 10000L;
    SdkContext host = null;
    private SdkEnvironment configProvider = null;
    AdRepository repository = null;
    /**
     * Request counts keyed by group name since the last flush. Reads and writes happen under
     * synchronized(this), and the map is replaced wholesale on flush.
     */
    Map<String, Integer> placementCounts = null;
    /**
     * Caches placement to group name. An entry is added only when a group is found, so an unknown
     * placement is looked up again on every request.
     */
    private Map<String, String> placementGroups = null;
    /**
     * Set while a cleanup task is pending, so further AD_REMOVE messages post no duplicate task.
     */
    boolean removeScheduled = false;
    /**
     * Set while a count-flush task is pending, so one task covers every request in its window.
     */
    boolean refreshScheduled = false;
    public Object lock = null;
    public ConcurrentHashMap<String, Boolean> flaggedGroups = null;

    public AdEventHandler(SdkContext host, AdRepository repository, SdkEnvironment configProvider) {
        this.host = host;
        this.repository = repository;
        this.configProvider = configProvider;
        this.placementCounts = new HashMap<>();
        this.placementGroups = new HashMap<>();
        this.lock = new Object();
        this.flaggedGroups = new ConcurrentHashMap<>();
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            if(!this.host.shutdown) {
                boolean ex = false;
                Bundle data = message.getData();
                // A missing "type" key reads as 0, the first constant. An ordinal out of range
                // throws, and the outer catch reports it.
                EventType eventType = EventType.values()[data.getInt("type")];
                String placement;
                EventTracker tracker;
                JSONObject props;
                switch(eventType) {
                    //region AD_NETWORK_REQUEST
                    case AD_NETWORK_REQUEST:
                        // props arrives as JSON text and is merged into an AD_REQUEST event with
                        // the network source. A bundle without props only logs an error.
                        if(data.containsKey("props")) {
                            try {
                                props = new JSONObject(data.getString("props"));
                                tracker = this.host.eventTracker;

                                try {
                                    tracker.sendEvent(tracker.buildEvent(com.elderix.sdk.tracking.EventType.AD_REQUEST, EventSource.NETWORK).putAll(props));
                                } catch (JSONException e) {
                                    Logger2.exception(e);
                                }
                            } catch (Exception e) {
                                Logger2.exception(e);
                            }
                        } else {
                            Logger2.error("Ad network request send tracking error");
                        }
                        break;
                    //endregion

                    //region AD_FETCH
                    case AD_FETCH:
                        if(data.containsKey("props")) {
                            try {
                                props = new JSONObject(data.getString("props"));
                                int unitId = data.getInt("unit_id");
                                // A unit id of -1 marks an ad-level fetch and is sent with the AD
                                // source. Any other value, including 0 when the key is absent, is
                                // sent with the NETWORK source.
                                if(unitId != -1) {
                                    tracker = this.host.eventTracker;

                                    try {
                                        tracker.sendEvent(tracker.buildEvent(com.elderix.sdk.tracking.EventType.FETCH, EventSource.NETWORK).putAll(props));
                                    } catch (JSONException e) {
                                        Logger2.exception(e);
                                    }
                                } else {
                                    tracker = this.host.eventTracker;

                                    try {
                                        tracker.sendEvent(tracker.buildEvent(com.elderix.sdk.tracking.EventType.FETCH, EventSource.AD).putAll(props));
                                    } catch (JSONException e) {
                                        Logger2.exception(e);
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.exception(e);
                            }
                        } else {
                            Logger2.error("Tracking ad fetch error");
                        }
                        break;
                    //endregion

                    //region AD_FLYING_REQUEST
                    case AD_FLYING_REQUEST:
                        String group = data.getString("group");
                        placement = data.getString("placement");
                        // Only hands the group and placement to the prefetch scheduler. No
                        // tracking is done here.
                        this.host.prefetchScheduler.startPrefetch(group, placement);
                        break;
                    //endregion

                    //region AD_REQUEST
                    case AD_REQUEST:
                        placement = data.getString("placement");
                        EventTracker requestTracker = this.host.eventTracker;
                        String token = data.getString("token");
                        int place = data.getInt("place");
                        int result = data.getInt("result");
                        long elapsedTime = data.getLong("elapsed_time");
                        int serialNo = data.getInt("serial_no");
                        String appSessionId = data.getString("app_session");
                        long appReqToken = data.getLong("app_req_token");
                        int seqNo = data.getInt("seq_no");
                        int adBreakType = data.getInt("ad_break_type");
                        long adBreakValue = data.getLong("ad_break_value");
                        // One record per placement is created on first use and reused afterwards.
                        // The record is read back after put, so the same instance is updated
                        // below.
                        AdRequestRecord record = requestTracker.records.get(placement);
                        if(record == null) {
                            requestTracker.records.put(placement, new AdRequestRecord(requestTracker));
                            record = requestTracker.records.get(placement);
                        }

                        // Tokens are added to a list per place value, so repeated requests at one
                        // place pile up rather than overwrite.
                        JSONArray list = record.responses.get(place);
                        if(list == null) {
                            list = new JSONArray();
                            record.responses.put(place, list);
                        }

                        list.put(token);
                        // These scalar fields keep only the values from the latest request for
                        // this placement.
                        record.elapsedTime = elapsedTime;
                        record.serialNo = serialNo;
                        record.appSessionId = appSessionId;
                        record.appReqToken = appReqToken;
                        record.seqNo = seqNo;
                        record.adBreakType = adBreakType;
                        record.adBreakValue = adBreakValue;
                        record.counts.put(result, record.counts.get(result) + 1);
                        // Flushes the records now and also schedules a later flush.
                        requestTracker.flushRecords();
                        requestTracker.scheduleFlush();
                        PlacementGroups groups = this.repository.placementGroups;
                        // Group counting is skipped entirely until the repository has placement
                        // groups loaded.
                        if(groups != null) {
                            if(!this.placementGroups.containsKey(placement)) {
                                PlacementGroup placementGroup = groups.getGroupByPlacement(placement);
                                if(placementGroup != null) {
                                    this.placementGroups.put(placement, placementGroup.name);
                                }
                            }

                            String groupId = this.placementGroups.get(placement);
                            if(groupId != null) {
                                // Synchronized with getPlacementCount and the flush task, so an
                                // increment never lands on a map that is being swapped out.
                                synchronized(this) {
                                    if(!this.placementCounts.containsKey(groupId)) {
                                        this.placementCounts.put(groupId, Integer.valueOf(0));
                                    }

                                    this.placementCounts.put(groupId, Integer.valueOf(this.placementCounts.get(groupId).intValue() + 1));
                                }
                            }

                            // Example: three requests for placements of group "g" within 60 s give
                            // {"g":3}. A single task is posted, and after 60 s it hands that map
                            // to the repository.
                            if(!this.refreshScheduled) {
                                this.refreshScheduled = true;
                                this.host.handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Map<String, Integer> placementCounts = null;
                                        // Swaps in a fresh map under the lock. Increments made
                                        // after this point count toward the next window, not
                                        // toward the map being flushed.
                                        synchronized(AdEventHandler.this) {
                                            placementCounts = AdEventHandler.this.placementCounts;
                                            AdEventHandler.this.placementCounts = new HashMap<>();
                                        }

                                        // Changes are applied only when the repository reports
                                        // that the counts altered something.
                                        if(AdEventHandler.this.repository.updateRequestCounts(placementCounts)) {
                                            AdEventHandler.this.repository.applyChanges();
                                        }

                                        // Cleared only after the flush, so the next AD_REQUEST
                                        // schedules a new window.
                                        AdEventHandler.this.refreshScheduled = false;
                                    }
                                }, this.requestTimeoutMs);
                            }
                        }
                        break;
                    //endregion

                    //region APP_REQUEST
                    case APP_REQUEST:
                        try {
                            tracker = this.host.eventTracker;
                            placement = data.getString("placement");
                            long appReqToken2 = data.getLong("app_req_token");
                            // ad_breaks is JSON array text and is parsed into a JSONArray.
                            // Malformed text throws and is logged, and no event is sent.
                            String adBreaks = data.getString("ad_breaks");
                            long ctd = data.getLong("ctd");
                            int code = data.getInt("code");

                            try {
                                EventBuilder eventBuilder = tracker.buildEvent(com.elderix.sdk.tracking.EventType.APP_REQUEST, EventSource.ADREQ)
                                        .put(EventKey.PLACEMENT, placement).put(EventKey.APP_REQ_TOKEN, appReqToken2)
                                        .put(EventKey.AD_BREAKS, new JSONArray(adBreaks))
                                        .put(EventKey.CODE, code);
                                // Negative content durations, for example -1, leave the field out.
                                // 0 and above are included, and an absent "ctd" reads as 0.
                                if(ctd > -1L) {
                                    eventBuilder.put(EventKey.CONTENT_TOTAL_DURATION, ctd);
                                }
                                tracker.sendEvent(eventBuilder);
                            } catch (JSONException e) {
                                Logger2.exception(e);
                            }
                        } catch (Exception e) {
                            Logger2.exception(e);
                        }
                        break;
                    //endregion

                    //region AD_REMOVE
                    case AD_REMOVE:
                        // Debounces cleanup. Any number of AD_REMOVE messages within 10 s lead to
                        // one cleanup call. The flag is cleared only after cleanup runs.
                        if(!this.removeScheduled) {
                            this.removeScheduled = true;
                            this.host.handler.postDelayed(new Runnable() {
                                public final void run() {
                                    AdEventHandler.this.host.campaignRepository.cleanup();
                                    removeScheduled = false;
                                }
                            }, this.removeDelayMs);
                        }
                        break;
                    //endregion

                    //region VIDEO_VIEW
                    case VIDEO_VIEW:
                        try {
                            tracker = this.host.eventTracker;
                            // Network-level props come first. Each send is in its own try, so a
                            // failure in one does not stop the ad-level event or the response
                            // below.
                            props = BundleFactory.networkVideoViewProps(data);
                            // Sent only when the reported duration reaches the tracker's interval.
                            // An absent duration reads as 0 through optInt.
                            if(props.optInt(EventKey.keyOf(EventKey.DURATION)) >= tracker.intervalMillis) {
                                try {
                                    tracker.sendEvent(tracker.buildEvent(com.elderix.sdk.tracking.EventType.VIDEO_VIEW, EventSource.NETWORK).putAll(props));
                                } catch (JSONException e) {
                                    Logger2.exception(e);
                                }
                            }
                        } catch (Exception e) {
                            Logger2.exception(e);
                        }

                        try {
                            // The ad-level view event is skipped for network-only bundles.
                            if(!BundleFactory.isNetworkOnly(data)) {
                                tracker = this.host.eventTracker;
                                props = BundleFactory.adVideoViewProps(data);
                                if(props.optInt(EventKey.keyOf(EventKey.DURATION)) >= tracker.intervalMillis) {
                                    try {
                                        tracker.sendEvent(tracker.buildEvent(com.elderix.sdk.tracking.EventType.VIDEO_VIEW, EventSource.AD).putAll(props));
                                    } catch (JSONException e) {
                                        Logger2.exception(e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger2.exception(e);
                        }

                        TriggerResponse response = (TriggerResponse)data.getParcelable("response");
                        String trackingSource = data.getString("tracking_source");
                        // Runs the attached response whether or not either view event was sent.
                        // When tracking_source is present, it is parsed into the context's params.
                        if(response != null) {
                            try {
                                TrackingContext trackingContext = new TrackingContext(this.configProvider);
                                if(trackingSource != null) {
                                    trackingContext.params = ResponseParams.parse(trackingSource);
                                }

                                response.execute(trackingContext);
                            } catch (Throwable e) {
                                ErrorReporter.report(this.host.persistentStore, e);
                            }
                        }
                        break;
                    //endregion

                    //region AD_EVENT
                    case AD_EVENT:
                        // ad_event_type is an ordinal of the tracking EventType, not of the
                        // message EventType.
                        com.elderix.sdk.tracking.EventType adEventType = com.elderix.sdk.tracking.EventType.values()[data.getInt("ad_event_type")];
                        String campaignId = data.getString("campaign_id");
                        TriggerResponse responseUrl = (TriggerResponse)data.getParcelable("response");
                        String placementId = data.getString("placement");
                        String tagString = data.getString("tracking_source");
                        // Tracking is on by default. When can_tracking is present, only the value
                        // 1 turns it on.
                        boolean canTracking = !data.containsKey("can_tracking") || data.getInt("can_tracking") == 1;
                        if(canTracking) {
                            boolean shouldTrack = false;
                            // The listed types are never sent from here. Any other type, such as
                            // IMPRESSION or CLICK, is sent as a network event and, unless the
                            // bundle is network-only, also as an ad event.
                            switch(adEventType) {
                                case CLICK_TRACKING:
                                case START:
                                case FIRST_QUARTILE:
                                case MIDPOINT:
                                case THIRD_QUARTILE:
                                case COMPLETE:
                                case SKIP:
                                case REWIND:
                                case PROGRESS:
                                case PAUSE:
                                case RESUME:
                                case AD_ERROR:
                                    shouldTrack = false;
                                    break;
                                default:
                                    shouldTrack = true;
                            }

                            if(shouldTrack) {
                                try {
                                    tracker = this.host.eventTracker;
                                    props = BundleFactory.networkEventProps(data);

                                    try {
                                        tracker.sendEvent(tracker.buildEvent(adEventType, EventSource.NETWORK).putAll(props));
                                    } catch (JSONException e) {
                                        Logger2.exception(e);
                                    }
                                } catch (Exception e) {
                                    Logger2.exception(e);
                                }

                                try {
                                    if(!BundleFactory.isNetworkOnly(data)) {
                                        tracker = this.host.eventTracker;
                                        props = BundleFactory.adEventProps(data);

                                        try {
                                            tracker.sendEvent(tracker.buildEvent(adEventType, EventSource.AD).putAll(props));
                                        } catch (JSONException e) {
                                            Logger2.exception(e);
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger2.exception(e);
                                }
                            }
                        }

                        // An impression also counts against the campaign. If the placement's group
                        // should preload, one more ad is queued for that placement through an
                        // internal PRELOAD message.
                        if(adEventType == com.elderix.sdk.tracking.EventType.IMPRESSION) {
                            this.host.campaignRepository.recordImpression(campaignId);
                            PlacementGroup placementGroup = this.repository.getPlacementGroup(placementId);
                            if(placementGroup != null && this.host.shouldPreload(placementGroup)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", EventType.PRELOAD.ordinal());
                                bundle.putStringArray("placement", new String[]{placementId});
                                bundle.putIntArray("preload_count", new int[]{1});
                                bundle.putInt("is_internal", 1);
                                this.host.persistentStore.dispatch(bundle);
                            }
                        } else if(adEventType == com.elderix.sdk.tracking.EventType.CLICK) {
                            // A click records a fill for the campaign. When a response, a tracking
                            // source and a listener are all present, the listener gets the
                            // macro-expanded URL before the response runs.
                            this.host.campaignRepository.recordFill(campaignId);
                            if(responseUrl != null) {
                                String urlString = responseUrl.getUrl();
                                if(tagString != null) {
                                    Object listener = null;
                                    if(this.host.urlListenerRef != null && this.host.urlListenerRef.get() != null) {
                                        listener = this.host.urlListenerRef.get();
                                    }

                                    if(listener != null) {
                                        try {
                                            ResponseParams params = ResponseParams.parse(tagString);
                                            String url = TrackingHelper.replaceMacros(urlString, this.configProvider.getConfigFetcher(), params);
                                            Class listenerClass = listener.getClass();
                                            // The listener is invoked reflectively; a true result means it handled the URL itself
                                            ex = ((Boolean)listenerClass.getMethod("shouldOverrideUrlLoading", new Class[]{String.class}).invoke(listener, new Object[]{url})).booleanValue();
                                            // Returning here skips running the response below. A
                                            // false result, or any exception, falls through to it.
                                            if(ex) {
                                                return;
                                            }
                                        } catch (Throwable e) {
                                            ErrorReporter.report(this.host.persistentStore, e);
                                        }
                                    }
                                }
                            }
                        }

                        // Runs for every AD_EVENT with a response, even when can_tracking turned
                        // tracking off or the type is not sent. The only exception is a click the
                        // listener has handled.
                        if(responseUrl != null) {
                            try {
                                TrackingContext trackingContext = new TrackingContext(this.configProvider);
                                if(tagString != null) {
                                    trackingContext.params = ResponseParams.parse(tagString);
                                }

                                responseUrl.execute(trackingContext);
                            } catch (Throwable e) {
                                ErrorReporter.report(this.host.persistentStore, e);
                            }
                        }
                        break;
                    //endregion
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(this.host.persistentStore, e);
        }

    }

    /**
     * Returns the count for a group since the last flush, or 0 if the group has no requests in the
     * current window. The count resets when the delayed task swaps the map.
     */
    public final int getPlacementCount(String placementGroup) {
        synchronized(this) {
            return !this.placementCounts.containsKey(placementGroup)?0:this.placementCounts.get(placementGroup).intValue();
        }
    }
}
