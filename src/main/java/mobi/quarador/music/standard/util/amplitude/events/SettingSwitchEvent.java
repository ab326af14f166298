/*
 * Logs the SettingSwitch event with the notification switch state and a fixed Menu_Page marker.
 * The status defaults to "True" or "False" from SysApplication.switchAllNotification. It is
 * replaced by any non-empty value read under "Status".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingSwitchEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(SettingSwitchEvent.this);

    private static SettingSwitchEvent instance;

    public static SettingSwitchEvent getInstance() {
        if (instance == null) {
            synchronized (SettingSwitchEvent.class) {
                if (instance == null) {
                    instance = new SettingSwitchEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "SettingSwitch";
            String status = SysApplication.switchAllNotification ? "True" : "False";
            // send writes nothing back to SysApplication.syncCache. A stored Status value
            // therefore keeps overriding the flag on every later call until other code changes it.
            if (isNonEmpty(getValueOrEmpty("Status"))) {
                status = getValueOrEmpty("Status");
            }

            if (!TextUtils.isEmpty(status)) {
                payload.properties.put("Status", status);
                // Both the property name and its value are the literal text Menu_Page.
                payload.properties.put("Menu_Page", "Menu_Page");
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
