/*
 * Mutable holder for an index and a timestamp, both starting at zero.
 */
package com.elderix.sdk.cache;

public final class AdRecord {
    private String tag;  // Not used

    public int index = 0;
    public long timestamp = 0;


    AdRecord(String tag) {
        this.tag = tag;
    }
}
