/*
 * Holds one shared map from identifiers to JSON objects, created on first use, so caching under an
 * identifier that is already stored returns the object stored first.
 */
package com.elderix.script;

import com.elderix.sdk.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectCache extends HashMap<String, JSONObject> {
    private static ObjectCache instance;

    private ObjectCache() {
    }

    public static ObjectCache getInstance() {
        return lazyInstance();
    }

    private static ObjectCache lazyInstance() {
        if (instance == null) {
            synchronized (ObjectCache.class) {
                if (instance == null) {
                    instance = new ObjectCache();
                }
            }
        }
        return instance;
    }

    final synchronized JSONObject cacheObject(JSONObject object, String id2Url, JSONObject id2Id)
            throws JSONException {
        // The identifier comes from id2Id, else the object's "34" field, else id2Url joined with a
        // hash of the object's text; it is recorded in id2Id so later calls reuse it.
        String id = id2Id.optString(id2Url);
        if (id.isEmpty()) {
            id = object.optString("34");
            if (id.isEmpty()) {
                id = id2Url + "-" + StringUtils.hash(object.toString());
            }
            id2Id.put(id2Url, id);
        }
        if (!this.containsKey(id) || this.get(id) == null) {
            this.put(id, object);
        }
        return this.get(id);
    }
}
