/*
 * Reports presses of the menu button as the MenuButton event. send reads MenuButton_withoutN and,
 * only when it is nonzero, logs it as an integer property of the same name. It then writes "0"
 * back under that key in SysApplication.syncCache. getInstance returns one lazily created
 * instance, and its payload is refilled on every call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuButtonEvent extends AmplitudeHelper {

    private EventPayload payload = new EventPayload(MenuButtonEvent.this);

    private static MenuButtonEvent instance;

    public static MenuButtonEvent getInstance() {
        if (instance == null) {
            synchronized (MenuButtonEvent.class) {
                if (instance == null) {
                    instance = new MenuButtonEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = "MenuButton";
            String value = getValueOrZero("MenuButton_withoutN");
            if (isNonZero(value)) {
                // Non-numeric text throws NumberFormatException, which is not among the caught
                // types.
                payload.properties.put("MenuButton_withoutN", Integer.parseInt(value));
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                SysApplication.syncCache.put("MenuButton_withoutN", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
