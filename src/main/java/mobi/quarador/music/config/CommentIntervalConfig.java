/*
 * Gson model of the comment_interval settings: four values read from the JSON and exposed through
 * getters.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CommentIntervalConfig
{
    /**
     * All four are boxed Integers, so an absent key yields null rather than 0 and any getter may
     * return null.
     */
    @Expose
    @SerializedName("cool_down_time")
    public Integer coolDownTime;

    @Expose
    @SerializedName("content_limit")
    public Integer contentLimit;

    @Expose
    @SerializedName("same_content_time")
    public Integer sameContentTime;

    @Expose
    @SerializedName("content_limit_cooling_time")
    public Integer contentLimitCoolingTime;

    public final Integer getCoolDownTime()
    {
        return coolDownTime;
    }

    public final Integer getContentLimit()
    {
        return contentLimit;
    }

    public final Integer getSameContentTime()
    {
        return sameContentTime;
    }

    public final Integer getContentLimitCoolingTime()
    {
        return contentLimitCoolingTime;
    }
}
