package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feature switch sent as a number: 0 is off.
 */
public final class SwitchConfig
{
    @SerializedName("enabled")
    @Expose
    public int enabled;
}
