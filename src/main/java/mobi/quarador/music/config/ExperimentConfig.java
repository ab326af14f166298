/*
 * Holds two boolean switches that Gson fills from the snake_case keys named in SerializedName; an
 * absent key leaves false.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Experimental switches of the feed.
 */
public final class ExperimentConfig
{
    @SerializedName("hide_stars")
    @Expose
    public boolean hideStars;

    @SerializedName("auto_boost_enabled")
    @Expose
    public boolean autoBoostEnabled;
}
