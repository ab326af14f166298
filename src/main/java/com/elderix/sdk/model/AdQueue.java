/*
 * Plain mutable holder that pairs ascending Integer-keyed queues of fetch candidates with a
 * priority, a budget and a callback.
 */
package com.elderix.sdk.model;

import java.util.PriorityQueue;
import java.util.TreeMap;

public final class AdQueue {
    public TreeMap<Integer, PriorityQueue<FetchCandidate>> queues;
    public int priority;
    public Budget budget;
    public com.elderix.sdk.context.AdCallback tracker;
}
