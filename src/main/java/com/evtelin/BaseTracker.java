/*
 * Base for the SDK trackers: declares the two logging methods they implement and holds a started
 * flag that AppsFlyerTracker uses.
 */
package com.evtelin;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class BaseTracker
{
    boolean started = false;
    Queue<Object> pending = new LinkedList<Object>();
    private final String simpleName = getClass().getSimpleName();
    
    public abstract void  logEvent(String eventName);
    public abstract void logEventWithProperties(String eventName, Map<String,Object>property);
}
