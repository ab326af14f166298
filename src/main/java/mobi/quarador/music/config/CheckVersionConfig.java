/*
 * Gson model for the check_version key, holding only the android VersionInfo, which getAndroid
 * returns.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CheckVersionConfig
{
    @SerializedName("android")
    @Expose
    public VersionInfo android;

    public final VersionInfo getAndroid()
    {
        return android;
    }
}
