/*
 * Gson model of emoji settings. The int fields open and enabled stay 0 when their keys are absent,
 * and only open and widgetLink have getters.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class EmojiConfig
{
    @SerializedName("is_open")
    @Expose
    public int open;

    @SerializedName("widget_link")
    @Expose
    public String widgetLink;

    @SerializedName("enabled")
    @Expose
    public int enabled;

    @SerializedName("url")
    @Expose
    public String url;

    public EmojiConfig()
    {
    }

    public final int getOpen()
    {
        return open;
    }

    public final String getWidgetLink()
    {
        return widgetLink;
    }
}
