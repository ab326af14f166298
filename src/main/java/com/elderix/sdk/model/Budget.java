package com.elderix.sdk.model;

/**
 * How many ads one placement group may still fetch in a prefetch pass, and the bookkeeping
 * carried from one pass to the next.
 */
public final class Budget {
    public String group;
    public String placementName;
    public String uuid;
    public int depth;
    public int requestedDepth = -1;
    public int priority;
    public int status;
    public int fetchMode;
    public int height;
    public long timestamp;
    public long startTime;
    public long issuedAt;

    public final void consumeDepth() {
        if (depth > 0) {
            depth--;
        }
    }

    public final boolean hasRemainDepth() {
        return depth > 0;
    }

    public final boolean hasRemaining() {
        return depth > 0;
    }

    /**
     * Fetch mode 1 (reschedule) asks for compressed cache specs.
     */
    public final boolean getType() {
        return fetchMode == 1;
    }

    @Override
    public String toString() {
        return "Budget[" + group + "] depth[" + depth + "] priority[" + priority + "]";
    }
}
