/*
 * Pairs a listener with its store and a set of its wanted event types, read once when the entry is
 * built.
 */
package com.elderix.sdk.cache;

import android.util.SparseBooleanArray;

import java.util.List;

final class ListenerEntry {
    final PersistentStore manager;
    public EventListener listener;
    public SparseBooleanArray eventTypes;

    public ListenerEntry(PersistentStore manager, EventListener listener) {
        this.manager = manager;
        this.listener = listener;
        this.eventTypes = new SparseBooleanArray();
        // Keyed by enum ordinal; a null list leaves the set empty.
        List<EventType> types = this.listener.getEventTypes();
        if (types != null) {
            for (EventType type : types) {
                this.eventTypes.put(type.ordinal(), true);
            }
        }
    }
}
