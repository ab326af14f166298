/*
 * Receives named events, with or without properties, and user-property refresh requests.
 */
package com.evtelin;

import java.util.Map;

public interface  EventSink {

    void trackEvent( String eventName );
    void trackEventWithProperties(String eventName, Map<String,Object>property);
    void updateUserProperties();
}
