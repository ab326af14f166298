/*
 * Two Gson-mapped Integer values, refresh and browse, read directly with no accessors; null when
 * absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefreshConfig
{
    @SerializedName("refresh")
    @Expose
    public Integer refresh;
    @SerializedName("browse")
    @Expose
    public Integer browse;
}
