/*
 * Reports the "CheckRewardsItem" count as a "ClicksOnRewardsPage" event. send reads the value
 * through the inherited getValueOrZero, logs it as an integer through logEvent when isNonZero
 * accepts it, and afterwards stores "0" in SysApplication.syncCache under that key. getInstance
 * returns one object built on first use. Every send replaces the payload properties with a new
 * JSONObject.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ClicksOnRewardsPageEvent extends AmplitudeHelper {
    private static ClicksOnRewardsPageEvent instance;
    private EventPayload payload = new EventPayload(this);

    // Constructor
    public ClicksOnRewardsPageEvent() {}

    // Lazily creates the shared instance.
    public static ClicksOnRewardsPageEvent getInstance() {
        if (instance == null) {
            synchronized (ClicksOnRewardsPageEvent.class) {
                if (instance == null) {
                    instance = new ClicksOnRewardsPageEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {
            // initialize event variables.
            payload.properties = new JSONObject();
            // propertyName must be set before the getValueOrZero call below, which uses it as the
            // lookup key; setting eventName first or second makes no difference.
            payload.propertyName = "CheckRewardsItem";
            payload.eventName = "ClicksOnRewardsPage";
            payload.propertyValue = getValueOrZero(payload.propertyName);

            // Example: "2" goes out as {"CheckRewardsItem":2}, and then the key is reset to "0".
            if (isNonZero(payload.propertyValue)) {
                payload.properties.put(payload.propertyName, Integer.parseInt(payload.propertyValue));

                // send broadcast to amplitude.
                logEvent(payload.eventName, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                // reset the value to 0.
                SysApplication.syncCache.put(payload.propertyName, "0");
            }
        } catch (JSONException | NullPointerException e) {
            // parseInt on non-numeric text throws NumberFormatException, which is not caught here,
            // so it propagates to the caller, and no reset happens.
            Log.e("ClicksOnRewardsPage", "send = " + e);
        }
    }
}
