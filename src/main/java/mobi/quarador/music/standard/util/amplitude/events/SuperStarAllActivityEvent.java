/*
 * Builds a "Super_Star_All_Activity" event from three stored values: a status under the key
 * Super_Star_All_Activity, a heart total under Total_of_heart and an activity kind under
 * WHAT_KIND_OF. On "Success" the Status sent is a label derived from the kind, and the hearts are
 * sent as a number. Any other non-empty status is sent unchanged with zero hearts.
 * populateProperties must return true before logging. Only then are the status, hearts and kind
 * reset, along with Post_Id, Post_Type and User_Type.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * <p>Reports whether a boost, mention or reply activity succeeded and its hearts.</p>
 */

public class SuperStarAllActivityEvent extends AmplitudeHelper {

    private static SuperStarAllActivityEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarAllActivityEvent getInstance() {
        if (instance == null) {
            synchronized(SuperStarAllActivityEvent.class) {
                if (instance == null) {
                    instance = new SuperStarAllActivityEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.eventProperties = new JSONObject();
            payload.eventType = "Super_Star_All_Activity";  //eventType
            // One string serves as the event type, as the stored key read for the status, and as
            // the key cleared after sending.
            payload.propertyName = "Super_Star_All_Activity";  //eventProperties name

            //eventProperties value
            String ssaa_StatusValue = getValueOrEmpty(payload.propertyName);
            String ssaa_Total_of_heartValue = getValueOrZero("Total_of_heart");
            String ssaa_What_kind_OfValue = getValueOrEmpty("WHAT_KIND_OF");

            if (isNonEmpty(ssaa_StatusValue)){

                if (ssaa_StatusValue.equals("Success")){

                    // Maps the stored kind to the Status label: "Boost_Mentioned" to "Boosted",
                    // "Activity_Mentioned" to "Mentioned" and "Activity_Reply" to "Replied".
                    switch (ssaa_What_kind_OfValue){

                        case "Boost_Mentioned":
                            payload.propertyValue = "Boosted";
                            break;

                        case "Activity_Mentioned":
                            payload.propertyValue = "Mentioned";
                            break;

                        case "Activity_Reply":
                            payload.propertyValue = "Replied";
                            break;
                    }

                    payload.eventProperties.put("Status",payload.propertyValue);
                    // Hearts go out as a double, so a stored "25" becomes 25.0. A non-numeric
                    // total throws, and the catch below handles it without logging.
                    payload.eventProperties.put("Total_of_heart",Double.parseDouble(ssaa_Total_of_heartValue));

                }else {
                    payload.eventProperties.put("Status",ssaa_StatusValue);
                    // A non-success status always reports 0 hearts, whatever total is stored.
                    payload.eventProperties.put("Total_of_heart",0);
                }

                // populateProperties receives the same JSONObject that is logged. Its result gates
                // both logEvent and the reset of all six stored keys.
                if (populateProperties(payload.eventProperties)){
                    logEvent(payload.eventType,payload.eventProperties);
                    new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                    SysApplication.syncCache.put(payload.propertyName,"");
                    SysApplication.syncCache.put("Total_of_heart","0");
                    SysApplication.syncCache.put("WHAT_KIND_OF","");
                    SysApplication.syncCache.put("Post_Id","");
                    SysApplication.syncCache.put("Post_Type","");
                    SysApplication.syncCache.put("User_Type","");

                }
            }
        }catch (Exception e){
            Log.e("Super_Star_All_Activity","send = " + e);
        }


    }
}
