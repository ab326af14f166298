/*
 * A single analytics backend that TrackingCenter can hold in its list.
 */
package com.evtelin;

public interface Tracker extends EventSink
{
}
