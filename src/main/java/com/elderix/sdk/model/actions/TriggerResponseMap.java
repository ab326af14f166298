/*
 * Parses one trigger definition object into a map from event type to trigger response. Keys that
 * EventType.parse reports as UNKNOWN are skipped. So is any entry for which
 * TriggerResponseFactory.fromJson returns null. An exception, such as a non-object value under a
 * recognised key, is logged and makes the whole result null.
 */
package com.elderix.sdk.model.actions;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.triggerresponse.TriggerResponseFactory;
import com.elderix.sdk.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class TriggerResponseMap extends HashMap<EventType, TriggerResponse> {
    public static TriggerResponseMap parse(JSONObject definition) {
        try {
            // parse trigger/response definitions
            TriggerResponseMap actionMap = new TriggerResponseMap();
            Iterator<String> keyIterator = definition.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                EventType type = EventType.parse(key);
                // Unrecognised keys are skipped before their values are read, so they can hold any
                // JSON type without causing a failure.
                if (type != EventType.UNKNOWN) {
                    JSONObject obj = definition.getJSONObject(key);
                    boolean debugEnabled = ServerConfig.debugEnabled;
                    TriggerResponse response = TriggerResponseFactory.fromJson(obj);
                    if (response != null) {
                        // If two keys parse to the same event type, the later one in iteration
                        // order replaces the earlier.
                        actionMap.put(type, response);
                    }
                }
            }
            return actionMap;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }
}
