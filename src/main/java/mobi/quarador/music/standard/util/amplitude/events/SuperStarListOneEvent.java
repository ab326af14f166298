/*
 * Sends a "Super_star_List_one" event from a status stored under sslo_Status and a heart total
 * under sslo_Total_of_heart. "Success" adds Status and hearts, and "Fail" adds Status only.
 * Logging and resetting depend on populateProperties returning true. The reset also clears the
 * shared Boost_Others key, so a boosted-users list stored earlier is no longer available to the
 * list events that read it.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Reports the status and the hearts of a Super_star_List_one boost.</p>
 */

public class SuperStarListOneEvent extends AmplitudeHelper {

    private static SuperStarListOneEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarListOneEvent getInstance() {
        if (instance == null) {
            synchronized(SuperStarListOneEvent.class) {
                if (instance == null) {
                    instance = new SuperStarListOneEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {

        payload.eventProperties = new JSONObject();
        payload.eventType = "Super_star_List_one";   //eventType

        // Both reads run before the try block, so exceptions from them are not caught here.
        String sslo_StatusValue = getValueOrEmpty("sslo_Status");
        String sslo_Total_of_heartValue = getValueOrZero("sslo_Total_of_heart");

        try{

            if (isNonEmpty(sslo_StatusValue)){
                if ("Success".equals(sslo_StatusValue)){
                    payload.eventProperties.put("Status",sslo_StatusValue);
                    // substring(5) turns "sslo_Total_of_heart" into "Total_of_heart", and a stored
                    // "4" becomes 4.0.
                    payload.eventProperties.put("sslo_Total_of_heart".substring(5),Double.parseDouble(sslo_Total_of_heartValue));
                }else if ("Fail".equals(sslo_StatusValue)){
                    payload.eventProperties.put("Status",sslo_StatusValue);
                }

                // A false result leaves every stored value as it was, so the same status is seen
                // again on the next send().
                if (populateProperties(payload.eventProperties)){
                    logEvent(payload.eventType,payload.eventProperties);
                    new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                    SysApplication.syncCache.put("sslo_Status","");
                    SysApplication.syncCache.put("sslo_Total_of_heart","0");
                    SysApplication.syncCache.put("Boost_Others","");
                }

            }

        }catch (JSONException | NullPointerException e){
            Log.e("Super_star_List_one","send = " + e);
        }



    }
}
