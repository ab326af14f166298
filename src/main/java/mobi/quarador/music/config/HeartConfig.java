package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The heart (currency) section of the app config; the app reads none of its values.
 */
public final class HeartConfig
{
}
