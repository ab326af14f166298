package com.elderix.sdk.model;

/**
 * The placement group a prefetched ad is held for, until expireTime.
 */
public final class PrefetchOwner {
    public String group;
    public long expireTime;

    @Override
    public String toString() {
        return "[" + group + "] until " + expireTime;
    }
}
