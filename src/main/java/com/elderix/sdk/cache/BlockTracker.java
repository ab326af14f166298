package com.elderix.sdk.cache;

import com.elderix.sdk.config2.AdRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Throttles trigger responses: per campaign, one BlockState remembers when each event type last
 * fired, and a response goes to listener only once minIntervalMs has passed.
 */
public final class BlockTracker {
    final AdRepository repository;
    /** Receives the bundles of the trigger responses that pass. */
    public final PersistentStore listener;
    public final Map<String, BlockState> states = new HashMap<String, BlockState>();
    public long minIntervalMs = 0L;

    public BlockTracker(AdRepository repository, PersistentStore listener) {
        this.repository = repository;
        this.listener = listener;
    }
}
