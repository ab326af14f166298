/*
 * Listener that names the event types it wants and receives each event as a Bundle.
 */
package com.elderix.sdk.cache;

import android.os.Bundle;

import java.util.List;

public interface EventListener {
    public List<EventType> getEventTypes();
    public void onEvent(Bundle bundle);
}
