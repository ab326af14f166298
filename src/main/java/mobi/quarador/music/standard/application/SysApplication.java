/*
 * Sets up and holds the state that every screen shares. onCreate records the instance, derives the
 * package-based names, the screen size, fonts, image loaders, configs, stored settings and login
 * state, then wires the shared singletons and the tracker, and finally starts InitTask in the
 * background. Most other methods read or write the default SharedPreferences, so values such as
 * login, artist flag, hearts and hidden fans survive restarts, while the post, feed and comment
 * caches live only in memory. getInstance() and the static helpers that go through instance work
 * only once onCreate has run.
 */
package mobi.quarador.music.standard.application;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.duowan.mobile.netroid.Netroid;
import com.duowan.mobile.netroid.RequestQueue;
import com.evtelin.TrackingCenter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.okhttp.OkHttpClient;
import com.talmetec.events.UserIdentity;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.membership.model.ServiceTicket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.aggregate.provider.AlbumHolder;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.comment.ServerApi;
import mobi.quarador.music.config.AdConfig;
import mobi.quarador.music.config.AdConfigManager;
import mobi.quarador.music.config.AppConfig;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.config.FeedConfig;
import mobi.quarador.music.config.MiscConfig;
import mobi.quarador.music.config.PromotionConfig;
import mobi.quarador.music.standard.banner.BannerCallback;
import mobi.quarador.music.standard.banner.MoPubBanner;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.playback.EventQueue;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.service.ChatHeadService;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.streaming.SoundCloudClientId;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.AppIdCallback;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;

/**
 * The application: holds the process-wide state the screens share (login, user id, caches of
 * posts and comments, player flags) and creates the singletons nothing else creates.
 */
public class SysApplication extends Application {
    public static final String TAG = "SysApplication";
    /**
     * This is set at the start of onCreate. Before then getInstance() returns null and
     * getAppContext() throws a NullPointerException.
     */
    private static SysApplication instance;

    /** Counters and values the analytics events collect between sends. */
    public static Map<String, String> syncCache = Collections.synchronizedMap(new HashMap<String, String>());
    /** The signed-in member's id, 0 for a guest. */
    public static long userId;
    /**
     * loadLoginState reads it from "isLogin" and setLoggedIn writes it back. After
     * handleLoginSuccess it is true only for a member ticket.
     */
    public static boolean isLoggedIn;
    public static boolean loginShowing;
    /** The last part of the package name: the app's key on the servers. */
    public static String shortPackageName;
    /**
     * appName and deepLinkHost both equal shortPackageName, and context holds the full package
     * name. All three are set in onCreate.
     */
    public static String appName;
    public static String deepLinkHost;
    public static String context;
    public static String assignedSongName;
    public static String amplitudeApiKey;
    /**
     * When no choice is stored, the defaults come from the config's misc section, as set in
     * onCreate.
     */
    public static boolean switchMusicPlayOnStart;
    public static boolean switchVideoPlayOnStart;
    public static boolean switchAllNotification;
    public static Typeface appTypeface;
    public static Typeface defaultTypeface;
    /**
     * initNotification builds it once during onCreate. updatePlayButtonImage later changes its
     * play button.
     */
    public static RemoteViews notificationView;
    public static NotificationCompat.Builder notificationBuilder;

    public TrackingCenter tracker;
    public mobi.quarador.music.standard.util.AppConfig sharedPrefsManager;
    public Activity currentActivity;
    public final List<Activity> activities = new ArrayList<Activity>();
    public int screenWidth;
    public int screenHeight;
    /**
     * Set to screenWidth in onCreate, so an image slot is as tall as the screen is wide.
     */
    public int imageHeight;
    public boolean isTestMode;

    public FeedPostBean currentPost;
    public FeedComment selectedFeedComment;
    /**
     * TutorialCommentUploadCallback sets it to each uploaded comment.
     */
    public FeedComment pendingFeedComment;
    public FanFeedComment selectedFanFeedComment;
    public List<FeedPostBean> postCache = new ArrayList<FeedPostBean>();
    public List<FanFeedBean> fanFeedList = new ArrayList<FanFeedBean>();
    public List<PurchaseBean> postList;
    FanFeedBean currentFeed;
    /**
     * Keyed by commentKey as "type_postId_userId". clearComments drops every user of one type and
     * post by matching that prefix.
     */
    private final Map<String, SuperStarBean> commentCache = new HashMap<String, SuperStarBean>();

    public DeepLinkBean deepLinkData;
    public SysApplicationCallback pendingLoginAction;
    public ServiceTicket serviceTicket;
    /**
     * Boxed so that null means not yet read from preferences. isArtistAccount loads it lazily.
     */
    public Boolean isArtist;
    public Boolean showActionDot;
    public long lastTimestamp;
    public final AppInfo appInfo = new AppInfo();
    public final mobi.quarador.music.standard.session.AppForegroundTracker appForegroundTracker =
            new mobi.quarador.music.standard.session.AppForegroundTracker();
    public Map<String, Drawable> drawableCache;
    public MoPubBanner bannerAd;
    public String promotionUrl;
    public String promotionTitle;

    public boolean isPlaying;
    public boolean isPaused;
    public boolean musicInPause;
    public boolean activityResumed;
    public boolean hideMusicPlayerPage;
    public boolean dataLoaded;
    public boolean enabledFlag;
    public boolean closingApp;
    public boolean appActive;
    public boolean notificationShown;
    public boolean serviceRunning;
    public boolean isServiceStarted;

    public String instanceId;
    public String myNickName;
    public String appPackageName;
    /**
     * Null until getHideFanIds first loads it from the "hideFanIds" string set.
     */
    private Set<Long> hideFanIds;
    /**
     * Both clients are created lazily under the instance lock, by getOkHttpClient and
     * getRequestQueue.
     */
    private OkHttpClient okHttpClient;
    private RequestQueue requestQueue;

    public static SysApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code called further down that uses getInstance() gets this
        // object.
        instance = this;
        appPackageName = getPackageName();
        // lastIndexOf returns -1 when there is no dot, so the whole name is kept. For x.y.z the
        // result is z.
        shortPackageName = appPackageName.substring(appPackageName.lastIndexOf('.') + 1);
        appName = shortPackageName;
        deepLinkHost = shortPackageName;
        context = appPackageName;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        imageHeight = screenWidth;
        sharedPrefsManager = new mobi.quarador.music.standard.util.AppConfig(this);
        defaultTypeface = Typeface.DEFAULT;
        // If the font asset is missing or unreadable, startup falls back to the default typeface
        // instead of failing.
        try {
            appTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_type));
        } catch (RuntimeException e) {
            Log.e(TAG, "font not found: " + e);
            appTypeface = Typeface.DEFAULT;
        }
        // The image loader runs with three threads and a 50 MiB disk cache (50 * 1024 * 1024 =
        // 52,428,800 bytes).
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3).diskCacheSize(50 * 1024 * 1024).build());
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        // This runs before the preferences below because their defaults read ConfigManager.config.
        initConfig();

        MiscConfig misc = ConfigManager.config == null ? null : ConfigManager.config.misc;
        // A stored choice wins. Without one, auto-play is on only when the misc value is 1, and
        // off when the config or its misc section is missing.
        switchMusicPlayOnStart = prefs.getBoolean("switch_music_play_on_start_2", misc != null && misc.autoPlayMusic == 1);
        switchVideoPlayOnStart = prefs.getBoolean("switch_video_play_on_start", misc != null && misc.autoPlayVideo == 1);
        // Notifications default to on when nothing is stored.
        switchAllNotification = prefs.getBoolean("switch_all_notification", true);
        // userId must be loaded here, before it is copied into the tracker identity further down.
        loadLoginState();
        // This creates notificationView, which updatePlayButtonImage later changes.
        initNotification();

        // Each singleton below is created and given this application through its fields, so it
        // exists before any screen starts.
        AccountHelper.instance = new AccountHelper();
        AccountHelper.instance.context = this;
        EventQueue.instance = new EventQueue();
        EventQueue.instance.init(this);
        SoundCloudClientId.instance = new SoundCloudClientId();
        SoundCloudClientId.instance.context = this;
        AlbumHolder.instance = new AlbumHolder();
        AlbumHolder.instance.context = this;
        PlaylistManager.getInstance().context = this;
        ServerContentManager contentManager = ServerContentManager.getInstance();
        contentManager.context = this;
        contentManager.packageName = getPackageName();
        contentManager.prefs = prefs;
        contentManager.contentItems = new ArrayList<>();
        ForegroundTracker.instance = new ForegroundTracker();
        ForegroundTracker.instance.context = this;
        ForegroundTracker.instance.app = this;

        // getInstanceId creates and stores a random UUID on the first launch and returns the
        // stored one after that.
        instanceId = getInstanceId();
        UserIdentity identity = UserIdentity.getInstance();
        // A guest has userId 0 at this point, so the identity's id is "0" until InitCallback or
        // saveUserId replaces it.
        identity.userId = String.valueOf(userId);
        identity.userName = getMyNickName();
        // The tracker is built only after the identity has both its id and nick name.
        tracker = TrackingCenter.getInstance(this, identity);

        TaskCompletionSource<String> initSource = new TaskCompletionSource<>();
        // initSource is handed to InitTask, which Bolts runs on a background thread. onCreate does
        // not wait for it.
        Task.callInBackground(new InitTask(this, initSource));
    }

    /**
     * Loads the app and ad configs from the cache file, else from the bundled assets, then asks
     * for the remote ones when the network is up.
     */
    private void initConfig() {
        // One Gson instance serves both managers.
        Gson gson = new Gson();
        ConfigManager configManager = new ConfigManager();
        configManager.context = this;
        configManager.gson = gson;
        ConfigManager.instance = configManager;
        // The bundled config is always parsed first. When a cached config exists, mergeConfig
        // combines the two and its result replaces the bundled one.
        String json = configManager.loadAssetConfig();
        ConfigManager.config = gson.fromJson(json, AppConfig.class);
        if (configManager.hasCachedConfig()) {
            ConfigManager.config = configManager.mergeConfig(configManager.readCachedConfig(), ConfigManager.config);
        }
        AdConfigManager adConfigManager = new AdConfigManager();
        adConfigManager.context = this;
        adConfigManager.gson = gson;
        AdConfigManager.instance = adConfigManager;
        String adJson = adConfigManager.loadAssetConfig();
        AdConfigManager.config = gson.fromJson(adJson, AdConfig.class);
        if (adConfigManager.hasCachedConfig()) {
            AdConfigManager.config = adConfigManager.mergeConfig(adConfigManager.readCachedConfig(), AdConfigManager.config);
        }
        new mobi.quarador.music.config.ConfigManager$1(configManager, null).onLoaded(json);
        new mobi.quarador.music.config.AdConfigManager$1(adConfigManager, null).onLoaded(adJson);
        PromotionConfig promotion = ConfigManager.config == null ? null : ConfigManager.config.promotion;
        // Without a promotion section promotionUrl stays null, so hasPromotion() returns false.
        if (promotion != null) {
            promotionUrl = promotion.url;
            promotionTitle = promotion.campaign;
        }
    }

    // ---- login state and the user ----

    public final void loadLoginState() {
        // A fresh install has neither key, which gives logged out and userId 0.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isLoggedIn = prefs.getBoolean("isLogin", false);
        userId = prefs.getLong("userId", 0L);
    }

    public final void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
        // apply() writes in the background. The static field is already updated, so readers in
        // this process see the change at once.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isLogin", loggedIn).apply();
    }

    public final void saveUserId(long id) {
        userId = id;
        // The tracker identity takes the new id as well.
        UserIdentity.getInstance().userId = String.valueOf(id);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("userId", id).apply();
    }

    /** Drops the last session's ticket before a new sign-in loads one. */
    public static void prepareLogin() {
        loginShowing = false;
        instance.serviceTicket = null;
    }

    /**
     * The membership session is ready: a member (not a guest) counts as logged in with the
     * ticket's name and icon, the profile is fetched and the action that waited for the login
     * runs once on the main thread.
     */
    public final void handleLoginSuccess(ServiceTicket ticket, Activity activity) {
        serviceTicket = ticket;
        // A null ticket or one marked guest counts as not a member. A ticket whose guest flag is
        // null counts as a member, because only Boolean.TRUE is excluded.
        boolean member = ticket != null && !Boolean.TRUE.equals(ticket.getGuest());
        setLoggedIn(member);
        loginShowing = false;
        // For a guest the ticket is still stored and any pending action stays queued.
        if (!member) {
            return;
        }
        // Nick name and icon are saved before refreshUserData, so getMyNickName and getMyIconUrl
        // already return the new member's values.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_lc_nickname", ticket.getNickName())
                .putString("pref_lc_user_icon", ticket.getIconUrl()).apply();
        refreshUserData();
        // The device is bound to the member's account, then the push channels follow the user.
        ServerApi.syncSubscriptions(false, DefaultPlaybackListener.INSTANCE);
        // The action is read and the field cleared before posting, so each queued action runs at
        // most once.
        SysApplicationCallback action = pendingLoginAction;
        pendingLoginAction = null;
        if (action != null) {
            // Posting to the main looper runs the action on the UI thread after this call returns,
            // whatever thread called it.
            new Handler(Looper.getMainLooper()).post(action::run);
        }
    }

    public final void refreshUserData() {
        ServerApi.fetchUserProfile(null);
    }

    public final boolean isArtistAccount() {
        // The preference is read only once. Later calls return the cached Boolean until setArtist
        // changes it.
        if (isArtist == null) {
            isArtist = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isArtist", false);
        }
        return isArtist;
    }

    public final void setArtist(boolean artist) {
        isArtist = artist;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isArtist", artist).apply();
    }

    public final void setSubscriptionStatus(int status) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("subscriptionStatus", status).apply();
    }

    public final boolean isSubscribed() {
        // Only status 1 counts as subscribed. The default 0 and every other value do not.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("subscriptionStatus", 0) == 1;
    }

    public final boolean isFreeMember() {
        return !isSubscribed();
    }

    public final String getUserType() {
        // Artist is checked first, so an artist who also has status 1 is still "artist".
        return isArtistAccount() ? "artist" : isSubscribed() ? "superfan" : "fan";
    }

    public final String getMyNickName() {
        // The value is read again from preferences on every call and copied into the field. It is
        // "" before any member login.
        myNickName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lc_nickname", "");
        return myNickName;
    }

    public final String getMyIconUrl() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lc_user_icon", "");
    }

    public final boolean saveHearts(double hearts) {
        // Whole numbers are stored without a decimal part: 12.0 is saved as "12" and 12.5 as
        // "12.5".
        String value = hearts == Math.floor(hearts) ? String.valueOf((long) hearts) : String.valueOf(hearts);
        // commit() writes synchronously and returns whether it worked, and that result is what
        // this method returns.
        boolean saved = PreferenceManager.getDefaultSharedPreferences(this).edit().putString("Hearts", value).commit();
        // Callers may be on a network thread: the header of the screen in front is updated on its
        // own thread.
        View stars = currentActivity == null ? null : currentActivity.findViewById(R.id.tvHeaderStars);
        // The instanceof check also rules out null, which covers no current screen as well as a
        // screen without this header.
        if (stars instanceof TextView) {
            stars.post(new SetTextRunnable(this, stars));
        }
        return saved;
    }

    public final String getHeartsString() {
        // Returns "0" until saveHearts has run.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("Hearts", "0");
    }

    public final String getInstanceId() {
        // The id is looked up in memory first, then in preferences. Only when both are empty is a
        // new UUID made and saved.
        if (TextUtils.isEmpty(instanceId)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            instanceId = prefs.getString("instanceId", "");
            if (TextUtils.isEmpty(instanceId)) {
                instanceId = UUID.randomUUID().toString();
                prefs.edit().putString("instanceId", instanceId).apply();
            }
        }
        return instanceId;
    }

    public final void saveAppId(String id) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_app_id", id).apply();
    }

    // ---- posts, fan feeds and the comment cache ----

    public final FeedPostBean findPostById(long postId) {
        // postCache is searched before currentPost, so the cached copy is returned when both hold
        // the id. Null entries and null ids are skipped.
        for (FeedPostBean post : postCache) {
            if (post != null && post.getPostId() != null && post.getPostId() == postId) {
                return post;
            }
        }
        if (currentPost != null && currentPost.getPostId() != null && currentPost.getPostId() == postId) {
            return currentPost;
        }
        return null;
    }

    public final void setCurrentFeed(FanFeedBean feed) {
        currentFeed = feed;
    }

    public final FanFeedBean findFeedById(long feedId) {
        for (FanFeedBean feed : fanFeedList) {
            if (feed != null && feed.postId == feedId) {
                return feed;
            }
        }
        // Falls back to the feed set by setCurrentFeed. Returns null when neither matches.
        return currentFeed != null && currentFeed.postId == feedId ? currentFeed : null;
    }

    private static String commentKey(int type, long postId, long userId) {
        // For type 0, post 42 and user 7 the key is "0_42_7".
        return type + "_" + postId + "_" + userId;
    }

    public final SuperStarBean getComment(int type, long postId, long userId) {
        return commentCache.get(commentKey(type, postId, userId));
    }

    /** A bean built from an author alone (FeedUtils.toSuperStarBean) takes the post id it is kept under. */
    public final void putComment(int type, long postId, long userId, SuperStarBean bean) {
        // Only a bean with postId 0 is changed. A bean that already has another post id keeps it,
        // even when it is stored under this key.
        if (bean != null && bean.postId == 0) {
            bean.postId = postId;
        }
        // A null bean is stored as a null value, and getComment then returns null for that key.
        commentCache.put(commentKey(type, postId, userId), bean);
    }

    public final void clearComments(int type, long postId) {
        // The trailing underscore stops post 4 from matching post 42: "0_42_7" does not start with
        // "0_4_".
        String prefix = type + "_" + postId + "_";
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // key set.
        Iterator<String> keys = commentCache.keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(prefix)) {
                keys.remove();
            }
        }
    }

    /** Users whose posts and comments are hidden for this viewer. */
    public final Set<Long> getHideFanIds() {
        if (hideFanIds == null) {
            hideFanIds = new HashSet<Long>();
            // The ids are kept as strings because SharedPreferences stores string sets, and they
            // are turned into Long here.
            for (String id : PreferenceManager.getDefaultSharedPreferences(this).getStringSet("hideFanIds", new HashSet<String>())) {
                hideFanIds.add(Long.valueOf(id));
            }
        }
        return hideFanIds;
    }

    private void saveHideFanIds() {
        // The whole in-memory set is written back after each change and replaces the stored set.
        Set<String> ids = new HashSet<String>();
        for (Long id : getHideFanIds()) {
            ids.add(String.valueOf(id));
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putStringSet("hideFanIds", ids).apply();
    }

    public final void addHideFan(long fanId) {
        getHideFanIds().add(fanId);
        saveHideFanIds();
    }

    public final void removeHideFan(long fanId) {
        getHideFanIds().remove(fanId);
        saveHideFanIds();
    }

    /** Hidden fan-feed post ids, as the server lists them. */
    public final void saveFanFeedHideIds(ArrayList<String> ids) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putStringSet("fanFeedHideIds", new HashSet<String>(ids)).apply();
    }

    public final void hideFanFeed(long postId) {
        // The stored set is copied into a new list because the set from getStringSet must not be
        // changed. saveFanFeedHideIds turns the list back into a set, so an id added twice is kept
        // once.
        ArrayList<String> ids = new ArrayList<String>(PreferenceManager.getDefaultSharedPreferences(this).getStringSet("fanFeedHideIds", new HashSet<String>()));
        ids.add(String.valueOf(postId));
        saveFanFeedHideIds(ids);
        // Every matching entry is removed from the in-memory list, not only the first one.
        Iterator<FanFeedBean> feeds = fanFeedList.iterator();
        while (feeds.hasNext()) {
            FanFeedBean feed = feeds.next();
            if (feed != null && feed.postId == postId) {
                feeds.remove();
            }
        }
    }

    // ---- one-time hints ----

    public final boolean isTapHereShown() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tapHereShown", false);
    }

    public final void setTapHere(boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tapHereShown", shown).apply();
    }

    public final boolean isFirstLikeNotzz() {
        // Defaults to true, so a fresh install counts as the first like until
        // setFirstLikeNotzzDone runs.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstLikeNotzz", true);
    }

    public final void setFirstLikeNotzzDone() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("firstLikeNotzz", false).apply();
    }

    public final boolean isFirstAutoBoost() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstAutoBoost", true);
    }

    public final void markFirstAutoBoostShown() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("firstAutoBoost", false).apply();
    }

    public final boolean isAutoBoostEnabled() {
        FeedConfig feed = ConfigManager.config == null ? null : ConfigManager.config.feed;
        // A stored choice wins. Otherwise the config's feed.autoBoost decides, and the result is
        // false when there is no feed config.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("autoBoost", feed != null && feed.autoBoost);
    }

    public final void setAutoBoost(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("autoBoost", enabled).apply();
    }

    // ---- config values ----

    /** The boost counter's acceleration from the feed config. */
    public static double getPageSize() {
        FeedConfig feed = ConfigManager.config == null ? null : ConfigManager.config.feed;
        // Falls back to 10 when the config, its feed section or the value is missing.
        return feed != null && feed.boostAccelerate != null ? feed.boostAccelerate : 10;
    }

    /** How many superstars a post lists. */
    public final int getMaxPostCount() {
        FeedConfig feed = ConfigManager.config == null ? null : ConfigManager.config.feed;
        // The default is also 10 when any part of the config path is missing.
        return feed != null && feed.superstarLength != null ? feed.superstarLength : 10;
    }

    public final boolean hasPromotion() {
        return !TextUtils.isEmpty(promotionUrl);
    }

    public static boolean isPromoActive() {
        // Returns false when the config or its store section is missing.
        return ConfigManager.config != null && ConfigManager.config.store != null && ConfigManager.config.store.enableMenu;
    }

    public final String getPubnubPublishKey() {
        return ConfigManager.config.notification.publishKey;
    }

    public final String getPubnubSubscribeKey() {
        return ConfigManager.config.notification.subscribeKey;
    }

    /** Loads the configs if nothing has yet. */
    public static void initApiConfig() {
        // This guard loads the configs only when none exist yet. Later calls leave the current
        // configs as they are.
        if (ConfigManager.config == null) {
            instance.initConfig();
        }
    }

    // ---- device, network and build ----

    public static boolean isDebugMode() {
        // Checks the debuggable flag that the manifest sets for debug builds.
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAmazonKindle() {
        // The manufacturer name is compared without regard to case.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Google accounts and Play billing are missing on Kindle devices. */
    public static boolean isSupported() {
        return !isAmazonKindle();
    }

    public static String getDeviceName() {
        String model = Build.MODEL;
        // A model that already starts with the manufacturer is returned as is. Otherwise the
        // result is the manufacturer, a space, then the model.
        return model.startsWith(Build.MANUFACTURER) ? model : Build.MANUFACTURER + " " + model;
    }

    public static boolean isOpenProtocolUrl(String url) {
        // A null url returns false, and the scheme prefix is matched case-sensitively.
        return url != null && (url.startsWith("esc://") || url.startsWith("escapex://"));
    }

    public static void logServerError(String url) {
        Log.e(TAG, "server error: " + url);
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 only asks whether the package exists. NameNotFoundException means it is not
            // installed.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the app's own package cannot be looked up.
            return "";
        }
    }

    /** The build and server shown in the drawer of a debug build; empty in a release build. */
    public final String getBuildInfo() {
        if (!isDebugMode()) {
            return "";
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Produces text such as "2.1 (57) " followed by the deploy name.
            return info.versionName + " (" + info.versionCode + ") " + Environment2.getDeployName();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public final String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final int getSmallerScreenSize() {
        // The shorter side of the screen size captured in onCreate, whatever the orientation at
        // that moment.
        return Math.min(screenWidth, screenHeight);
    }

    /**
     * synchronized stops two threads from each creating a client on first use. Both timeouts are
     * 30 seconds.
     */
    public final synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return okHttpClient;
    }

    public final synchronized RequestQueue getRequestQueue(Context ctx) {
        if (requestQueue == null) {
            // The queue is built from the application context, so it holds no activity.
            requestQueue = Netroid.newRequestQueue(ctx.getApplicationContext(), null);
        }
        return requestQueue;
    }

    // ---- player, notifications and screens ----

    public static void markMusicReady() {
        Log.d(TAG, "music page ready");
    }

    public final void setPlayingState(boolean playing) {
        isPlaying = playing;
    }

    /**
     * "play" shows the play icons on the footer player and the notification, meaning playback
     * stopped; any other value shows the pause icons.
     */
    public final void updatePlayButtonImage(String state) {
        // Any other string, null included, counts as playing and shows the pause icons.
        boolean stopped = "play".equals(state);
        setPlayingState(!stopped);
        // The static footer button can be absent, so it is checked first. The notification view is
        // updated in either case.
        if (PlayPanelLayout.playButton != null) {
            PlayPanelLayout.playButton.setImageResource(stopped ? R.drawable.cover_play : R.drawable.cover_pause);
        }
        // RemoteViews only records the change. It reaches the shown notification the next time the
        // notification is posted.
        notificationView.setInt(R.id.notifyNormalPlay, "setImageResource", stopped ? R.drawable.noti_play : R.drawable.noti_pause);
    }

    /** The player notification MusicService shows: its play button toggles playback. */
    private void initNotification() {
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_player);
        // FLAG_UPDATE_CURRENT refreshes an existing matching intent's extras, and FLAG_IMMUTABLE
        // stops the receiving side from filling in its fields.
        Intent play = new Intent(this, MusicService.class).setAction(IntentActions.ACTION_CHANGE_PLAY);
        notificationView.setOnClickPendingIntent(R.id.notifyNormalPlay,
                PendingIntent.getService(this, 0, play, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // setOngoing stops the user from swiping the notification away.
        notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.push_icon)
                .setContent(notificationView).setOngoing(true);
    }

    public final void sendNotifyEnableWait(boolean enabled) {
        // The broadcast goes through LocalBroadcastManager, so it stays inside this process.
        // NotifyEnableReceiver acts on this action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notify_enable_wait").putExtra("enabled", enabled));
    }

    public final boolean isInForeground() {
        // Returns false until ForegroundTracker is created in onCreate.
        return ForegroundTracker.instance != null && ForegroundTracker.instance.lastForeground;
    }

    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    public final void startChatHeadService() {
        startService(new Intent(this, ChatHeadService.class));
    }

    public final void setBannerAdAutoRefresh(boolean enabled) {
        // Does nothing while there is no banner or its view does not exist yet.
        if (bannerAd != null && bannerAd.moPubView != null) {
            bannerAd.moPubView.setAutorefreshEnabled(enabled);
        }
    }

    public final void setBackgroundBitmap(View view) {
        view.setBackgroundResource(R.drawable.cover_bg);
    }

    public final void forceGc() {
        System.gc();
    }

    public final void forceGcForLowMemory() {
        // Clears the image loader's memory cache before requesting a collection. System.gc is only
        // a hint to the runtime.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    // ---- debug traces ----

    public static void noOpReset() {
        Log.d(TAG, "reset");
    }

    public static void resetIfNotCurrentActivity() {
        Log.d(TAG, "current activity: " + instance.currentActivity);
    }

    public static void noPauseOn() {
        Log.d(TAG, "paused: " + instance.isPaused);
    }

    public final void checkState() {
        Log.d(TAG, "state: loggedIn=" + isLoggedIn + ", userId=" + userId + ", playing=" + isPlaying);
    }

    public final void alsoLogActivityName() {
        Log.d(TAG, "activity: " + (currentActivity == null ? null : currentActivity.getClass().getSimpleName()));
    }

    /** Cached app info, cleared on logout. */
    public static final class AppInfo extends HashMap<String, String> {
        public boolean stale;
    }

    /** Hands the user id the profile fetch resolved to the trackers and completes the init task. */
    static final class InitCallback implements AppIdCallback {
        private final SysApplication app;
        private final TaskCompletionSource<String> task;

        InitCallback(SysApplication app, TaskCompletionSource<String> task) {
            this.app = app;
            this.task = task;
        }

        @Override
        public final void onSuccess(String id) {
            // Replaces the id that onCreate took from the stored userId, then has the tracker pick
            // up the updated properties.
            UserIdentity.getInstance().userId = id;
            app.tracker.updateUserProperties();
            // trySetResult leaves a task that is already completed unchanged, returning false
            // instead of throwing.
            task.trySetResult(id);
        }

        @Override
        public final void onFailure() {
            // Completing the task with an error means anything waiting on it gets a result.
            task.trySetError(new IllegalStateException("account setup failed"));
        }
    }

    /** Stores the hidden fan-feed posts the server lists, and when they were checked. */
    public final class FanFeedHideCallback implements ApiCallback2 {
        @Override
        public final void onSuccess(Object response) {
            ArrayList<String> ids = new ArrayList<String>();
            // A response that is not a Collection saves an empty list, which clears the hidden
            // posts.
            if (response instanceof Collection) {
                for (Object id : (Collection<?>) response) {
                    ids.add(String.valueOf(id));
                }
            }
            saveFanFeedHideIds(ids);
            // The check time is recorded only on success, so an error keeps the previous time.
            PreferenceManager.getDefaultSharedPreferences(SysApplication.this).edit().putLong("fanFeedHideTime", System.currentTimeMillis()).apply();
        }

        @Override
        public final void onError(Object error) {
            Log.e(TAG, "fan feed status: " + error);
        }
    }

    /** Shows the banner once an ad is in, hides it when none came. */
    public final class BannerAdListener implements BannerCallback {
        @Override
        public final void onLoaded() {
            // Either callback does nothing when the banner or its view is not there.
            if (bannerAd != null && bannerAd.moPubView != null) {
                bannerAd.moPubView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onFailed() {
            if (bannerAd != null && bannerAd.moPubView != null) {
                bannerAd.moPubView.setVisibility(View.GONE);
            }
        }
    }

    /** The header promotion icon shows only when its image loaded. */
    public final class PromotionImageListener extends SimpleImageLoadingListener {
        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The loader passes the view it was asked to fill, so the icon is shown or hidden in
            // place.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            view.setVisibility(View.GONE);
        }
    }
}
