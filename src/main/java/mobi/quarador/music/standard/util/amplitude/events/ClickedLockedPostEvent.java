/*
 * Reports a "ClickedLockedPost" event with a "Times" property. The value is read through
 * getValueOrEmpty under "CLICKED_LOCKED_POST" and is sent only when it is exactly "1". After
 * logging through logEvent, send writes an empty string to SysApplication.syncCache under that
 * key. getInstance lazily provides one object for the class, and each send starts with a new
 * properties object.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class ClickedLockedPostEvent extends AmplitudeHelper {
    private static ClickedLockedPostEvent instance;
    private EventPayload payload = new EventPayload(this);

    // Constructor
    public ClickedLockedPostEvent() {}

    // Lazily creates the shared instance.
    public static ClickedLockedPostEvent getInstance() {
        if (instance == null) {
            synchronized (ClickedLockedPostEvent.class) {
                if (instance == null) {
                    instance = new ClickedLockedPostEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = "ClickedLockedPost";
            payload.propertyName = "Times";
            payload.propertyValue = getValueOrEmpty("CLICKED_LOCKED_POST");

            // Only the exact string "1" passes; any other value, including "2", takes the else
            // branch, where nothing is logged and the cache is not changed.
            if (isNonEmpty(payload.propertyValue) && "1".equals(payload.propertyValue)) {
                // The value is put as the String "1", not parsed, so Times arrives as text;
                // BroadcastEvent, by contrast, sends it as an integer.
                payload.properties.put(payload.propertyName, payload.propertyValue);

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // clear the value.
                SysApplication.syncCache.put("CLICKED_LOCKED_POST", "");
            } else {
                new StringBuilder("needs.value = ").append(payload.propertyValue);
            }
        } catch (Exception e) {
            // Catching Exception means a failure in logEvent ends send quietly, and the clearing
            // step is skipped.
            Log.e("ClickedLockedPost", "send = " + e);
        }
    }
}
