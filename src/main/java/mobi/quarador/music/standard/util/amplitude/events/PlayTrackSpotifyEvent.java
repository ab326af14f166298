/*
 * Sends one "Play_Track_Spotify" event built from a foreground or background play count plus the
 * track name and type held in the sync cache. The foreground count wins when both counts are set,
 * and the background count is used only when foreground fails isNonZero. After a send, both
 * counters are zeroed, but the name and type entries stay in the cache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class PlayTrackSpotifyEvent extends AmplitudeHelper {
    private static PlayTrackSpotifyEvent instance;
    private EventPayload helper = new EventPayload(this);

    public PlayTrackSpotifyEvent() {
    }

    public static PlayTrackSpotifyEvent getInstance() {
        if (instance == null)
            synchronized (PlayTrackSpotifyEvent.class) {
                if (instance == null)
                    instance = new PlayTrackSpotifyEvent();
            }
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "Play_Track_Spotify";

            // substring(4) strips the "PTS_" prefix, giving the property keys "Foreground",
            // "Background", "Name" and "Type".
            String keyF = "PTS_Foreground".substring(4);
            String keyB = "PTS_Background".substring(4);
            String valueF = getValueOrZero("PTS_Foreground");
            String valueB = getValueOrZero("PTS_Background");
            String keyName = "PTS_Name".substring(4);
            String keyType = "PTS_Type".substring(4);
            String valueName = getValueOrEmpty("PTS_Name");
            String valueType = getValueOrEmpty("PTS_Type");

            // Name and type must both be non-empty in either branch. For example, Foreground "5"
            // and Background "3" send {Foreground:5, Name, Type}, and resetCounters then discards
            // the background 3.
            if (isNonZero(valueF) && isNonEmpty(valueName) && isNonEmpty(valueType)) {
                helper.properties.put(keyF, Integer.parseInt(valueF));
                helper.properties.put(keyName, valueName);
                helper.properties.put(keyType, valueType);

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                // Resetting here rather than after the if/else means nothing is zeroed when
                // neither branch matched.
                resetCounters();
            } else if (isNonZero(valueB) && isNonEmpty(valueName) && isNonEmpty(valueType)) {
                helper.properties.put(keyB, Integer.parseInt(valueB));
                helper.properties.put(keyName, valueName);
                helper.properties.put(keyType, valueType);

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                resetCounters();
            }
        } catch (Exception e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }

    /**
     * Both counters are always zeroed together, so the side that was not sent is lost as well.
     */
    private static void resetCounters() {
        //不管是不是总是0，都需要重置
        SysApplication.syncCache.put("PTS_Foreground", "0");
        SysApplication.syncCache.put("PTS_Background", "0");
    }
}
