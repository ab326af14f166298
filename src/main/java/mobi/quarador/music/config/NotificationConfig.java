/*
 * Gson model of notification settings: an int flag from is_pubnub that is 0 when absent, plus
 * publish and subscribe key strings that are null when absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NotificationConfig
{
    @SerializedName("is_pubnub")
    @Expose
    public int pubnub;

    @SerializedName("publishKey")
    @Expose
    public String publishKey;

    @SerializedName("subscribeKey")
    @Expose
    public String subscribeKey;

    public NotificationConfig()
    {
    }

    public final int getPubnub()
    {
        return pubnub;
    }

    public final String getPublishKey()
    {
        return publishKey;
    }

    public final String getSubscribeKey()
    {
        return subscribeKey;
    }
}
