/*
 * An event sink that passes each call on to the trackers added to it.
 */
package com.evtelin;

public interface TrackerSet extends EventSink
{
    void addTracker( Tracker tracker );
}
