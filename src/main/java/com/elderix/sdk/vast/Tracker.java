/*
 * Pairs an event name with its tracking URL; offset stays -1 and usePercentOffset false unless the
 * parser sets them for a progress event.
 */
package com.elderix.sdk.vast;

@SuppressWarnings({"WeakerAccess", "WeakerAccess"})
public final class Tracker {
    public String event;
    public String url;
    public long offset;
    public boolean usePercentOffset;

    public Tracker(String event, String url) {
        this.event = event;
        this.url = url;
        this.usePercentOffset = false;
        this.offset = -1;
    }

}
