/*
 * Builds a "Super_Star_No1_Activity" event from a status stored under the key
 * Super_Star_No1_Activity, a heart total under Total_of_heart and an activity kind under
 * WHAT_KIND_OF. A "Success" status is replaced by a label derived from the kind and sent with the
 * hearts. Any other non-empty status is sent unchanged with 0 hearts. After populateProperties
 * returns true, the event is logged and the three stored values are reset.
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

public class SuperStarNo1ActivityEvent extends AmplitudeHelper {


    private static SuperStarNo1ActivityEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarNo1ActivityEvent getInstance() {
        if (instance == null) {
            synchronized(SuperStarNo1ActivityEvent.class) {
                if (instance == null) {
                    instance = new SuperStarNo1ActivityEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {

            payload.eventProperties = new JSONObject();
            payload.eventType = "Super_Star_No1_Activity";  //eventType
            // This string is used as the event type, as the stored key read for the status, and as
            // the key cleared afterwards.
            payload.propertyName = "Super_Star_No1_Activity";  //eventProperties name

            //eventProperties value
            String ssnoa_StatusValue = getValueOrEmpty(payload.propertyName);
            String ssnoa_Total_of_heartValue = getValueOrZero("Total_of_heart");
            String ssnoa_What_kind_OfValue = getValueOrEmpty("WHAT_KIND_OF");

            if (isNonEmpty(ssnoa_StatusValue)){

                if (ssnoa_StatusValue.equals("Success")){

                    // Kind to label: "Boost_Mentioned" gives "Boosted", "Activity_Mentioned" gives
                    // "Mentioned", and "Activity_Reply" gives "Replied".
                    switch (ssnoa_What_kind_OfValue){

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
                    // A stored "15" is sent as 15.0. A parse failure is caught below and nothing
                    // is logged.
                    payload.eventProperties.put("Total_of_heart",Double.parseDouble(ssnoa_Total_of_heartValue));

                }else {
                    payload.eventProperties.put("Status",ssnoa_StatusValue);
                    // Failed activities always report zero hearts, whatever total is stored.
                    payload.eventProperties.put("Total_of_heart",0);
                }

                // Only the status, hearts and kind are reset here. Post_Id, Post_Type and
                // User_Type keep their stored values, unlike in SuperStarAllActivityEvent.
                if (populateProperties(payload.eventProperties)){
                    logEvent(payload.eventType,payload.eventProperties);
                    new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                    SysApplication.syncCache.put(payload.propertyName,"");
                    SysApplication.syncCache.put("Total_of_heart","0");
                    SysApplication.syncCache.put("WHAT_KIND_OF","");

                }
            }
        }catch (Exception e){
            // Catching Exception also covers NumberFormatException from parseDouble.
            Log.e("Super_Star_No1_Activity","send = " + e);
        }


    }
}
