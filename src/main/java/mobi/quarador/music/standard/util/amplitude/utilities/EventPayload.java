package mobi.quarador.music.standard.util.amplitude.utilities;

import org.json.JSONObject;

/**
 * The working fields an event fills before it logs: the event's name or type, its property
 * objects and the property name and value read from the sync cache.
 */
public class EventPayload {
    final AmplitudeHelper event;
    public JSONObject properties;
    public JSONObject eventProperties;
    public String eventName;
    public String eventType;
    public String propertyName;
    public String propertyValue;
    public String key;
    public String value;

    public EventPayload(AmplitudeHelper event) {
        this.event = event;
    }
}
