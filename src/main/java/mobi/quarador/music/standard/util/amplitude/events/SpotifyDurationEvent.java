/*
 * Reports foreground or background duration as a "Spotify_Duration" event carrying one integer
 * property. Values are read under SD_Foreground and SD_Background. Foreground takes priority when
 * both are non-zero, so only one duration is sent per call and the background value waits for a
 * later send(). durationState records which branch was taken and decides which stored value is
 * reset to "0" after logging.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * <p>Reports the Spotify duration recorded in the foreground or in the background.</p>
 */

public class SpotifyDurationEvent extends AmplitudeHelper {

    private static SpotifyDurationEvent instance = null;

    private EventPayload payload = new EventPayload(this);
    /**
     * Set on every send() to F, B or UNPREDICTABLE and read only within that same call.
     */
    private String durationState;
    private static final String UNPREDICTABLE = "Unpredictable";
    private static final String F = "F";
    private static final String B = "B";
    public static SpotifyDurationEvent getInstance() {
        if (instance == null) {
            synchronized(SpotifyDurationEvent.class) {
                if (instance == null) {
                    instance = new SpotifyDurationEvent();
                }
            }
        }
        return instance;
    }

    public final void send() {
        try {

            payload.eventProperties = new JSONObject();
            payload.eventType = "Spotify_Duration";

            // substring(3) drops the three-character "SD_" prefix, so the property names sent are
            // "Foreground" and "Background".
            String sd1 = "SD_Foreground".substring(3); // remove 'SD_' prefix  //eventProperties name
            String sd2 = "SD_Background".substring(3); // remove 'SD_' prefix  //eventProperties name

            String sd1Value = getValueOrZero("SD_Foreground");
            String sd2Value = getValueOrZero("SD_Background");

            // Example: foreground "120" and background "45" give {"Foreground":120}, and "45"
            // stays stored. A non-numeric value makes parseInt throw, and the catch below handles
            // it.
            if (isNonZero(sd1Value)){
                payload.eventProperties.put(sd1, Integer.parseInt(sd1Value));
                durationState = F;
            }else if (isNonZero(sd2Value)){
                payload.eventProperties.put(sd2, Integer.parseInt(sd2Value));
                durationState = B;
            }else {
                durationState = UNPREDICTABLE;
            }

            // When both values are zero, nothing is logged and nothing is reset.
            if (!UNPREDICTABLE.equals(durationState)) {
                logEvent(payload.eventType, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);

                if (F.equals(durationState)) {
                    // Only the duration that was sent is reset. The other one is kept for the next
                    // call.
                    SysApplication.syncCache.put("SD_Foreground", "0");
                } else if (B.equals(durationState)) {
                    SysApplication.syncCache.put("SD_Background", "0");
                }else {
                    SysApplication.syncCache.put("SD_Foreground", "0");
                    SysApplication.syncCache.put("SD_Background", "0");
                }
            }


        }catch (Exception e){
            Log.e("Spotify_Duration","send = " + e);
        }

    }
}
