/*
 * Flattens ad and video events into Bundles and later rebuilds tracking properties from them. The
 * writers and readers share string keys ("placement", "props", "view" and others), so a key
 * renamed on one side must be renamed on the other. Campaign facts travel as a JSON string under
 * "props" and are merged over the network properties when an ad-side event is built.
 */
package com.elderix.sdk.tracking;

import android.os.Bundle;

import com.elderix.sdk.cache.AdRequestEvent;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.actions.TriggerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the bundles that carry ad events to the dispatcher, and reads them back into the
 * properties of the tracking events sent for the network and for the ad.
 */
public final class BundleFactory {

    /**
     * An AD_EVENT bundle for a trigger that found its response.
     */
    public static Bundle build(AdRequestEvent trigger, TriggerResponse response) {
        Bundle data = new Bundle();
        // Stores the enum ordinal, so whoever decodes "type" must use the same EventType order.
        data.putInt("type", com.elderix.sdk.cache.EventType.AD_EVENT.ordinal());
        data.putInt("ad_event_type", trigger.eventType.ordinal());
        data.putString("campaign_id", trigger.ad.campaignId);
        data.putParcelable("response", response);
        // Falls back to placementName when no placement string was set on the trigger.
        data.putString("placement", trigger.placement != null ? trigger.placement : trigger.placementName);
        data.putString("token", trigger.token);
        data.putInt("can_tracking", trigger.ad.trackable ? 1 : 0);
        // A campaign id of -1 marks the event as network-only. isNetworkOnly reads this flag back.
        data.putBoolean("network_only", trigger.ad.getCampaignId() == -1);
        // Stored as a string because a Bundle has no slot for a JSONObject. adEventProps parses it
        // back.
        data.putString("props", adProps(trigger.ad).toString());
        data.putLong("app_req_token", trigger.appRequestToken);
        data.putInt("seq_no", trigger.seqNo);
        data.putInt("ad_break_type", trigger.adBreakType);
        data.putLong("ad_break_value", trigger.adBreakValue);
        data.putLong("elapsed_time", trigger.elapsedTime);
        // Written only when present, which is why networkEventProps checks containsKey before
        // reading it.
        if (trigger.errorMessage != null) {
            data.putString("error_message", trigger.errorMessage);
        }
        return data;
    }

    /**
     * A VIDEO_VIEW bundle for one progress report of a playing video.
     */
    public static Bundle createVideoViewBundle(String token, String contentId, boolean started, Ad2 ad, int playCount,
                                               int position, int percent, int duration, long startOffset,
                                               int playlistPosition, int sequence, long elapsedStart,
                                               long endTimestamp, int skipCount, long totalTime) {
        Bundle data = new Bundle();
        data.putInt("type", com.elderix.sdk.cache.EventType.VIDEO_VIEW.ordinal());
        data.putString("token", token);
        data.putString("campaign_id", ad == null ? null : ad.campaignId);
        // With no ad, the event counts as network-only and gets empty campaign props ("{}"), so
        // adVideoViewProps can still parse the "props" string.
        data.putBoolean("network_only", ad == null || ad.getCampaignId() == -1);
        data.putString("props", ad == null ? "{}" : adProps(ad).toString());
        // Progress fields use EventKey wire names where a key exists and plain literal keys for
        // the rest. For example, position goes under "duration" and duration goes under
        // "content_total_duration".
        JSONObject view = new JSONObject();
        put(view, EventKey.DURATION, position);
        put(view, EventKey.CONTENT_TOTAL_DURATION, duration);
        put(view, EventKey.COUNT, playCount);
        put(view, EventKey.SEQ_NO, sequence);
        put(view, EventKey.ELAPSED_TIME, totalTime);
        put(view, EventKey.ITEM_ID, contentId);
        try {
            view.put("percent", percent);
            view.put("started", started);
            view.put("start_offset", startOffset);
            view.put("playlist_position", playlistPosition);
            view.put("elapsed_start", elapsedStart);
            view.put("end_time", endTimestamp);
            view.put("skip_count", skipCount);
        } catch (JSONException e) {
            // only non-finite numbers fail, none here
        }
        data.putString("view", view.toString());
        return data;
    }

    public static boolean isNetworkOnly(Bundle data) {
        // Bundles without the flag count as ad events.
        return data.getBoolean("network_only", false);
    }

    /**
     * The event's request facts, as sent to the network side.
     */
    public static JSONObject networkEventProps(Bundle data) {
        JSONObject props = new JSONObject();
        put(props, EventKey.PLACEMENT, data.getString("placement"));
        // Missing numeric keys read as 0, so a bundle not built by build() still yields a full
        // property set.
        put(props, EventKey.APP_REQ_TOKEN, data.getLong("app_req_token"));
        put(props, EventKey.SEQ_NO, data.getInt("seq_no"));
        put(props, EventKey.AD_BREAK_TYPE, data.getInt("ad_break_type"));
        put(props, EventKey.AD_BREAK_VALUE, data.getLong("ad_break_value"));
        put(props, EventKey.ELAPSED_TIME, data.getLong("elapsed_time"));
        if (data.containsKey("error_message")) {
            put(props, EventKey.ERROR_MESSAGE, data.getString("error_message"));
        }
        return props;
    }

    /**
     * The network properties plus the campaign's.
     */
    public static JSONObject adEventProps(Bundle data) throws JSONException {
        JSONObject props = networkEventProps(data);
        // Campaign keys are copied over the network keys, so on a clash the campaign's value wins.
        merge(props, new JSONObject(data.getString("props", "{}")));
        return props;
    }

    public static JSONObject networkVideoViewProps(Bundle data) throws JSONException {
        // Returns the progress JSON written by createVideoViewBundle, or an empty object when
        // there is none.
        return new JSONObject(data.getString("view", "{}"));
    }

    public static JSONObject adVideoViewProps(Bundle data) throws JSONException {
        JSONObject props = networkVideoViewProps(data);
        merge(props, new JSONObject(data.getString("props", "{}")));
        return props;
    }

    public static JSONObject createProps(Ad2 ad) {
        return adProps(ad);
    }

    public static JSONObject createPrefetchProps(Ad2 ad) {
        return adProps(ad);
    }

    public static JSONObject fromCampaign(Ad2 ad) {
        return adProps(ad);
    }

    /**
     * Writes under the key's lower-case wire name and drops the rare put failure, so callers need
     * no try block.
     */
    public static void put(JSONObject props, EventKey key, Object value) {
        try {
            props.put(EventKey.keyOf(key), value);
        } catch (JSONException e) {
            // only non-finite numbers fail
        }
    }

    public static void putInt(JSONObject props, EventKey key, int value) {
        put(props, key, value);
    }

    public static void putLong(JSONObject props, EventKey key, long value) {
        put(props, key, value);
    }

    /**
     * The campaign facts attached to every ad-side event: campaign, provider, creative and ad
     * version.
     */
    private static JSONObject adProps(Ad2 ad) {
        JSONObject props = new JSONObject();
        put(props, EventKey.CAMPAIGN_ID, ad.campaignId);
        put(props, EventKey.PROVIDER_ID, ad.getProviderId());
        put(props, EventKey.CREATIVE_ID, ad.getCreativeId());
        put(props, EventKey.AD_VERSION, ad.getVersion());
        return props;
    }

    /**
     * Copies every top-level key of source into target and replaces existing values; nested
     * objects are not merged.
     */
    private static void merge(JSONObject target, JSONObject source) throws JSONException {
        for (java.util.Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }
}
