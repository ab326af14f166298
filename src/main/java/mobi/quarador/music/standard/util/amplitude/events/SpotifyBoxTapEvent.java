/*
 * Sends a "SpotifyBoxTap" event with one "option" property, taken from the value stored under
 * SPOTIFY_OPTION, and only when that value is "singin", "drop", "later" or "back". Callers reach
 * it through the shared instance from getInstance(). After a successful logEvent the stored option
 * is set back to "", so the same tap is not reported again on the next call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * <p>Reports which option was chosen on the Spotify box.</p>
 */

public class SpotifyBoxTapEvent extends AmplitudeHelper {

    private static SpotifyBoxTapEvent instance = null;

    private EventPayload payload = new EventPayload(this);

    /**
     * Creates the single instance on first use. The second null check runs inside the class lock,
     * so two threads that both saw null construct only one object.
     */
    public static SpotifyBoxTapEvent getInstance() {
        if (instance == null) {
            synchronized(SpotifyBoxTapEvent.class) {
                if (instance == null) {
                    instance = new SpotifyBoxTapEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is returned. Any exception is only written to the log under the tag "SpotifyBoxTap".
     */
    public final void send() {
        try {
            payload.eventProperties = new JSONObject();
            payload.eventType = "SpotifyBoxTap"; //eventType
            payload.propertyName = "option"; //eventProperties name
            payload.propertyValue = getValueOrEmpty("SPOTIFY_OPTION"); //eventProperties values
            // Any other value, including an empty one, sends nothing and leaves the stored option
            // untouched.
            if (isNonEmpty(payload.propertyValue) && ("singin".equals(payload.propertyValue)|| "drop".equals(payload.propertyValue)|| "later".equals(payload.propertyValue)|| "back".equals(payload.propertyValue))){
                payload.eventProperties.put(payload.propertyName, payload.propertyValue);
                logEvent(payload.eventType, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
                // Clearing runs after logEvent, so a later send() finds "" and skips until a new
                // option is stored.
                SysApplication.syncCache.put("SPOTIFY_OPTION", "");

            }else {
                new StringBuilder("needs.value = ").append(payload.propertyValue);
            }
        }catch (Exception e){
            Log.e("SpotifyBoxTap","send = " + e);
        }



    }
}
