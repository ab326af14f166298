/*
 * Sends a "Spotify" event carrying either "Spotify_Premium" or, if that is empty,
 * "Spotify_Preview" from the cache, never both. Both entries are cleared on every call that gets
 * this far, even when nothing was sent. The singleton is built eagerly when the class loads and
 * the constructor is private, so getInstance is the only way to reach it.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpotifyEvent extends AmplitudeHelper {
    private static SpotifyEvent instance = new SpotifyEvent();
    private EventPayload helper = new EventPayload(this);
    private SpotifyEvent() {
    }

    public static SpotifyEvent getInstance() {
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "Spotify";

            String valueSP = getValueOrEmpty("Spotify_Premium");
            String valueSFP = getValueOrEmpty("Spotify_Preview");

            // Premium wins: when both values are set, Preview is not sent but is still erased
            // below.
            if (!TextUtils.isEmpty(valueSP)) {
                helper.properties.put("Spotify_Premium", valueSP);
                logEvent(helper.eventName, helper.properties);
            } else if (!TextUtils.isEmpty(valueSFP)){
                helper.properties.put("Spotify_Preview", valueSFP);
                logEvent(helper.eventName, helper.properties);
            }
            new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
            // The clearing sits outside both branches, so a value is discarded even on calls where
            // neither property was logged.
            SysApplication.syncCache.put("Spotify_Preview", "");
            SysApplication.syncCache.put("Spotify_Premium", "");

        } catch (JSONException | NullPointerException e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }
}
