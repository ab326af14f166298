/*
 * Reports gallery button clicks as the NotzzGallery event, using ClickGalleryButton both as the
 * key that is read and as the property name. send logs the count as an integer only when it is
 * nonzero, then writes "0" back under that key in SysApplication.syncCache. The singleton from
 * getInstance reuses one payload across calls.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryEvent extends AmplitudeHelper {

    /**
     * Package-private, unlike the payload fields in the other event classes here; its properties
     * object is rebuilt at the start of each send.
     */
    EventPayload payload = new EventPayload(GalleryEvent.this);

    private static GalleryEvent instance;

    public static GalleryEvent getInstance() {
        if (instance == null) {
            synchronized (GalleryEvent.class) {
                if (instance == null) {
                    instance = new GalleryEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "NotzzGallery";
            payload.key = "ClickGalleryButton";
            payload.value = getValueOrZero(payload.key);
            if (isNonZero(payload.value)) {
                payload.properties.put(payload.key, Integer.parseInt(payload.value));

                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                SysApplication.syncCache.put("ClickGalleryButton", "0");

            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
