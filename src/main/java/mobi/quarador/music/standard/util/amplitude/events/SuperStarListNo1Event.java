/*
 * Sends a "Super_star_List_No1" event from a status stored under sslno_Status, a heart total under
 * sslno_Total_of_heart and boosted users under Boost_Others. "Success" adds Status and hearts, and
 * "Fail" adds Status only. Any other non-empty status still goes on to the populateProperties
 * check with neither key. Logging and the reset of the three stored values depend on
 * populateProperties returning true.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Reports the status, the hearts and the boosted users of a Super_star_List_No1 boost.</p>
 */

public class SuperStarListNo1Event extends AmplitudeHelper {

    private static SuperStarListNo1Event instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarListNo1Event getInstance() {
        if (instance == null) {
            synchronized(SuperStarListNo1Event.class) {
                if (instance == null) {
                    instance = new SuperStarListNo1Event();
                }
            }
        }
        return instance;
    }

    public final void send() {
        payload.eventProperties = new JSONObject();
        payload.eventType = "Super_star_List_No1";   //eventType

        // These reads sit outside the try block, so an exception from them propagates to the
        // caller.
        String sslno_StatusValue = getValueOrEmpty("sslno_Status");   //eventProperties
        String sslno_Total_of_heartValue = getValueOrZero("sslno_Total_of_heart");   //eventProperties
        String Boost_OthersValue = getValueOrEmpty("Boost_Others");  //eventProperties

        try{
            if (isNonEmpty(sslno_StatusValue)){
                if ("Success".equals(sslno_StatusValue)){
                    payload.eventProperties.put("Status",sslno_StatusValue);
                    // The "sslno_" prefix has six characters, hence substring(6), which yields
                    // "Total_of_heart". A stored "8" is sent as 8.0.
                    payload.eventProperties.put("sslno_Total_of_heart".substring(6),Double.parseDouble(sslno_Total_of_heartValue));
                }else if ("Fail".equals(sslno_StatusValue)){
                    payload.eventProperties.put("Status",sslno_StatusValue);
                }

                // An empty list is left out of the event rather than sent as an empty string.
                if (isNonEmpty(Boost_OthersValue))
                    payload.eventProperties.put("Boost_Others",Boost_OthersValue);

                if (populateProperties(payload.eventProperties)){
                    logEvent(payload.eventType,payload.eventProperties);
                    new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                    // Boost_Others is the same stored key that SuperStarListAllEvent reads and
                    // clears, so whichever list event sends first consumes it.
                    SysApplication.syncCache.put("sslno_Status","");
                    SysApplication.syncCache.put("sslno_Total_of_heart","0");
                    SysApplication.syncCache.put("Boost_Others","");
                }

            }


        }catch (JSONException | NullPointerException e){
            Log.e("Super_star_List_No1","send = " + e);
        }



    }
}
