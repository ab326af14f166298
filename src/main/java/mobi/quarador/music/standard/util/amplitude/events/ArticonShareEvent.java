/*
 * Sends the "ArticonShare" event with the share target, the articon name and a hearts value. After
 * a successful log it sets the shared preference "ArticonShare" to "true". WidgetActivationEvent
 * reads that flag and skips its next send once, resetting the flag to "false". The three cached
 * keys are then reset in SysApplication.syncCache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ArticonShare
 *
 * ShareTo
 * ArticonName
 * AddingHearts_articonshare
 *
 */
public class ArticonShareEvent extends AmplitudeHelper {

    private static ArticonShareEvent instance;

    private EventPayload payload = new EventPayload(this);

    public static ArticonShareEvent getInstance() {
        if (instance == null) {
            synchronized (ArticonShareEvent.class) {
                if (instance == null) instance = new ArticonShareEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "ArticonShare";

            /**
             * Get values.
             */
            String shareTo = getValueOrEmpty("ShareTo");
            String articonName = getValueOrEmpty("ArticonName");
            String addingHearts = getValueOrEmpty("AddingHearts_articonshare");

            // Only ShareTo decides whether the event goes out. ArticonName and the hearts value
            // are added even when they are empty.
            if (isNonEmpty(shareTo)) {
                payload.eventProperties.put("ShareTo", shareTo);
                payload.eventProperties.put("ArticonName", articonName);
                // The key's first 12 characters give "AddingHearts", so the hearts value is sent
                // under that shorter property name while still being read from
                // "AddingHearts_articonshare".
                payload.eventProperties.put("AddingHearts_articonshare".substring(0,12), addingHearts);

                logEvent(payload.eventName, payload.eventProperties);
                // This flag is what WidgetActivationEvent checks. Setting it here makes the next
                // widget activation send be skipped instead of logged.
                SysApplication.getInstance().sharedPrefsManager.preferences.edit().putString("ArticonShare", "true").apply();

                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                SysApplication.syncCache.put("ShareTo", "");
                SysApplication.syncCache.put("ArticonName", "");
                // The hearts key is reset to "0.00" rather than "", unlike the other two keys.
                SysApplication.syncCache.put("AddingHearts_articonshare", "0.00");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArticonShare", "send = " + e);
        }
    }
}
