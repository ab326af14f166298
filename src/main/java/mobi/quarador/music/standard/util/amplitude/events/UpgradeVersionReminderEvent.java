/*
 * Sends the "Upgrade_Version_Reminder" event for either an optional or a mandatory upgrade prompt.
 * When "Optional" holds a value, that value is sent and only that key is blanked. Otherwise a
 * non-empty "Mandatory" value is normalised to "Y" or "N", sent, and blanked. Each call logs at
 * most one event from a single eagerly built instance.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeVersionReminderEvent extends AmplitudeHelper {

    /**
     * Built eagerly at class load, so getInstance needs no locking.
     */
    private static UpgradeVersionReminderEvent instance = new UpgradeVersionReminderEvent();

    private EventPayload payload = new EventPayload(this);

    private UpgradeVersionReminderEvent() {
    }

    /**
     * Returns the eagerly built instance, so every caller shares one payload.
     */
    public static UpgradeVersionReminderEvent getInstance() {
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "Upgrade_Version_Reminder";

            /**
             * Get values.
             */
            String isOptional = getValueOrEmpty("Optional");
            String isMandatory = getValueOrEmpty("Mandatory");

            // Optional takes precedence. If both keys are set, this call sends and clears only
            // Optional, and Mandatory is sent on the next call.
            if (isNonEmpty(isOptional)) {
                payload.eventProperties.put("Optional", isOptional);

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                SysApplication.syncCache.put("Optional", "");
            } else if (isNonEmpty(isMandatory)) {
                // The comparison is exact, so only "Y" stays "Y". Any other non-empty value, such
                // as "y" or "yes", is sent as "N".
                if ("Y".equals(isMandatory)) {
                    payload.eventProperties.put("Mandatory", "Y");
                } else {
                    payload.eventProperties.put("Mandatory", "N");
                }

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // Only the key that was sent is blanked, so the other key keeps its value.
                SysApplication.syncCache.put("Mandatory", "");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("UpgradeVersionReminder", "send = " + e);
        }
    }
}
