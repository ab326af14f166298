package com.elderix.sdk.cache;

import com.elderix.sdk.tracking.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * One campaign's trigger times: placement key, then event type, then the time it last fired.
 */
public final class BlockState {
    public final BlockTracker rule;
    public final Map<String, Map<EventType, Long>> timestamps = new HashMap<String, Map<EventType, Long>>();

    public BlockState(BlockTracker rule) {
        this.rule = rule;
    }
}
