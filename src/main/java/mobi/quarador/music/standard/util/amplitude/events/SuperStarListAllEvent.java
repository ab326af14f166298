/*
 * Sends a "Super_star_List_All" event from a status stored under ssla_Status, a heart total under
 * ssla_Total_of_heart and a list of boosted users under Boost_Others. "Success" adds Status and
 * the hearts, "Fail" adds Status alone, and Boost_Others is added whenever it is non-empty.
 * Logging and the reset of all three stored values happen only when populateProperties returns
 * true for the built object.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Reports the status, the hearts and the boosted users of a Super_star_List_All boost.</p>
 */

public class SuperStarListAllEvent extends AmplitudeHelper {

    private static SuperStarListAllEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarListAllEvent getInstance() {
        if (instance == null) {
            synchronized(SuperStarListAllEvent.class) {
                if (instance == null) {
                    instance = new SuperStarListAllEvent();

                }
            }
        }
        return instance;
    }


    public final void send() {

        payload.eventProperties = new JSONObject();
        payload.eventType = "Super_star_List_All";   //eventType

        // These three reads run before the try block, so an exception thrown by them is not caught
        // in this method.
        String ssla_StatusValue = getValueOrEmpty("ssla_Status");   //eventProperties
        String ssla_Total_of_heartValue = getValueOrZero("ssla_Total_of_heart");   //eventProperties
        String Boost_OthersValue = getValueOrEmpty("Boost_Others");  //eventProperties

        try{

            if (isNonEmpty(ssla_StatusValue)){

                if ("Success".equals(ssla_StatusValue)){
                    payload.eventProperties.put("Status",ssla_StatusValue);
                    // substring(5) turns "ssla_Total_of_heart" into "Total_of_heart", and a stored
                    // "12" is sent as 12.0.
                    payload.eventProperties.put("ssla_Total_of_heart".substring(5),Double.parseDouble(ssla_Total_of_heartValue));
                }else if ("Fail".equals(ssla_StatusValue)){
                    payload.eventProperties.put("Status",ssla_StatusValue);
                }

                // Boost_Others is sent as the stored string, without parsing.
                if (isNonEmpty(Boost_OthersValue))
                    payload.eventProperties.put("Boost_Others",Boost_OthersValue);

                // When populateProperties returns false, nothing is logged and all three values
                // stay stored for the next call.
                if (populateProperties(payload.eventProperties)){
                    logEvent(payload.eventType,payload.eventProperties);
                    new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                    SysApplication.syncCache.put("ssla_Status","");
                    SysApplication.syncCache.put("ssla_Total_of_heart","0");
                    SysApplication.syncCache.put("Boost_Others","");
                }

            }

        }catch (JSONException | NullPointerException e){
            Log.e("Super_star_List_All","send = " + e);
        }



    }
}
