/*
 * Keeps long counters by string key, cached in memory in front of a repository. getCounter reads
 * the cache first, then the repository's savedCounters map, and caches the result. setCounter
 * writes a value to the cache, to the repository's persistence and to its savedCounters map.
 * joinKey builds composite keys for either call.
 */
package com.elderix.sdk.measurement.ias;

import android.content.Context;

import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.model.PlacementGroup;

import java.util.HashMap;
import java.util.Map;

public final class CounterStore
{
    public Context context;
    public AdRepository store;
    /**
     * Consulted first by getCounter, so once a key is cached, later changes to the repository's
     * savedCounters for that key are not seen here.
     */
    private Map<String, Long> counters;
    
    public CounterStore(final Context context, final AdRepository store) {
        this.context = null;
        this.store = null;
        this.counters = new HashMap<String, Long>();
        this.context = context;
        this.store = store;
    }
    
    /**
     * Joins with a hyphen, so ("ad", "7") gives "ad-7". A null second part returns the first
     * unchanged.
     */
    public static String joinKey(final String s, final String s2) {
        String string = s;
        if (s2 != null) {
            string = s + "-" + s2;
        }
        return string;
    }
    
    /**
     * A key missing from both maps, or any key when store is null, is cached as 0. Repeat calls
     * then return 0 without asking the repository again.
     */
    public final synchronized long getCounter(final String s) {
        if (this.counters.containsKey(s)) {
            return this.counters.get(s);
        }
        long counter = 0L;
        if (this.store != null) {
            final AdRepository store = this.store;
            if (store.savedCounters.containsKey(s)) {
                counter = store.savedCounters.get(s);
            }
        }
        this.counters.put(s, counter);
        return counter;
    }
    
    /**
     * Writing all three places lets a new CounterStore on the same repository read this value back
     * through getCounter.
     */
    public final void setCounter(final String s, final long n) {
        this.counters.put(s, n);
        final AdRepository store = this.store;
        store.persistence.save(s, n);
        store.savedCounters.put(s, n);
    }
    
    public final PlacementGroup getPlacementGroup(final String s) {
        return this.store.getPlacementGroup(s);
    }
}
