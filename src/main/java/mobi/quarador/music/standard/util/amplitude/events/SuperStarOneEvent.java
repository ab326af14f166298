/*
 * Sends a "Super_Star_One" boost event whose Status is "Success", or "Fail" for any other
 * non-empty stored status. The heart total under sso_Total_of_heart is sent twice: as
 * Total_Of_Heart, and under a key naming where the boost landed. That key is chosen by which of
 * sso_Boots_Up_1, sso_Comment_Star and sso_Feed_Post_Star is non-empty, checked in that order.
 * User and post details follow, then logging, an "action"/"boost" write and the reset of all five
 * stored values.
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
 * <p>Reports the status, the hearts and the boosted place of a Super_Star_One boost.</p>
 */

public class SuperStarOneEvent extends AmplitudeHelper {


    private static SuperStarOneEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    public static SuperStarOneEvent getInstance() {
        if (instance == null) {
            synchronized(SuperStarOneEvent.class) {
                if (instance == null) {
                    instance = new SuperStarOneEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        payload.eventProperties = new JSONObject();
        payload.eventType = "Super_Star_One";   //eventType

        // All five reads run before the try block, so exceptions from them are not caught here.
        String sso_StatusValue = getValueOrEmpty("sso_Status");
        String sso_Total_of_heartValue = getValueOrZero("sso_Total_of_heart");
        String sso_Boots_Up_JsonValue = getValueOrEmpty("sso_Boots_Up_1");
        String sso_Comment_StarValue = getValueOrEmpty("sso_Comment_Star");
        String sso_Feed_Post_StarValue = getValueOrEmpty("sso_Feed_Post_Star");

        // substring(4) strips "sso_", giving the keys "Boots_Up_1", "Comment_Star" and
        // "Feed_Post_Star".
        String BootsUp = "sso_Boots_Up_1".substring(4);
        String CommentStar = "sso_Comment_Star".substring(4);
        String FeedPostStar = "sso_Feed_Post_Star".substring(4);

        try{
            if (isNonEmpty(sso_StatusValue)){

                if ("Success".equals(sso_StatusValue)){
                    payload.eventProperties.put("sso_Status".substring(4),"Success");
                }else {
                    payload.eventProperties.put("sso_Status".substring(4),"Fail");
                }

                // Only whether these values are empty matters, and their content is never sent.
                // Example: Boots_Up_1 empty, Comment_Star set and hearts "5" give
                // {"Comment_Star":5.0,"Total_Of_Heart":5.0}. If the first two are empty,
                // Feed_Post_Star is used even when it is empty too.
                if (isNonEmpty(sso_Boots_Up_JsonValue) ){
                    payload.eventProperties.put(BootsUp,Double.parseDouble(sso_Total_of_heartValue));
                }else if (isNonEmpty(sso_Comment_StarValue)) {
                    payload.eventProperties.put(CommentStar,Double.parseDouble(sso_Total_of_heartValue));
                }else {
                   payload.eventProperties.put(FeedPostStar,Double.parseDouble(sso_Total_of_heartValue));
                }
                // The key has a capital O, so it differs from the "Total_of_heart" key sent by the
                // other boost events.
                payload.eventProperties.put("Total_Of_Heart",Double.parseDouble(sso_Total_of_heartValue));


                payload.eventProperties.put("User_Type",getUserType());
                payload.eventProperties.put("Post_Id",getPostIdString());
                payload.eventProperties.put("Post_Type",getPostAccess());
                payload.eventProperties.put("Feed_Post_Type",getFeedPostType());

                logEvent(payload.eventType,payload.eventProperties);
                AmplitudeUtil.writeData("action","boost");
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // All five keys are cleared together, so the next send() re-derives the place from
                // fresh values.
                SysApplication.syncCache.put("sso_Status","");
                SysApplication.syncCache.put("sso_Total_of_heart","0");
                SysApplication.syncCache.put("sso_Boots_Up_1","");
                SysApplication.syncCache.put("sso_Comment_Star","");
                SysApplication.syncCache.put("sso_Feed_Post_Star","");

            }

        }catch (JSONException | NullPointerException e){
            Log.e("Super_Star_One","send = " + e);
        }



    }
}
