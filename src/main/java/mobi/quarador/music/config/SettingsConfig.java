package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Display settings of the fan feed.
 */
public final class SettingsConfig
{
    @SerializedName("hide_star_count")
    @Expose
    public boolean hideStarCount;
}
