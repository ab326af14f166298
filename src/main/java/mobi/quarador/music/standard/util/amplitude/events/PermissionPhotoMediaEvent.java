/*
 * Sends a "Permission_Photo_And_Media" event with "Permission" set to "Deny" whenever the
 * "PM_Permission" cache entry is non-empty, then clears it to "". The cached value only acts as a
 * flag; its content is never sent. Access goes through a lazily created singleton that reuses one
 * payload object.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.annotation.SuppressLint;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class PermissionPhotoMediaEvent extends AmplitudeHelper {
    private static PermissionPhotoMediaEvent instance;
    EventPayload helper = new EventPayload(this);
    private final String eventName = "Permission_Photo_And_Media";

    public PermissionPhotoMediaEvent() {
    }

    public static PermissionPhotoMediaEvent getInstance() {
        if (instance == null)
            synchronized (PermissionPhotoMediaEvent.class) {
                if (instance == null)
                    instance = new PermissionPhotoMediaEvent();
            }
        return instance;
    }

    /**
     * The event name doubles as the log tag and is 26 characters long, above Android lint's
     * 23-character tag limit, hence the suppression.
     */
    @SuppressLint("LongLogTag")
    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = eventName;

            // substring(3) strips "PM_", giving the property key "Permission".
            helper.key = "PM_Permission".substring(3);
            helper.value = getValueOrEmpty("PM_Permission");

            if (isNonEmpty(helper.value)) {
                helper.properties.put(helper.key, "Deny");

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                // The entry is cleared only after logEvent, so an exception before that point
                // leaves the flag set for the next call.
                SysApplication.syncCache.put("PM_Permission", "");
            }
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
