/*
 * Collects one tracking event in two parts: session facts fixed at construction and a payload of
 * properties filled through put and putAll. build() joins them with the send time into one JSON
 * object. The put helpers map EventKey constants to wire names, so payload keys match the ones
 * BundleFactory produces.
 */
package com.elderix.sdk.tracking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * One tracking event: the session facts given at creation plus the event's properties in
 * payload. build() gives the JSON that EventTracker stores and uploads.
 */
public final class EventBuilder {
    /**
     * Per-event properties; build() nests them under "props".
     */
    public final JSONObject payload = new JSONObject();
    public boolean flagged = false;
    /**
     * Session facts, kept apart from payload so that build() can copy them without touching the
     * properties.
     */
    private final JSONObject event = new JSONObject();

    public EventBuilder(String appId, int maxRetries, String eventName, int orientation, long startTime,
                        EventSource source, String sessionId, int screenHeight, List<String> tags,
                        String deviceToken, int environment, boolean limitTracking, JSONObject rawConfig,
                        String countryCode, String userAgent) {
        // org.json drops a key whose value is null, so a null argument (a missing session id, for
        // example) leaves its field out of the event rather than writing null.
        try {
            event.put("app_id", appId);
            event.put("max_retries", maxRetries);
            event.put("event", eventName);
            event.put("orientation", orientation);
            event.put("start_time", startTime);
            // Sent in lower case, so EventSource.ADREQ becomes "adreq".
            event.put("source", source == null ? null : source.name().toLowerCase());
            event.put("session_id", sessionId);
            event.put("screen_height", screenHeight);
            event.put("tags", tags == null ? null : new JSONArray(tags));
            event.put("device_token", deviceToken);
            event.put("environment", environment);
            event.put("limit_tracking", limitTracking);
            event.put("config", rawConfig);
            event.put("country_code", countryCode);
            event.put("user_agent", userAgent);
        } catch (JSONException e) {
            // put only fails on non-finite numbers, which none of these are
        }
    }

    public final EventBuilder put(EventKey key, Object value) throws JSONException {
        // Returns this so that calls can be chained, as in put(A, x).put(B, y).
        putValue(payload, key, value);
        return this;
    }

    public final EventBuilder putAll(JSONObject props) throws JSONException {
        // Copies props key by key into payload. A key already there is overwritten by the new
        // value.
        for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
            String key = keys.next();
            payload.put(key, props.get(key));
        }
        return this;
    }

    public static void putValue(JSONObject props, EventKey key, Object value) throws JSONException {
        props.put(EventKey.keyOf(key), value);
    }

    public static void put(JSONObject props, EventKey key, Object value) throws JSONException {
        putValue(props, key, value);
    }

    /**
     * The event with its properties and send time; flagged events are marked for the uploader.
     */
    public final JSONObject build() {
        try {
            // Re-parses the session facts into a new object, so the added "time" and "props" never
            // go into event and build() can be called again.
            JSONObject json = new JSONObject(event.toString());
            json.put("time", System.currentTimeMillis());
            json.put("props", payload);
            if (flagged) {
                json.put("flagged", true);
            }
            return json;
        } catch (JSONException e) {
            // Callers get null instead of an exception when a put fails.
            return null;
        }
    }
}
