/*
 * Reports a "Comment_Reply" event on every call, with no guard on the values. send collects the
 * account type from getValueOrEmpty and the user type, post id, post access and feed post type
 * from inherited getters into a new JSONObject, then logs it through logEvent. Afterwards it
 * writes empty strings to "Post_Id", "User_Id" and "Account_Type" in SysApplication.syncCache.
 * getInstance lazily returns one object for the class.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyEvent extends AmplitudeHelper {
    private static CommentReplyEvent instance;
    private EventPayload payload = new EventPayload(this);

    // Constructor
    public CommentReplyEvent() {}

    // Lazily creates the shared instance.
    public static CommentReplyEvent getInstance() {
        if (instance == null) {
            synchronized (CommentReplyEvent.class) {
                if (instance == null) {
                    instance = new CommentReplyEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = "Comment_Reply";
            // Account_Type is read here, before the clearing step below empties that key, so the
            // sent value is the one stored before this call.
            final String accountType = getValueOrEmpty("Account_Type");

            payload.properties.put("Account_Type", accountType);
            // These four values come from inherited helpers whose sources are not used in any
            // other way here; whatever they return is put as is.
            payload.properties.put("User_Type", getUserType());
            payload.properties.put("Post_Id", getPostIdString());
            payload.properties.put("Post_Type", getPostAccess());
            payload.properties.put("Feed_Post_Type", getFeedPostType());

            // send broadcast to amplitude.
            logEvent(payload.eventName, payload.properties);
            new StringBuilder("needs.eventProperties = ").append(payload.properties);

            // clear the values.
            SysApplication.syncCache.put("Post_Id", "");
            // User_Id is cleared here, although this method does not read it directly.
            SysApplication.syncCache.put("User_Id", "");
            SysApplication.syncCache.put("Account_Type", "");
        } catch (JSONException | NullPointerException e) {
            // If any put throws, logEvent and the clearing are both skipped, so the old values
            // stay in the cache for the next call.
            Log.e("Comment_Reply", "send = " + e);
        }
    }
}
