/*
 * Holds one ad request's response arrays and integer counts, keyed by int, plus scalar request
 * fields that EventTracker.flushRecords reads. Its two methods render those maps as JSON objects
 * keyed by the decimal form of each key.
 */
package com.elderix.sdk.tracking;

import android.util.SparseIntArray;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdRequestRecord {
    final EventTracker owner;
    /**
     * TreeMap, so toJsonResponses visits keys in ascending order.
     */
    public Map<Integer, JSONArray> responses = null;
    public SparseIntArray counts = null;
    public long elapsedTime = 0L;
    public int serialNo = -1;
    public String appSessionId = null;
    public long appReqToken = 0L;
    public int seqNo = 0;
    public int adBreakType = 0;
    public long adBreakValue = 0L;

    public AdRequestRecord(EventTracker owner) {
        this.owner = owner;
        responses = new TreeMap<Integer, JSONArray>();
        counts = new SparseIntArray();
    }

    /**
     * Returns null when the map is empty or any put fails; e.g. {2→[...]} becomes {"2":[...]}.
     */
    public final JSONObject toJsonResponses() {
        if (responses.size() > 0) {
            try {
                JSONObject adArraysObj = new JSONObject();
                for (Integer key : responses.keySet()) {
                    JSONArray value = responses.get(key);
                    adArraysObj.put(String.valueOf(key), value);
                }
                return adArraysObj;
            } catch (Exception ex) {
                // ex intentionally swallowed
            }
        }
        return null;
    }

    /**
     * SparseIntArray keeps keys sorted, so counts {7→1, 3→2} become {"3":2,"7":1}; returns null
     * when empty or on failure.
     */
    public final JSONObject toJsonCounts() {
        if (counts.size() > 0) {
            try {
                JSONObject countsObj = new JSONObject();
                for (int i = 0; i < counts.size(); i++) {
                    int key = counts.keyAt(i);
                    int value = counts.valueAt(i);
                    countsObj.put(String.valueOf(key), value);
                }
                return countsObj;
            } catch (Exception ex) {
                // ex intentionally swallowed
            }
        }
        return null;
    }
}
