/*
 * Reports home-feed interaction counters as the NotzzHome event. send fires only when at least one
 * comment-related counter (CommentButton, Comments or ViewAllComments) is nonzero; HomeButton and
 * Likes go along with the event but cannot trigger it on their own. Each counter is added as an
 * integer and removed again when its stored text is "0". Login details come from shared
 * preferences, and post details come from the inherited getUserType, getPostIdString and
 * getPostAccess. After logging, the five counters are reset to "0" in SysApplication.syncCache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(HomeEvent.this);

    private static HomeEvent instance;

    public static HomeEvent getInstance() {
        if (instance == null) {
            synchronized (HomeEvent.class) {
                if (instance == null) {
                    instance = new HomeEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "NotzzHome";

            if (isNonZero(getValueOrZero("CommentButton")) ||
                    isNonZero(getValueOrZero("Comments")) ||
                    isNonZero(getValueOrZero("ViewAllComments"))) {

                // Put-then-remove keeps zero counters out of the event. For example, with
                // HomeButton "0", Likes "3" and CommentButton "1", the properties hold Likes 3 and
                // CommentButton 1 but no HomeButton. The removal compares text, so only the exact
                // string "0" is dropped.
                payload.properties.put("HomeButton", Integer.parseInt(getValueOrZero("HomeButton")));
                if ("0".equals(getValueOrZero("HomeButton"))) {
                    payload.properties.remove("HomeButton");
                }
                payload.properties.put("Likes", Integer.parseInt(getValueOrZero("Likes")));
                if ("0".equals(getValueOrZero("Likes"))) {
                    payload.properties.remove("Likes");
                }
                payload.properties.put("CommentButton", Integer.parseInt(getValueOrZero("CommentButton")));
                if ("0".equals(getValueOrZero("CommentButton"))) {
                    payload.properties.remove("CommentButton");
                }
                payload.properties.put("Comments", Integer.parseInt(getValueOrZero("Comments")));
                if ("0".equals(getValueOrZero("Comments"))) {
                    payload.properties.remove("Comments");
                }

                // Login type and account are read from preferences rather than the cache, are
                // dropped when empty, and are not reset after the send.
                payload.properties.put("LogInType", SysApplication.getInstance().sharedPrefsManager.preferences.getString("LogInType", ""));
                if ("".equals(SysApplication.getInstance().sharedPrefsManager.preferences.getString("LogInType", ""))) {
                    payload.properties.remove("LogInType");
                }
                payload.properties.put("LogInAccount", SysApplication.getInstance().sharedPrefsManager.preferences.getString("LogInAccount", ""));
                if ("".equals(SysApplication.getInstance().sharedPrefsManager.preferences.getString("LogInAccount", ""))) {
                    payload.properties.remove("LogInAccount");
                }

                payload.properties.put("ViewAllComments", Integer.parseInt(getValueOrZero("ViewAllComments")));
                if ("0".equals(getValueOrZero("ViewAllComments"))) {
                    payload.properties.remove("ViewAllComments");
                }

                // These three are added without the zero or empty checks used for the fields
                // above.
                payload.properties.put("User_Type", getUserType());
                payload.properties.put("Post_Id", getPostIdString());
                payload.properties.put("Post_Type", getPostAccess());

                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                SysApplication.syncCache.put("HomeButton", "0");

                SysApplication.syncCache.put("Likes", "0");
                SysApplication.syncCache.put("CommentButton", "0");
                SysApplication.syncCache.put("Comments", "0");
                SysApplication.syncCache.put("ViewAllComments", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
