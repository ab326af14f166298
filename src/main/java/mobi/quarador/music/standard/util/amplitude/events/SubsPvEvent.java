/*
 * Sends a "SubsPV" event naming the channel the subscribe page was opened from, read from the
 * value stored under SUBSCRIBE_PAGE_PV. Only "Menu", "Locked_Post" and "Social_Login" are
 * reported, each as the "Channel" property. Afterwards the stored value is set to "", so one page
 * view is reported once.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * <p>Reports the channel the subscribe page was opened from.</p>
 */

public class SubsPvEvent extends AmplitudeHelper {

    private static SubsPvEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SubsPvEvent getInstance() {
        if (instance == null) {
            synchronized(SubsPvEvent.class) {
                if (instance == null) {
                    instance = new SubsPvEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {

            payload.eventProperties = new JSONObject();
            payload.eventType = "SubsPV";  //eventType
            payload.propertyName = "Channel";  //eventProperties name
            payload.propertyValue = getValueOrEmpty("SUBSCRIBE_PAGE_PV");  //eventProperties value


            // Any other value, including an empty one, is skipped silently and stays stored.
            if (isNonEmpty(payload.propertyValue) && ("Menu".equals(payload.propertyValue) || "Locked_Post".equals(payload.propertyValue) || "Social_Login".equals(payload.propertyValue))) {
                payload.eventProperties.put(payload.propertyName,payload.propertyValue);
                logEvent(payload.eventType, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                SysApplication.syncCache.put("SUBSCRIBE_PAGE_PV","");
            }


        }catch (Exception e){
            // An exception raised before the clearing step leaves the channel stored for the next
            // send().
            Log.e("SubsPV","send = " + e);
        }


    }
}
