/*
 * Logs one "VideoWatch" event per call to track. The event carries the video id, tick, kbps and
 * the current network type. The arguments are copied into fields, a new EventPayload is built on
 * every call, and the event is logged only when the tick is positive. getNetworkType turns the
 * value from NetworkType.networkType into a label.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.playback.NetworkType;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public final class VideoWatchEvent extends AmplitudeHelper {

    private static VideoWatchEvent instance = new VideoWatchEvent();

    private EventPayload payload;

    /**
     * Video ID.
     */
    private long videoId;

    private long tick;

    private long kbps;

    private VideoWatchEvent() {
    }

    public static VideoWatchEvent getInstance() {
        return instance;
    }

    /**
     * Unlike the cached-value events, the data comes from the arguments and nothing is read from
     * or cleared in the cache. The fields keep the last tracked values between calls.
     */
    public final void track(long vid, long tick, long kbps) {

        videoId = vid;
        this.tick = tick;
        this.kbps = kbps;

        try {
            payload = new EventPayload(this);
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "VideoWatch";

            // A tick of 0 or below logs nothing. For example, track(42, 30, 800) sends videoID 42,
            // tick 30 and kbps 800, plus the network label.
            if (isNonEmpty(String.valueOf(videoId)) && this.tick > 0) {
                payload.eventProperties.put("videoID", videoId);
                payload.eventProperties.put("tick", this.tick);
                payload.eventProperties.put("kbps", this.kbps);
                payload.eventProperties.put("NetworkType", getNetworkType());

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);
            }
        } catch (Exception e) {
            // Catching Exception keeps any failure from reaching the playback code that calls
            // track.
            Log.e("VideoWatch", "send = " + e);
        }
    }

    /**
     * Maps the result of NetworkType.networkType: 1 gives "Wifi", 2 gives "Carrier", and any other
     * value gives "Wired".
     */
    private String getNetworkType() {
        String string;

        switch (NetworkType.networkType(SysApplication.getInstance().getApplicationContext())) {
            case 1:
                string = "Wifi";
                break;

            case 2:
                string = "Carrier";
                break;

            default:
                string = "Wired";
        }

        return string;
    }

}
