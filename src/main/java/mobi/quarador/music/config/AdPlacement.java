/*
 * Gson model of a single ad placement, as found in the placements list of AdConfig, read through
 * plain getters.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class AdPlacement
{
    @SerializedName("pid")
    @Expose
    public String pid;

    @SerializedName("uiid")
    @Expose
    public String uiid;

    /**
     * The JSON key trigger maps to refreshConfig and invalid maps to limitConfig; neither of these
     * has a getter here.
     */
    @SerializedName("trigger")
    @Expose
    public RefreshConfig refreshConfig;

    /**
     * Boxed Integer and Double fields stay null when the JSON omits them, so callers must check
     * before unboxing.
     */
    @SerializedName("start")
    @Expose
    public Integer start;

    @SerializedName("freq")
    @Expose
    public Integer freq;

    @SerializedName("rate")
    @Expose
    public Double rate;

    @SerializedName("invalid")
    @Expose
    public LimitConfig limitConfig;

    @SerializedName("network")
    @Expose
    public List<String> network;

    @SerializedName("type")
    @Expose
    public List<String> type;

    /**
     * Both lists start empty, so a placement without network or type keys still returns non-null
     * lists.
     */
    public AdPlacement()
    {
        network = new ArrayList<>();
        type = new ArrayList<>();
    }

    public final String getPid()
    {
        return pid;
    }

    public final String getUiid()
    {
        return uiid;
    }

    public final Integer getStart()
    {
        return start;
    }

    public final Integer getFreq()
    {
        return freq;
    }

    public final Double getRate()
    {
        return rate;
    }

    public final List<String> getNetwork()
    {
        return network;
    }

    public final List<String> getType()
    {
        return type;
    }
}
