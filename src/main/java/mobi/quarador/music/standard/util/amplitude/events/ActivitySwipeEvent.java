/*
 * Reports the "Activity_Swipe" count held in the shared sync cache as an analytics event, then
 * writes "0" back under that key. Callers get the single lazily created instance through
 * getInstance and call send. The same payload object is reused and overwritten on each send.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class ActivitySwipeEvent extends AmplitudeHelper {
    private static ActivitySwipeEvent instance;
    private EventPayload helper = new EventPayload(this);
    private final String eventName = "Activity_Swipe";

    public ActivitySwipeEvent() {
    }

    /**
     * Checks for null a second time inside the class lock, so a thread that waited on the lock
     * reuses the instance another thread just built.
     */
    public static ActivitySwipeEvent getInstance() {
        if (instance == null)
            synchronized (ActivitySwipeEvent.class) {
                if (instance == null)
                    instance = new ActivitySwipeEvent();
            }
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = eventName;

            helper.key = "Activity_Swipe";
            helper.value = getValueOrZero("Activity_Swipe");

            // Only a value that passes isNonZero is sent. A non-numeric value makes parseInt
            // throw, and the broad catch below logs it without touching the cache.
            if (isNonZero(helper.value)) {
                helper.properties.put(helper.key, Integer.parseInt(helper.value));

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                // The reset comes after logEvent, so a send that throws earlier keeps the stored
                // count for the next call.
                SysApplication.syncCache.put("Activity_Swipe", "0");
            }
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
