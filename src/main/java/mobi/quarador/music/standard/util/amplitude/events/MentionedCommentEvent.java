/*
 * Reports how a user was mentioned in a feed-page comment as the Mentioned_In_Feed_Page_Comment
 * event. send reads one value under that same key and accepts it only if it is Auto_Mentioned,
 * Click_User_Name or Choose_User_Name. It logs that name as a property set to "Y", together with
 * user and post details. MentionedReplyEvent reads the same key, but its activity check is the
 * opposite of the one here: this class acts only when the current activity's text does not contain
 * "Reply".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.annotation.SuppressLint;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class MentionedCommentEvent extends AmplitudeHelper {
    private final String eventName;
    private EventPayload payload;

    public MentionedCommentEvent() {
        payload = new EventPayload(MentionedCommentEvent.this);
        eventName = "Mentioned_In_Feed_Page_Comment";
    }

    private static MentionedCommentEvent instance;

    public static MentionedCommentEvent getInstance() {
        if (instance == null) {
            synchronized (MentionedCommentEvent.class) {
                if (instance == null) {
                    instance = new MentionedCommentEvent();
                }
            }
        }
        return instance;
    }

    @SuppressLint("LongLogTag")
    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = eventName;
            payload.key = getValueOrEmpty("Mentioned_In_Feed_Page_Comment");
            // Any other value, the empty string included, becomes "". That fails the isNonEmpty
            // check below and suppresses the event.
            switch (payload.key) {
                case "Auto_Mentioned":
                    payload.key = "Auto_Mentioned";
                    break;
                case "Click_User_Name":
                    payload.key = "Click_User_Name";
                    break;
                case "Choose_User_Name":
                    payload.key = "Choose_User_Name";
                    break;
                default:
                    payload.key = "";
                    break;
            }
            payload.value = "Y";

            if (isNonEmpty(payload.key) &&
                    !String.valueOf(SysApplication.getInstance().currentActivity).contains("Reply")) {
                payload.properties.put("User_Type", getUserType());
                payload.properties.put("Post_Id", getPostIdString());
                payload.properties.put("Post_Type", getPostAccess());
                payload.properties.put("Feed_Post_Type", getFeedPostType());
                payload.properties.put(payload.key, payload.value);
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // The key is cleared to "" rather than "0", because it holds a mode name, not a
                // count.
                SysApplication.syncCache.put("Mentioned_In_Feed_Page_Comment", "");
            }
        } catch (Exception e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
