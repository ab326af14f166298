/*
 * Sends the "WidgetActivation" event with the chat app name and an impression count of 1. The
 * event is not sent when the shared preference "ArticonShare" is "true", which ArticonShareEvent
 * sets after its own event. In that case the flag is reset to "false" instead, so exactly one
 * widget send is skipped after each articon share.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WidgetActivation
 * <p>
 * ChatAppName
 * ImpressionNumber
 * <p>
 * Not sent right after an ArticonShare; the flag is reset instead.
 */
public class WidgetActivationEvent extends AmplitudeHelper {
    private static WidgetActivationEvent instance;

    private EventPayload payload = new EventPayload(this);

    /**
     * Lazy creation guarded by a second null check inside the class lock.
     */
    public static WidgetActivationEvent getInstance() {
        if (instance == null) {
            synchronized (WidgetActivationEvent.class) {
                if (instance == null) instance = new WidgetActivationEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "WidgetActivation";

            /**
             * Get values.
             */
            String chatAppName = getValueOrEmpty("ChatAppName");
            // The preference defaults to "false" when it was never written, so widget events are
            // sent until an articon share sets it.
            String articonShare = SysApplication.getInstance().sharedPrefsManager.preferences.getString("ArticonShare", "false");

            if (articonShare.equals("false")) {
                // Without a chat app name nothing is logged, and the cached keys keep their
                // values.
                if (isNonEmpty(chatAppName)) {
                    payload.eventProperties.put("ChatAppName", chatAppName);
                    // ImpressionNumber is always sent as 1, whatever is stored under that key. The
                    // key is still reset to "0" below.
                    payload.eventProperties.put("ImpressionNumber", 1);

                    logEvent(payload.eventName, payload.eventProperties);
                    new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);

                    SysApplication.syncCache.put("ChatAppName", "");
                    SysApplication.syncCache.put("ImpressionNumber", "0");
                }
            } else {
                // This call neither logs nor clears ChatAppName. A name still cached can therefore
                // be sent by the next call, once the flag reads "false" again.
                SysApplication.getInstance().sharedPrefsManager.preferences.edit().putString("ArticonShare", "false").apply();
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("WidgetActivation", "send = " + e);
        }
    }
}
