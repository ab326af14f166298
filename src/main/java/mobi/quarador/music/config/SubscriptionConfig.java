/*
 * Subscription settings that Gson maps from five JSON keys. Only enable, subsSku and
 * enableSubscriptionButton have accessors, so enabled and showBadge are read directly.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubscriptionConfig
{
    @SerializedName("enable")
    @Expose
    public boolean enable;
    @SerializedName("subsSku")
    @Expose
    public String subsSku;

    /**
     * This is a separate key from enable and fills a separate field; isEnable() reads only enable.
     */
    @SerializedName("enabled")
    @Expose
    public boolean enabled;

    @SerializedName("show_badge")
    @Expose
    public boolean showBadge;
    @SerializedName("enable_subscription_button")
    @Expose
    public boolean enableSubscriptionButton;

    public final boolean isEnable()
    {
        return enable;
    }

    public final String getSubsSku()
    {
        return subsSku;
    }

    public final boolean isEnableSubscriptionButton()
    {
        return enableSubscriptionButton;
    }
}
