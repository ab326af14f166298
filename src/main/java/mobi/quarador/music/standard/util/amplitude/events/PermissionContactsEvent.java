/*
 * Sends a "Permission_Contacts" event with the property "Permission" set to "Deny" whenever the
 * "PC_Permission" cache entry holds any non-empty value, then clears that entry to "". The stored
 * value is never sent; only its presence matters. Access goes through a lazily created singleton,
 * and the payload object is rebuilt on each send.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class PermissionContactsEvent extends AmplitudeHelper {
    private static PermissionContactsEvent instance;
    EventPayload helper = new EventPayload(this);
    private final String eventName = "Permission_Contacts";

    public PermissionContactsEvent() {
    }

    public static PermissionContactsEvent getInstance() {
        if (instance == null)
            synchronized (PermissionContactsEvent.class) {
                if (instance == null)
                    instance = new PermissionContactsEvent();
            }
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = eventName;

            // substring(3) drops the three-character "PC_" prefix, so the property key is
            // "Permission".
            helper.key = "PC_Permission".substring(3);
            helper.value = getValueOrEmpty("PC_Permission");

            if (isNonEmpty(helper.value)) {
                helper.properties.put(helper.key, "Deny");

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                // Once the entry is cleared, a second send without a new cache write logs nothing.
                SysApplication.syncCache.put("PC_Permission", "");
            }
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
