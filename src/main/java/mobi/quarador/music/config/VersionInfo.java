/*
 * Gson model of one platform's version info: master, newest and must version strings, plus
 * optional and must period bounds as nullable Integers.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VersionInfo
{
    /**
     * Some fields are private and some public, but every field has a getter and Gson fills both
     * kinds.
     */
    @SerializedName("master")
    @Expose
    private String master;

    @SerializedName("newest")
    @Expose
    public String newest;

    /**
     * The period values are boxed, so an omitted key gives null and callers must check before
     * unboxing.
     */
    @SerializedName("optional_start_period")
    @Expose
    private Integer optionalStartPeriod;

    @SerializedName("optional_max_period")
    @Expose
    public Integer optionalMaxPeriod;

    @SerializedName("must")
    @Expose
    public String must;

    @SerializedName("must_start_period")
    @Expose
    private Integer mustStartPeriod;

    @SerializedName("must_max_period")
    @Expose
    public Integer mustMaxPeriod;

    public final String getMaster()
    {
        return master;
    }

    public final String getNewest()
    {
        return newest;
    }

    public final String getMust()
    {
        return must;
    }

    public final Integer getOptionalStartPeriod()
    {
        return optionalStartPeriod;
    }

    public final Integer getOptionalMaxPeriod()
    {
        return optionalMaxPeriod;
    }

    public final Integer getMustStartPeriod()
    {
        return mustStartPeriod;
    }

    public final Integer getMustMaxPeriod()
    {
        return mustMaxPeriod;
    }
}
