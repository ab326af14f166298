package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Longest video a user may trim and an artist may upload, in seconds.
 */
public final class DurationLimitConfig
{
    @SerializedName("max_trim_duration")
    @Expose
    public int maxTrimDuration;

    @SerializedName("max_video_duration")
    @Expose
    public int maxVideoDuration;
}
