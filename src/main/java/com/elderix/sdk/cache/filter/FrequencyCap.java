/*
 * Keeps an in-memory copy of the label frequency cap rows of RepoDatabase: the constructor loads
 * them through reload, and putCaps writes each new cap to the database as it adds it. Every method
 * is synchronized on the instance.
 */
package com.elderix.sdk.cache.filter;

import com.elderix.sdk.cache2.LabelFreqCapRecord;
import com.elderix.sdk.cache2.RepoDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The label frequency caps in force, by label and window, with their counters; kept in the
 * repository database so counts survive restarts.
 */
public final class FrequencyCap {
    public final RepoDatabase database;
    private final Map<String, Map<Integer, CacheEntry>> caps = new HashMap<String, Map<Integer, CacheEntry>>();

    public FrequencyCap(RepoDatabase database) {
        this.database = database;
        reload();
    }

    /**
     * Returns the live inner map, keyed by window in seconds, or null for an unknown label;
     * changes to its entries are not saved to the database here.
     */
    public final synchronized Map<Integer, CacheEntry> get(String label) {
        return caps.get(label);
    }

    /**
     * Adds the label's caps that are not known yet, starting their counters at zero.
     */
    public final synchronized void putCaps(String label, Map<Integer, CacheEntry> labelCaps) {
        if (labelCaps == null) {
            return;
        }
        Map<Integer, CacheEntry> known = caps.get(label);
        if (known == null) {
            known = new HashMap<Integer, CacheEntry>();
            caps.put(label, known);
        }
        for (Map.Entry<Integer, CacheEntry> cap : labelCaps.entrySet()) {
            // A cap already known keeps its entry and counter and the incoming one is ignored, so
            // a repeated config does not reset counts.
            if (!known.containsKey(cap.getKey())) {
                CacheEntry entry = cap.getValue();
                known.put(cap.getKey(), entry);
                database.saveLabelFreqCap(label, entry.capId, entry.startTime, entry.count, entry.limit);
            }
        }
    }

    public final synchronized void reload() {
        // Clearing first drops caps no longer in the database; each record then rebuilds one entry
        // keyed by its window, e.g. a 3600 s window gives a period of 3,600,000 ms.
        caps.clear();
        List<LabelFreqCapRecord> records = database.getLabelFreqCaps();
        for (LabelFreqCapRecord record : records) {
            Map<Integer, CacheEntry> labelCaps = caps.get(record.labelName);
            if (labelCaps == null) {
                labelCaps = new HashMap<Integer, CacheEntry>();
                caps.put(record.labelName, labelCaps);
            }
            CacheEntry entry = new CacheEntry(record.labelName, record.slidingWindow, record.freqCap);
            entry.startTime = record.firstView;
            entry.count = record.impressions;
            labelCaps.put(record.slidingWindow, entry);
        }
    }
}
