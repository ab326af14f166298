/*
 * Holds content-limit settings that Gson fills from JSON: a cool-down time, a content limit and a
 * limit cooling time, each mapped from a snake_case key. The Integer fields stay null when their
 * key is absent, so callers must allow for null.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ContentLimitConfig
{
    @SerializedName("cool_down_time")
    @Expose
    public Integer coolDownTime;
    @SerializedName("content_limit")
    @Expose
    public Integer contentLimit;
    @SerializedName("content_limit_cooling_time")
    @Expose
    public Integer contentLimitCoolingTime;

    public final Integer getCoolDownTime()
    {
        return coolDownTime;
    }

    public final Integer getContentLimit()
    {
        return contentLimit;
    }

    public final Integer getContentLimitCoolingTime()
    {
        return contentLimitCoolingTime;
    }
}
