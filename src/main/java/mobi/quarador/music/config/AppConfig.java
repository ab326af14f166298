/*
 * Gson model of the whole app configuration, with each JSON key mapped to its own sub-config
 * object. ConfigManager merges this type, caches it in config.txt and exposes it through its
 * static config field.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig
{
    /**
     * Every field is an object, so a key missing from the JSON leaves it null; callers of the
     * getters must handle null.
     */
    @SerializedName("post_interval")
    @Expose
    public ContentLimitConfig postInterval;

    @SerializedName("promotion")
    @Expose
    public PromotionConfig promotion;

    @Expose
    @SerializedName("heart")
    public HeartConfig heart;

    @Expose
    @SerializedName("comment_interval")
    public CommentIntervalConfig commentInterval;

    /**
     * Holds version info per platform; see CheckVersionConfig.
     */
    @Expose
    @SerializedName("check_version")
    public CheckVersionConfig checkVersion;

    @SerializedName("misc")
    @Expose
    public MiscConfig misc;

    @SerializedName("notification")
    @Expose
    public NotificationConfig notification;
    @Expose
    @SerializedName("emoji")
    public EmojiConfig emoji;

    @SerializedName("subscription")
    @Expose
    public SubscriptionConfig subscription;

    @SerializedName("fanfeed")
    @Expose
    public FanFeedConfig fanfeed;

    @SerializedName("feed")
    @Expose
    public FeedConfig feed;

    @SerializedName("store")
    @Expose
    public StoreConfig store;

    /**
     * realTimeMessage and pushConfig share the SwitchConfig type but are read from different keys.
     */
    @SerializedName("real_time_message")
    @Expose
    public SwitchConfig realTimeMessage;

    @SerializedName("push_config")
    @Expose
    public SwitchConfig pushConfig;

    @SerializedName("feature")
    @Expose
    public FeatureConfig feature;

    /**
     * fan_feed fills this FlagConfig, while the separate fanfeed key fills the FanFeedConfig field
     * above.
     */
    @SerializedName("fan_feed")
    @Expose
    public FlagConfig fanFeed;

    @SerializedName("superfan")
    @Expose
    public FlagConfig superfan;

    @SerializedName("superfan_post")
    @Expose
    public FlagConfig superfanPost;

    @SerializedName("settings")
    @Expose
    public SettingsConfig settings;

    @SerializedName("experiment")
    @Expose
    public ExperimentConfig experiment;

    @SerializedName("event_queue")
    @Expose
    public EventQueueConfig eventQueue;

    /**
     * user_limits and artist_limits both use DurationLimitConfig.
     */
    @SerializedName("user_limits")
    @Expose
    public DurationLimitConfig userLimits;

    @SerializedName("artist_limits")
    @Expose
    public DurationLimitConfig artistLimits;

    @SerializedName("camera_tool")
    @Expose
    public CameraToolConfig cameraTool;

    /**
     * Leaves all sub-configs null until Gson fills them.
     */
    public AppConfig()
    {
    }

    /**
     * Only some fields have getters; the rest, such as heart, feed and feature, are read through
     * the public fields.
     */
    public final ContentLimitConfig getPostInterval()
    {
        return postInterval;
    }

    public final PromotionConfig getPromotion()
    {
        return promotion;
    }

    public final CommentIntervalConfig getCommentInterval()
    {
        return commentInterval;
    }

    public final CheckVersionConfig getCheckVersion()
    {
        return checkVersion;
    }

    public final MiscConfig getMisc()
    {
        return misc;
    }

    public final NotificationConfig getNotification()
    {
        return notification;
    }

    public final EmojiConfig getEmoji()
    {
        return emoji;
    }

    public final SubscriptionConfig getSubscription()
    {
        return subscription;
    }

    public final FanFeedConfig getFanfeed()
    {
        return fanfeed;
    }

    public final StoreConfig getStore()
    {
        return store;
    }
}
