/*
 * Holds one ad event: its type, playhead index, volume and creation time in milliseconds. The
 * shorter constructors fill a missing playhead with INDEX_UNAVAILABLE and a missing volume with
 * NaN.
 */
package com.ixdenor.analytics.mobile.video;

/**
 * Class for creating ad event objects to pass to
 * {@link com.ixdenor.analytics.mobile.video.ReactiveVideoTracker}.
 */

public class MoatAdEvent {

    /**
     * MIN_VALUE is the sentinel for "no playhead given".
     */
    static final Integer INDEX_UNAVAILABLE = Integer.MIN_VALUE;
    /**
     * NaN never equals itself, so code checking for this default must use isNaN rather than
     * equality.
     */
    private static final Double h = Double.NaN;

    public static final Double b = 0d;
    public static final Double c = 1d;

    final Long f;
    MoatAdEventType type;
    Double e;
    Integer index;

    public MoatAdEvent(final MoatAdEventType eventType) {
        this(eventType, INDEX_UNAVAILABLE, h);
    }

    public MoatAdEvent(final MoatAdEventType eventType, final Integer playhead) {
        this(eventType, playhead, h);
    }

    public MoatAdEvent(final MoatAdEventType eventType, final Integer playhead, final Double adVol) {
        // The time is taken at construction, not when the event is dispatched.
        f = System.currentTimeMillis();
        type = eventType;
        e = adVol;
        index = playhead;
    }

}
