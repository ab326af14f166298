/*
 * Builds, from a JSON object of named trigger definitions, a map from each string key to its
 * parsed per-event trigger responses, and answers lookups by key and event type. parse copies the
 * JSON entries in first, then makes sure a "*" entry exists and fills in default responses for the
 * impression and media events that entry lacks. Entries the JSON already defined are kept. Any
 * exception during parsing is logged, and the result is null rather than a partly built map.
 */
package com.elderix.sdk.model.actions;

import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.triggerresponse.TriggerResponseFactory;
import com.elderix.sdk.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class ActionTriggerMap extends HashMap<String, TriggerResponseMap> {
    /**
     * Events given a default in the "*" entry, created with createCommon(event, false).
     */
    private static final EventType[] impressionEvents = {
            EventType.IMPRESSION,
            EventType.VIEWABLE_IMPRESSION,
            EventType.VIEW_ATTACHED
    };
    /**
     * Events given a default in the "*" entry, created with createCommon(event, true).
     */
    private static final EventType[] mediaEvents = {
            EventType.MUTE,
            EventType.UNMUTE,
            EventType.PAUSE,
            EventType.RESUME,
            EventType.REPLAY,
            EventType.PROGRESS,
            EventType.AD_MARKER_CLICK
    };

    /**
     * A null argument, or a value that is not a JSON object under any key, throws inside the try,
     * so the result is null. If TriggerResponseMap.parse returns null for a key, null is stored
     * for it. If that key is "*", the containsKey call below throws and the whole parse returns
     * null.
     */
    public static ActionTriggerMap parse(JSONObject triggerDefinitions) {
        try {
            ActionTriggerMap actionTriggers = new ActionTriggerMap();
            Iterator<String> iter = triggerDefinitions.keys();
            while(iter.hasNext()) {
                String key = iter.next();
                JSONObject triggerDefinition = triggerDefinitions.getJSONObject(key);
                TriggerResponseMap triggerResponseMap = TriggerResponseMap.parse(triggerDefinition);
                actionTriggers.put(key, triggerResponseMap);
            }

            // populate default values
            if (!actionTriggers.containsKey("*")) {
                TriggerResponseMap m = new TriggerResponseMap();
                actionTriggers.put("*", m);
            }
            // The "*" map is changed in place, so the defaults added below are visible through
            // this ActionTriggerMap without another put.
            TriggerResponseMap commonTriggerResponseMap = actionTriggers.get("*");
            for (EventType impressionEvent : impressionEvents) {
                // Only missing events get a default. For example, a "*" entry that already defines
                // IMPRESSION keeps it, and only VIEWABLE_IMPRESSION and VIEW_ATTACHED are added.
                if (!commonTriggerResponseMap.containsKey(impressionEvent)) {
                    TriggerResponse trigger = TriggerResponseFactory.createCommon(impressionEvent, false);
                    commonTriggerResponseMap.put(impressionEvent, trigger);
                }
            }
            for (EventType mediaEvent : mediaEvents) {
                if (!commonTriggerResponseMap.containsKey(mediaEvent)) {
                    TriggerResponse trigger = TriggerResponseFactory.createCommon(mediaEvent, true);
                    commonTriggerResponseMap.put(mediaEvent, trigger);
                }
            }
            return actionTriggers;
        }
        catch(Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    /**
     * Looks up the exact key only and does not fall back to the "*" entry. Returns null when
     * either the key or the event is absent.
     */
    public final TriggerResponse getResponse(String adFormat, EventType type) {
        TriggerResponse response = null;
        TriggerResponseMap triggerResponseMap = get(adFormat);
        if (triggerResponseMap != null) {
            response = triggerResponseMap.get(type);
        }
        return response;
    }
}
