/*
 * Gson model of feed settings, read directly through public fields because there are no getters.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FeedConfig
{

    public FeedConfig()
    {
    }
    @SerializedName("is_hide_other_fans_superstar_number")
    @Expose
    public boolean hideOtherFansSuperstarNumber;

    @SerializedName("is_auto_boost")
    @Expose
    public boolean autoBoost;

    /**
     * The boxed fields are null when absent, while the booleans default to false.
     */
    @SerializedName("boost_accelerate")
    @Expose
    public Integer boostAccelerate;

    @SerializedName("ads_key_android")
    @Expose
    public String adsKeyAndroid;

    @SerializedName("superstar_length")
    @Expose
    public Integer superstarLength;
}
