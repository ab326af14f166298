/*
 * Reports menu-item usage as the Menu event. The event holds fourteen per-item counters plus an
 * optional login/logout entry whose property name is the LOG_IN_OUT_PLATFORM value and whose value
 * is LOG_IN_OUT_STATUS. send runs in three stages. First, a coarse gate passes if any counter is
 * nonzero or a platform is set. Second, a build step adds every entry and strips the zero or empty
 * ones. Third, a final check logs only if something survived. After logging, all fourteen counters
 * go back to "0" and LOG_IN_OUT_STATUS goes back to "" in SysApplication.syncCache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuEvent extends AmplitudeHelper {

    /**
     * One payload per singleton. Its properties object is replaced at the start of each send, so
     * entries never carry over between calls.
     */
    private EventPayload payload = new EventPayload(MenuEvent.this);

    private static MenuEvent instance;

    public static MenuEvent getInstance() {
        if (instance == null) {
            synchronized (MenuEvent.class) {
                if (instance == null) {
                    instance = new MenuEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "Menu";
            // The gate uses isNonZero and isNonEmpty from AmplitudeHelper, while the build step
            // below tests for the exact strings "0" or "". The final has-check covers any case
            // where the two disagree, such as a platform that is set with an empty status.
            if (isNonZero(getValueOrZero("Playlist_withoutN")) ||
                    isNonZero(getValueOrZero("Hearts")) ||
                    isNonZero(getValueOrZero("MenuRewards")) ||
                    isNonZero(getValueOrZero("Browser")) ||
                    isNonZero(getValueOrZero("Player")) ||
                    isNonZero(getValueOrZero("Connect")) ||
                    isNonZero(getValueOrZero("Artists_withoutN")) ||
                    isNonZero(getValueOrZero("Purchases")) ||
                    isNonZero(getValueOrZero("Help")) ||
                    isNonZero(getValueOrZero("Articon")) ||
                    isNonZero(getValueOrZero("FanBoard")) ||
                    isNonZero(getValueOrZero("Menu_Notifications")) ||
                    isNonZero(getValueOrZero("Feedback")) ||
                    isNonZero(getValueOrZero("Superfan")) ||
                    isNonEmpty(getValueOrEmpty("LOG_IN_OUT_PLATFORM"))) {

                // The platform value is the property name, not a fixed key. With platform p and
                // status s, the event gets the entry p: s. If either is empty, the entry is put
                // and then immediately removed.
                payload.properties.put(getValueOrEmpty("LOG_IN_OUT_PLATFORM"), getValueOrEmpty("LOG_IN_OUT_STATUS"));
                if ("".equals(getValueOrEmpty("LOG_IN_OUT_PLATFORM")) ||
                        "".equals(getValueOrEmpty("LOG_IN_OUT_STATUS"))) {
                    payload.properties.remove(getValueOrEmpty("LOG_IN_OUT_PLATFORM"));
                }

                // The same put-then-remove pattern applies to each counter: a counter whose stored
                // text is "0" is added as 0 and then removed, so only used items appear. For
                // example, Superfan "2" and Help "0" yield Superfan 2 and no Help. Non-numeric
                // counter text throws NumberFormatException, which the catch does not list.
                payload.properties.put("Superfan", Integer.parseInt(getValueOrZero("Superfan")));
                if ("0".equals(getValueOrZero("Superfan"))) {
                    payload.properties.remove("Superfan");
                }
                payload.properties.put("Feedback", Integer.parseInt(getValueOrZero("Feedback")));
                if ("0".equals(getValueOrZero("Feedback"))) {
                    payload.properties.remove("Feedback");
                }
                payload.properties.put("Menu_Notifications", Integer.parseInt(getValueOrZero("Menu_Notifications")));
                if ("0".equals(getValueOrZero("Menu_Notifications"))) {
                    payload.properties.remove("Menu_Notifications");
                }
                payload.properties.put("Playlist_withoutN", Integer.parseInt(getValueOrZero("Playlist_withoutN")));
                if ("0".equals(getValueOrZero("Playlist_withoutN"))) {
                    payload.properties.remove("Playlist_withoutN");
                }
                payload.properties.put("Hearts", Integer.parseInt(getValueOrZero("Hearts")));
                if ("0".equals(getValueOrZero("Hearts"))) {
                    payload.properties.remove("Hearts");
                }
                payload.properties.put("MenuRewards", Integer.parseInt(getValueOrZero("MenuRewards")));
                if ("0".equals(getValueOrZero("MenuRewards"))) {
                    payload.properties.remove("MenuRewards");
                }
                payload.properties.put("Browser", Integer.parseInt(getValueOrZero("Browser")));
                if ("0".equals(getValueOrZero("Browser"))) {
                    payload.properties.remove("Browser");
                }
                payload.properties.put("Player", Integer.parseInt(getValueOrZero("Player")));
                if ("0".equals(getValueOrZero("Player"))) {
                    payload.properties.remove("Player");
                }
                payload.properties.put("Connect", Integer.parseInt(getValueOrZero("Connect")));
                if ("0".equals(getValueOrZero("Connect"))) {
                    payload.properties.remove("Connect");
                }
                payload.properties.put("Artists_withoutN", Integer.parseInt(getValueOrZero("Artists_withoutN")));
                if ("0".equals(getValueOrZero("Artists_withoutN"))) {
                    payload.properties.remove("Artists_withoutN");
                }
                payload.properties.put("Purchases", Integer.parseInt(getValueOrZero("Purchases")));
                if ("0".equals(getValueOrZero("Purchases"))) {
                    payload.properties.remove("Purchases");
                }
                payload.properties.put("Help", Integer.parseInt(getValueOrZero("Help")));
                if ("0".equals(getValueOrZero("Help"))) {
                    payload.properties.remove("Help");
                }
                payload.properties.put("Articon", Integer.parseInt(getValueOrZero("Articon")));
                if ("0".equals(getValueOrZero("Articon"))) {
                    payload.properties.remove("Articon");
                }
                payload.properties.put("FanBoard", Integer.parseInt(getValueOrZero("FanBoard")));
                if ("0".equals(getValueOrZero("FanBoard"))) {
                    payload.properties.remove("FanBoard");
                }


                // This is a second check on the built object. Example: every counter is "0", a
                // platform is set and the status is "". The gate passes on the platform, the entry
                // is removed, nothing is found here, so no event is logged and no key is reset.
                if (payload.properties.has("Playlist_withoutN") ||
                        payload.properties.has("Hearts") ||
                        payload.properties.has("MenuRewards") ||
                        payload.properties.has("Browser") ||
                        payload.properties.has("Player") ||
                        payload.properties.has("Connect") ||
                        payload.properties.has("Artists_withoutN") ||
                        payload.properties.has("Purchases") ||
                        payload.properties.has("Help") ||
                        payload.properties.has("Articon") ||
                        payload.properties.has("FanBoard") ||
                        payload.properties.has("Menu_Notifications") ||
                        payload.properties.has("Feedback") ||
                        payload.properties.has("Superfan") ||
                        payload.properties.has(getValueOrEmpty("LOG_IN_OUT_PLATFORM"))) {
                    logEvent(payload.eventName, payload.properties);
                    new StringBuilder("needs.eventProperties = ").append(payload.properties);

                    // The reset covers all fourteen counters and LOG_IN_OUT_STATUS but not
                    // LOG_IN_OUT_PLATFORM. A platform left set keeps passing the gate on later
                    // calls, and those calls log nothing unless a status or a counter appears.
                    SysApplication.syncCache.put("Feedback", "0");
                    SysApplication.syncCache.put("Menu_Notifications", "0");
                    SysApplication.syncCache.put("Playlist_withoutN", "0");
                    SysApplication.syncCache.put("Hearts", "0");
                    SysApplication.syncCache.put("MenuRewards", "0");
                    SysApplication.syncCache.put("Browser", "0");
                    SysApplication.syncCache.put("Player", "0");
                    SysApplication.syncCache.put("Connect", "0");
                    SysApplication.syncCache.put("Artists_withoutN", "0");
                    SysApplication.syncCache.put("Purchases", "0");
                    SysApplication.syncCache.put("Help", "0");
                    SysApplication.syncCache.put("Articon", "0");
                    SysApplication.syncCache.put("FanBoard", "0");
                    SysApplication.syncCache.put("Superfan", "0");
                    SysApplication.syncCache.put("LOG_IN_OUT_STATUS", "");
                }
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
