package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * When queued playback events are sent: after threshold events or every flushDuration milliseconds.
 */
public final class EventQueueConfig
{
    @SerializedName("threshold")
    @Expose
    public int threshold;

    @SerializedName("flush_duration")
    @Expose
    public Integer flushDuration;
}
