/*
 * Store settings that Gson reads from JSON: whether a widget and a menu entry are enabled, plus a
 * URL. A missing boolean key leaves its field false.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StoreConfig
{
    @SerializedName("is_enable_widget")
    @Expose
    public boolean enableWidget;
    @SerializedName("is_enable_menu")
    @Expose
    public boolean enableMenu;
    @SerializedName("url")
    @Expose
    public String url;

    /**
     * Uses the JSON-style names isEnableWidget and isEnableMenu in the output rather than the
     * field names.
     */
    @Override
    public final String toString()
    {
        return "Store{isEnableWidget=" + this.enableWidget + ", isEnableMenu=" + this.enableMenu + ", url='" + this.url + '\'' + '}';
    }

    public final boolean isEnableWidget()
    {
        return enableWidget;
    }

    public final boolean isEnableMenu()
    {
        return enableMenu;
    }

    public final String getUrl()
    {
        return url;
    }

}
