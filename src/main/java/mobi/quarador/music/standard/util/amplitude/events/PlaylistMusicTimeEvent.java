/*
 * Reports playlist listening counts per source (MyMusic, RewardSongs, EmbeddedStreamingSongs,
 * SoundCloudAdded, EmbeddedSongs) for either the foreground or the background phase, reading
 * counters with an "_F" or "_B" suffix from the sync cache. send picks the phase from the cache's
 * "ListeningStatus" entry. sendListeningStatus always reads the "_B" counters and labels them with
 * the caller's string. Both methods send only when at least one count is non-zero, drop zero
 * entries, add an "AddingHearts" figure, log the event and call resetCounters. The listeningStatus
 * field carries the chosen phase into resetCounters, so it must be set before that call and
 * cleared only after it.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistMusicTimeEvent extends AmplitudeHelper {
    private static PlaylistMusicTimeEvent instance;
    private EventPayload helper = new EventPayload(this);
    /**
     * Holds "F", "B" or "". The send methods set it, resetCounters reads it, and it returns to ""
     * after each event that is actually logged.
     */
    private String listeningStatus = "";

    public PlaylistMusicTimeEvent() {
    }

    public static PlaylistMusicTimeEvent getInstance() {
        if (instance == null)
            synchronized (PlaylistMusicTimeEvent.class) {
                if (instance == null)
                    instance = new PlaylistMusicTimeEvent();
            }
        return instance;
    }

    /**
     * The argument goes out unchanged as ListeningStatus, but the counts always come from the "_B"
     * keys and the phase is fixed to "B". Only the background counters are cleared afterwards.
     */
    public final void sendListeningStatus(String string) {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "PlaylistMusicTime";

            listeningStatus = "B";
            helper.properties.put("ListeningStatus", string);
            helper.properties.put("MyMusic", Integer.parseInt(getValueOrZero("MY_MUSIC_B")));
            helper.properties.put("RewardSongs", Integer.parseInt(getValueOrZero("REWARD MUSIC_B")));
            helper.properties.put("EmbeddedStreamingSongs", Integer.parseInt(getValueOrZero("SC_STREAM_B")));
            helper.properties.put("SoundCloudAdded", Integer.parseInt(getValueOrZero("SC_STREAM_ADD_B")));
            helper.properties.put("EmbeddedSongs", Integer.parseInt(getValueOrZero("EMBEDDED_SONG_B")));

            // Android's JSONObject.getString turns the stored ints into their text, so these tests
            // see strings like "0" or "4". The event goes out if any one of the five passes
            // isNonZero.
            if (isNonZero(helper.properties.getString("MyMusic")) || isNonZero(helper.properties.getString("RewardSongs")) || isNonZero(helper.properties.getString
                                                                                                                                                        ("EmbeddedStreamingSongs")) || isNonZero(helper.properties.getString("SoundCloudAdded")) || isNonZero(helper.properties.getString("EmbeddedSongs"))) {
                // Zero counts are removed one by one, so the event lists only sources with plays.
                // For example, MyMusic 4 with all others 0 sends just MyMusic:4 beside the status
                // and hearts.
                if ("0".equals(helper.properties.getString("MyMusic")))
                    helper.properties.remove("MyMusic");
                if ("0".equals(helper.properties.getString("RewardSongs")))
                    helper.properties.remove("RewardSongs");
                if ("0".equals(helper.properties.getString("EmbeddedStreamingSongs")))
                    helper.properties.remove("EmbeddedStreamingSongs");
                if ("0".equals(helper.properties.getString("SoundCloudAdded")))
                    helper.properties.remove("SoundCloudAdded");
                if ("0".equals(helper.properties.getString("EmbeddedSongs")))
                    helper.properties.remove("EmbeddedSongs");

                // A plain "0" from getFormattedValue is rewritten to "0.00" before being parsed as
                // a double.
                String helperValue = getFormattedValue("AddingHearts_playlistmusictime");
                if ("0".equals(helperValue))
                    helperValue = "0.00";
                // substring(0, 12) of the cache key yields the property name "AddingHearts"; the
                // cache itself keeps the full key.
                helper.properties.put("AddingHearts_playlistmusictime".substring(0, 12), Double.parseDouble(helperValue));

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                resetCounters();
                listeningStatus = "";
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }

    /**
     * Reads the phase from the cache rather than taking it as an argument. The phase it reports
     * and resets is the opposite of the stored status.
     */
    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "PlaylistMusicTime";

            String valueListeningStatus = getValueOrEmpty("ListeningStatus");

            // "AppInForeground" sends the "_B" counters labelled "Background" and sets phase "B";
            // "AppInBackground" does the reverse with the "_F" counters and "F".
            if ("AppInForeground".equals(valueListeningStatus)) {//app前台进来的
                listeningStatus = "B";

                helper.properties.put("ListeningStatus", "Background");
                helper.properties.put("MyMusic", Integer.parseInt(getValueOrZero("MY_MUSIC_B")));
                helper.properties.put("RewardSongs", Integer.parseInt(getValueOrZero("REWARD MUSIC_B")));
                helper.properties.put("EmbeddedStreamingSongs", Integer.parseInt(getValueOrZero("SC_STREAM_B")));
                helper.properties.put("SoundCloudAdded", Integer.parseInt(getValueOrZero("SC_STREAM_ADD_B")));
                helper.properties.put("EmbeddedSongs", Integer.parseInt(getValueOrZero("EMBEDDED_SONG_B")));
            }
            // The two ifs are independent. Any other status, including "", puts no keys, so the
            // first getString below throws JSONException, which is logged with nothing sent or
            // reset.
            if ("AppInBackground".equals(valueListeningStatus)) {//app后台进来的
                listeningStatus = "F";

                helper.properties.put("ListeningStatus", "Foreground");
                helper.properties.put("MyMusic", Integer.parseInt(getValueOrZero("MY_MUSIC_F")));
                helper.properties.put("RewardSongs", Integer.parseInt(getValueOrZero("REWARD MUSIC_F")));
                helper.properties.put("EmbeddedStreamingSongs", Integer.parseInt(getValueOrZero("SC_STREAM_F")));
                helper.properties.put("SoundCloudAdded", Integer.parseInt(getValueOrZero("SC_STREAM_ADD_F")));
                helper.properties.put("EmbeddedSongs", Integer.parseInt(getValueOrZero("EMBEDDED_SONG_F")));
            }

            if (isNonZero(helper.properties.getString("MyMusic")) || isNonZero(helper.properties.getString("RewardSongs")) || isNonZero(helper.properties.getString
                                                                                                                                                        ("EmbeddedStreamingSongs")) || isNonZero(helper.properties.getString("SoundCloudAdded")) || isNonZero(helper.properties.getString("EmbeddedSongs"))) {
                if ("0".equals(helper.properties.getString("MyMusic")))
                    helper.properties.remove("MyMusic");
                if ("0".equals(helper.properties.getString("RewardSongs")))
                    helper.properties.remove("RewardSongs");
                if ("0".equals(helper.properties.getString("EmbeddedStreamingSongs")))
                    helper.properties.remove("EmbeddedStreamingSongs");
                if ("0".equals(helper.properties.getString("SoundCloudAdded")))
                    helper.properties.remove("SoundCloudAdded");
                if ("0".equals(helper.properties.getString("EmbeddedSongs")))
                    helper.properties.remove("EmbeddedSongs");

                // In the background phase the hearts property is always 0.00; only the foreground
                // phase reads the cached hearts value.
                if ("B".equals(listeningStatus))//归零
                    helper.properties.put("AddingHearts_playlistmusictime".substring(0, 12), 0.00);
                else
                    helper.properties.put("AddingHearts_playlistmusictime".substring(0, 12), Double.parseDouble(getFormattedValue("AddingHearts_playlistmusictime")));

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                // resetCounters reads listeningStatus, so the field must be cleared after this
                // call. Swapping the two lines would skip the phase-specific reset.
                resetCounters();
                listeningStatus = "";
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }

    /**
     * Always zeroes the five entries stored under the bare property names and the hearts entry. It
     * then zeroes one suffix set chosen by listeningStatus: "_F" for "F", "_B" for "B", neither
     * for "".
     */
    private void resetCounters() {
        //不管是不是总是0，都需要重置
        String[] allCounters = new String[]{
                "MyMusic",
                "RewardSongs",
                "EmbeddedStreamingSongs",
                "SoundCloudAdded",
                "EmbeddedSongs",
        };

        String[] TargetCountersF = new String[]{
                "MY_MUSIC_F",
                "REWARD MUSIC_F",
                "SC_STREAM_F",
                "SC_STREAM_ADD_F",
                "EMBEDDED_SONG_F",
        };
        String[] TargetCountersB = new String[]{
                "MY_MUSIC_B",
                "REWARD MUSIC_B",
                "SC_STREAM_B",
                "SC_STREAM_ADD_B",
                "EMBEDDED_SONG_B",
        };

        for (String counter : allCounters) {
            SysApplication.syncCache.put(counter, "0");
        }
        if ("F".equals(listeningStatus))
            for (String counterF : TargetCountersF) {
                SysApplication.syncCache.put(counterF, "0");
            }
        if ("B".equals(listeningStatus))
            for (String counterB : TargetCountersB) {
                SysApplication.syncCache.put(counterB, "0");
            }

        SysApplication.syncCache.put("AddingHearts_playlistmusictime", "0");
    }
}
