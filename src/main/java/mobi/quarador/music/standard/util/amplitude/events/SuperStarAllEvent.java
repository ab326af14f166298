/*
 * Sends a "Super_star_All" boost event built from a status under ssal_Status and a heart total
 * under ssal_Total_of_heart. It adds user type, post id, post access and feed post type from the
 * inherited getters. Any non-empty status is logged, but only "Success" adds the hearts and only
 * "Success" or "Fail" adds the Status key. After logging, an "action"/"boost" pair is written
 * through AmplitudeUtil, and the two stored values are reset to "" and "0".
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
 * <p>Reports the status and the hearts of a Super_star_All boost.</p>
 */

public class SuperStarAllEvent extends AmplitudeHelper {

    private static SuperStarAllEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarAllEvent getInstance() {
        if (instance == null) {
            synchronized(SuperStarAllEvent.class) {
                if (instance == null) {
                    instance = new SuperStarAllEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {

            payload.eventProperties = new JSONObject();
            payload.eventType = "Super_star_All";

            // If the status read is empty, nothing below runs and no stored value is changed.
            String ssal_StatusValue = getValueOrEmpty("ssal_Status");
            String ssal_Total_of_heartValue = getValueOrZero("ssal_Total_of_heart");

            if (isNonEmpty(ssal_StatusValue)) {

                payload.eventProperties.put("User_Type",getUserType());
                if ("Success".equals(ssal_StatusValue)){
                    // substring(5) drops the five-character "ssal_" prefix, so the key sent is
                    // "Status".
                    payload.eventProperties.put("ssal_Status".substring(5), ssal_StatusValue);  //eventProperties name  //eventProperties value
                    // "ssal_Total_of_heart" becomes "Total_of_heart", and a stored "30" is sent as
                    // 30.0. A NumberFormatException from parseDouble is not among the caught
                    // types, so it reaches the caller.
                    payload.eventProperties.put("ssal_Total_of_heart".substring(5), Double.parseDouble(ssal_Total_of_heartValue));  //eventProperties name  //eventProperties value
                    AmplitudeUtil.writeData("action","boost");

                }else if ("Fail".equals(ssal_StatusValue)){
                    payload.eventProperties.put("ssal_Status".substring(5), ssal_StatusValue);  //eventProperties name  //eventProperties value
                }
                // JSONObject.put replaces an existing key, so User_Type ends up as a single entry.
                payload.eventProperties.put("User_Type",getUserType());
                payload.eventProperties.put("Post_Id",getPostIdString());
                payload.eventProperties.put("Post_Type",getPostAccess());
                payload.eventProperties.put("Feed_Post_Type",getFeedPostType());

                logEvent(payload.eventType, payload.eventProperties);
                AmplitudeUtil.writeData("action","boost");
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);

                // The reset follows logEvent, so an exception while building the event leaves both
                // values stored for the next send().
                SysApplication.syncCache.put("ssal_Status","");
                SysApplication.syncCache.put("ssal_Total_of_heart","0");
            }

        }catch (JSONException | NullPointerException e){
            Log.e("Super_star_All","send = " + e);
        }



    }
}
