package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feature switch sent as a boolean, with the auto boost switch of the same feature.
 */
public final class FlagConfig
{
    @SerializedName("enabled")
    @Expose
    public boolean enabled;

    @SerializedName("auto_boost_enabled")
    @Expose
    public boolean autoBoostEnabled;
}
