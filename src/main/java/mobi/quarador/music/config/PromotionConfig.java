/*
 * Carries a promotion's campaign name, start and end times and URL, filled by Gson from snake_case
 * JSON keys. The times are kept as raw strings, and nothing here parses or checks them.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PromotionConfig
{
    @SerializedName("campaign")
    @Expose
    public String campaign;
    @SerializedName("start_time")
    @Expose
    public String startTime;
    @SerializedName("end_time")
    @Expose
    public String endTime;
    @SerializedName("url")
    @Expose
    public String url;

    /**
     * Wraps each of the four fields in single quotes; a null field prints as 'null', e.g.
     * campaign='null'.
     */
    @Override
    public final String toString()
    {
        return "Promotion{campaign='" + this.campaign + '\'' + ", startTime='" + this.startTime + '\'' + ", endTime='" + this.endTime + '\'' + ", url='" + this.url + '\'' + '}';
    }

    public final String getCampaign()
    {
        return campaign;
    }

    public final String getStartTime()
    {
        return startTime;
    }

    public final String getEndTime()
    {
        return endTime;
    }

    public final String getUrl()
    {
        return url;
    }
}
