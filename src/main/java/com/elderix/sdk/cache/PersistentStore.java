/*
 * Every dispatch, post, addEvent or onEvent call queues the bundle on one background
 * HandlerThread. Bundles therefore reach listeners one at a time, in the order posted, and the
 * caller never waits for a listener.
 */
package com.elderix.sdk.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.elderix.sdk.util.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: a bundle's "type" (an EventType ordinal) selects the listeners that
 * asked for it, and they get it in registration order on the dispatcher thread.
 */
public final class PersistentStore {
    /**
     * Copy-on-write lets addListener run on any thread while deliver iterates; an entry added
     * during a delivery misses that bundle.
     */
    private final List<ListenerEntry> entries = new CopyOnWriteArrayList<ListenerEntry>();
    private final Handler handler;

    public PersistentStore() {
        HandlerThread thread = new HandlerThread("SdkEventDispatcher");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public final void addListener(EventListener listener) {
        entries.add(new ListenerEntry(this, listener));
    }

    public final void dispatch(final Bundle bundle) {
        handler.post(() -> deliver(bundle));
    }

    public final void post(Bundle bundle) {
        dispatch(bundle);
    }

    public final void addEvent(Bundle bundle) {
        dispatch(bundle);
    }

    public final void onEvent(Bundle bundle) {
        dispatch(bundle);
    }

    private void deliver(Bundle bundle) {
        int type = bundle.getInt("type");
        for (ListenerEntry entry : entries) {
            if (entry.eventTypes.get(type)) {
                try {
                    entry.listener.onEvent(bundle);
                } catch (Throwable t) {
                    Logger2.logError(t);
                }
            }
        }
    }
}
