/*
 * Reports a "Cool_Down" event for a user who hit a comment limit. It reads two counters through
 * getValueOrZero and the user name from AccountHelper.instance. It sends at most one counter,
 * preferring "The_Same_Comment", together with "User_Name", and logs through logEvent only when
 * the name was added. After logging, it writes "0" to both counter keys in
 * SysApplication.syncCache. getInstance lazily returns one object for the class.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class CoolDownEvent extends AmplitudeHelper {
    private static CoolDownEvent instance;
    private final String eventName = "Cool_Down";
    EventPayload payload = new EventPayload(this);

    // Constructor
    public CoolDownEvent() {}

    // Lazily creates the shared instance.
    public static CoolDownEvent getInstance() {
        if (instance == null) {
            synchronized (CoolDownEvent.class) {
                if (instance == null) {
                    instance = new CoolDownEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            payload.eventName = eventName;
            // Both counters are read once, up front, so the branch choice and the parsing use the
            // same values.
            final String sameCommentByClient = getValueOrZero("The_Same_Comment");
            final String tooManyCommentsByClient = getValueOrZero("Too_Many_Comments_At_Once");
            // If AccountHelper.instance is null, this throws NullPointerException, which the catch
            // below handles, and nothing is logged.
            final String userName = AccountHelper.instance.getUserAccount();

            // The first branch wins. Example: The_Same_Comment "3" and Too_Many_Comments_At_Once
            // "5" send only {"The_Same_Comment":3,"User_Name":...}, and the 5 is not sent.
            if (isNonZero(sameCommentByClient) && isNonEmpty(userName)) {
                payload.properties.put("The_Same_Comment", Integer.parseInt(sameCommentByClient));
                payload.properties.put("User_Name", userName);
            } else if (isNonZero(tooManyCommentsByClient) && isNonEmpty(userName)) {
                payload.properties.put("Too_Many_Comments_At_Once", Integer.parseInt(tooManyCommentsByClient));
                payload.properties.put("User_Name", userName);
            }

            // User_Name is present only if one branch above ran, so it works as the flag that
            // something is ready to send; an empty user name means nothing is logged and nothing
            // is reset.
            if (payload.properties.has("User_Name")) {
                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // reset the value to 0.
                SysApplication.syncCache.put("The_Same_Comment", "0");
                // Both counters are reset even though at most one was sent, so the other count is
                // set to "0" without being reported.
                SysApplication.syncCache.put("Too_Many_Comments_At_Once", "0");
            }
        } catch (Exception e) {
            Log.e("Cool_Down", "send = " + e);
        }
    }
}
