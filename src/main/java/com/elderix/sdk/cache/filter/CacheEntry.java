package com.elderix.sdk.cache.filter;

/**
 * One frequency cap of a label: at most limit impressions within a sliding window of capId
 * seconds, counted from startTime.
 */
public final class CacheEntry {
    public final String labelName;
    public final int capId;
    public final long period;
    public final int limit;
    public long startTime;
    public int count;

    public CacheEntry(String labelName, int slidingWindowSeconds, int limit) {
        this.labelName = labelName;
        this.capId = slidingWindowSeconds;
        this.period = slidingWindowSeconds * 1000L;
        this.limit = limit;
    }
}
