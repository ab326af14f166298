/*
 * Sends a "Super_star_No1" boost event from a status under ssno_Status and a heart total under
 * ssno_Total_of_heart. It adds user type, post id, post access and feed post type from the
 * inherited getters. Any non-empty status is logged. "Success" adds Status and hearts, and "Fail"
 * adds Status only. Each logged event is followed by an "action"/"boost" write through
 * AmplitudeUtil and a reset of both stored values.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Reports the status and the hearts of a Super_star_No1 boost.</p>
 */

public class SuperStarNo1Event extends AmplitudeHelper {

    private static SuperStarNo1Event instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarNo1Event getInstance() {
        if (instance == null) {
            synchronized(SuperStarNo1Event.class) {
                if (instance == null) {
                    instance = new SuperStarNo1Event();
                }
            }
        }
        return instance;
    }

    public final void send() {
        payload.eventProperties = new JSONObject();
        payload.eventType = "Super_star_No1";

        // These reads sit outside the try block, so their exceptions reach the caller.
        String ssno_StatusValue = getValueOrEmpty("ssno_Status");
        String ssno_Total_of_heart = getValueOrZero("ssno_Total_of_heart");

        try{
            if (isNonEmpty(ssno_StatusValue)){

                payload.eventProperties.put("User_Type",getUserType());
                if ("Success".equals(ssno_StatusValue)){
                    // substring(5) drops "ssno_", so the key sent is "Status".
                    payload.eventProperties.put("ssno_Status".substring(5), ssno_StatusValue);  //eventProperties name  //eventProperties value
                    // The key sent is "Total_of_heart", and a stored "20" becomes 20.0. A
                    // NumberFormatException is not among the caught types and propagates.
                    payload.eventProperties.put("ssno_Total_of_heart".substring(5),Double.parseDouble(ssno_Total_of_heart));
                    AmplitudeUtil.writeData("action","boost");

                }else if ("Fail".equals(ssno_StatusValue)){
                    payload.eventProperties.put("ssno_Status".substring(5), ssno_StatusValue);  //eventProperties name  //eventProperties value
                }
                // put overwrites the User_Type written above, so the event carries one User_Type
                // entry.
                payload.eventProperties.put("User_Type",getUserType());
                payload.eventProperties.put("Post_Id",getPostIdString());
                payload.eventProperties.put("Post_Type",getPostAccess());
                payload.eventProperties.put("Feed_Post_Type",getFeedPostType());

                logEvent(payload.eventType, payload.eventProperties);
                AmplitudeUtil.writeData("action","boost");
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // The reset happens only after logging, so an exception while building the event
                // keeps both values for the next send().
                SysApplication.syncCache.put("ssno_Status","");
                SysApplication.syncCache.put("ssno_Total_of_heart","0");
            }

        }catch (JSONException | NullPointerException e){
            Log.e("Super_star_No1","send = " + e);
        }


    }
}
