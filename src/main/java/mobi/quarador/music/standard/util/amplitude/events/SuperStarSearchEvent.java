/*
 * Sends a "Super_star_search" event with the search count stored under sss_Times as the integer
 * property "Times". A zero count sends nothing. After logging, the stored count is set back to
 * "0", so the same count is not reported twice.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Reports how many times the super star search was used.</p>
 */

public class SuperStarSearchEvent extends AmplitudeHelper {

    private static SuperStarSearchEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarSearchEvent getInstance() {
        if (instance == null) {
            synchronized(SuperStarSearchEvent.class) {
                if (instance == null) {
                    instance = new SuperStarSearchEvent();
                }
            }
        }
        return instance;
    }



    public final void send() {


        payload.eventProperties = new JSONObject();
        payload.eventType = "Super_star_search";   //eventType
        // The read happens before the try block, so an exception from it reaches the caller.
        payload.propertyValue = getValueOrZero("sss_Times");

        try{
            if (isNonZero(payload.propertyValue) ){
                // substring(4) turns "sss_Times" into "Times", and a stored "3" is sent as 3. A
                // non-integer value throws a NumberFormatException, which the catch below does not
                // list.
                payload.eventProperties.put("sss_Times".substring(4),Integer.parseInt(payload.propertyValue));

                logEvent(payload.eventType,payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // The reset runs only after logEvent, so a failure while building the event keeps
                // the count stored.
                SysApplication.syncCache.put("sss_Times","0");
            }

        }catch (JSONException | NullPointerException e){
            Log.e("Super_star_search","send = " + e);
        }



    }
}
