/*
 * Runs the app's main screen: a tabbed ViewPager of feed, action, social and player pages, with a
 * header, a footer player, a sliding playlist drawer and floating action buttons. onCreate calls
 * setupApp, which resets many app-wide singletons by writing their fields and inflates the layout.
 * Through setupHeader it binds the views, and through setupPagerFromFile it builds the pages and
 * stores their indices in static position fields. Heavier work, such as starting MusicService,
 * loading playlist data and handling the launch intent, waits for the first window focus, which
 * createInited marks. The activityReady flag makes lifecycle callbacks return early until setup
 * finishes, and appDestroyed lets destroyApp tear shared state down only once. EventBus events,
 * notification intents and deep-link queries then drive page changes, header badges and FAB states
 * through scrollToPage and the update methods.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrobex.sdk.NativeAd;
import com.mopub.mobileads.MoPubView;
import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationResponse;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.Spotify;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.playlist.PlaylistAdapter;
import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.api.CentralizeLoginActivity;
import mobi.quarador.music.api.FacebookAuthUtils;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.config.StoreConfig;
import mobi.quarador.music.standard.banner.MoPubBanner;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.share.ShareTargets;
import mobi.quarador.music.standard.event.ActionFlagEvent;
import mobi.quarador.music.standard.event.AuthStateEvent;
import mobi.quarador.music.standard.event.CountEvent;
import mobi.quarador.music.standard.event.DeepLinkDataEvent;
import mobi.quarador.music.standard.event.DeepLinkSwitchEvent;
import mobi.quarador.music.standard.event.EventAction;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.FeedTutorialEvent;
import mobi.quarador.music.standard.event.PlaybackStateEvent;
import mobi.quarador.music.standard.event.LoginResultEvent;
import mobi.quarador.music.standard.event.SessionResult;
import mobi.quarador.music.standard.event.ToggleEvent;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NextClickListener;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PlayClickListener;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.PlaylistClickListener;
import mobi.quarador.music.standard.mainView.PreviousClickListener;
import mobi.quarador.music.standard.mainView.SeekBarLayout;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.mainView.SocialWebPage;
import mobi.quarador.music.standard.mainView.SyncSongClickListener;
import mobi.quarador.music.standard.playback.EventQueue;
import mobi.quarador.music.standard.playback.PlaybackTimer;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.service.ShareTarget;
import mobi.quarador.music.standard.streaming.SoundCloudClientId;
import mobi.quarador.music.standard.streaming.PlayerInitObserver;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.FragmentHolder;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;
import mobi.quarador.music.standard.util.MusicPlayer;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.ThemeColors;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.amplitude.events.BroadcastEvent;
import mobi.quarador.music.standard.util.amplitude.events.EmojiWidgetEvent;
import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxShownEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.q.AppBarHelper;
import mobi.quarador.music.standard.util.audio.AudioHelper;
import mobi.quarador.music.standard.util.audio.HeadsetReceiver;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.dialog.DialogHelper;
import mobi.quarador.music.standard.util.extendobject.ScrollAwareFABBehavior;
import mobi.quarador.music.standard.util.ads.FacebookNativeAdHolder;
import mobi.quarador.music.standard.util.livestream.LiveStreamUtil;
import mobi.quarador.music.standard.util.ad.NativeAdManager;
import mobi.quarador.music.standard.util.ad.PlacementManager;
import mobi.quarador.music.standard.util.reminder.DismissLaterListener;
import mobi.quarador.music.standard.util.reminder.GooglePlayUpdateListener;
import mobi.quarador.music.standard.util.reminder.ReminderScheduler;
import mobi.quarador.music.standard.video.PlaybackTracker;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PermissionCallbacks so PermissionHelper, fed from onRequestPermissionsResult, can
 * report outcomes back through onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends MainDrawerActivity implements PermissionCallbacks
{
    protected static final String TAG2 = "MainActivity";
    /**
     * Default page index: the Notzz page if it exists, else the player page. It is computed in
     * setupPagerFromFile and used by selectStartPage and by the -1 page requests in onNewIntent.
     * It can itself be -1, which scrollToPage ignores.
     */
    private static int mainShowPosition;
    /**
     * Pager index of the SocialMediaFragment page, read from its "position" argument, or -1 when
     * absent. Back-key web navigation, the fan feed checks and FanFeedEvent scrolling all use it.
     */
    public static int fragmentPosition;
    /**
     * Index of the ActionFragment page, or -1. setActionDotVisible persists the dot flag only for
     * this index, and boost results in onActivityResult scroll here.
     */
    public static int actionFragmentPosition;
    /**
     * Index of the NotzzFragment page, or -1. Every caller checks for -1 before scrolling to it.
     */
    public static int notzzFragmentPosition;
    /**
     * Index of the ImageFragment player page, or -1 when hideMusicPlayerPage leaves that page out.
     * setMusicSyncDot stops early on a negative value.
     */
    public static int imageFragmentPosition;
    public static boolean adFlag = false;
    /**
     * Static native ad, destroyed in onDestroy when present.
     */
    public static NativeAd nativeAd;
    /**
     * Set in setupApp and cleared at the end of onDestroy, so getInstance returns null before
     * setup and after destruction.
     */
    private static MainActivity instance;
    private View cameraView;
    ProgressDialog progressDialog;
    TabLayout tabLayout;
    ViewPager viewPager;

    FloatingActionButton feedFab;
    FloatingActionButton liveFab;
    FloatingActionButton storeFab;

    /**
     * Points at the same list object as FragmentHolder.fragments. destroyApp clears that list, so
     * this static reference sees an empty list until setupPagerFromFile assigns a new one.
     */
    public static List<Fragment> fragments;
    /**
     * When true, onPause toggles the playlist drawer and open_playlist deep links are skipped.
     */
    boolean playlistOpen = false;
    /**
     * Name of the page now shown. The FAB logic compares it to "Notzz" (ignoring case) and to
     * "SocialMedia". setupFabs sets "Notzz" only when that page sits at index 0.
     */
    public static String currentPage;
    private String assignedSongName;
    /**
     * Activity to launch once WRITE_EXTERNAL_STORAGE is held. setPendingIntent sets it and
     * checkWriteExternalStorageContain starts it.
     */
    private Intent pendingIntent;
    public static int unusedCount;
    int headerHeight;
    private HeadsetReceiver headsetReceiver;
    /**
     * False from setupApp on. It is passed to AggregateController.loadData, and while it is false
     * the last song is restored from preferences whenever no song is assigned.
     */
    private boolean dataLoaded;
    /**
     * True after setupApp. The first onWindowFocusChanged with focus runs its deferred setup and
     * clears it, so later focus changes skip that block.
     */
    private boolean createInited;
    /**
     * Stays false until the last step of setupApp. onStart, onResume, onPause, onStop, onDestroy
     * and destroyApp return early while it is false, and onNewIntent reruns setupApp instead.
     */
    private boolean activityReady;
    /**
     * Set at the end of destroyApp so a second call does nothing. onNewIntent rebinds the header
     * when it sees the flag set, then clears it.
     */
    private boolean appDestroyed;
    /**
     * Main-thread handler created in setupApp. Header refresh posts are skipped once onDestroy
     * sets it to null.
     */
    private Handler handler;

    @BindView(R.id.handle)
    ImageView ivPlaylistHandle;

    @BindView(R.id.slidingdraw)
    MultiDirectionSlidingDrawer playlistDrawer;

    @BindView(R.id.content)
    ExpandableListView lvPlaylist;

    @BindView(R.id.footer_layout_first)
    PlayPanelLayout vFooterPlayer;

    @BindView(R.id.backpress_image_btn)
    Button btMenu;

    @BindView(R.id.emoji)
    ImageView ivEmoji;

    @BindView(R.id.tvHeaderStars)
    TextView tvHeaderStars;

    @BindView(R.id.superfan)
    ImageView ivSuperFanBadge;

    @BindView(R.id.ivPromotion)
    ImageView ivPromotion;

    @BindView(R.id.header_layout)
    ConstraintLayout vHeader;

    @BindView(R.id.ads_layout_main)
    View vMopubBannerAd;
    /**
     * Last requested emoji visibility, kept so the emoji can reappear after the superfan badge
     * hides.
     */
    private boolean emojiVisible;

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        SysApplication.getInstance().forceGcForLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().forceGc();
        // Cleared before setup; only the final step of setupApp sets it again.
        activityReady = false;

        // EventBus throws when an object registers twice, so registration is checked first;
        // setupPagerFromFile repeats the same guard.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // All one-time wiring lives in setupApp, so onNewIntent can run it when activityReady is
        // still false.
        setupApp();

        SysApplication.getInstance().forceGc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so PermissionHelper can map them to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reached through the askWriteExternalStorage ActionFlagEvent. If the permission is already
     * held, device songs are merged into the playlist at once. Otherwise the permission is
     * requested under code 102 and no merge happens in this call.
     */
    @PermissionRequest(102)
    public void askWriteExternalStorage()
    {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

        boolean allPermissionsContained = PermissionHelper.hasPermissions(this, permissions);

        if(allPermissionsContained)
        {
            PlaylistManager.getExistingInstance().mergeLocalSongs();
        }
        else
        {
            PermissionHelper.requestPermissions(this, 102, permissions);
        }
    }

    /**
     * Order matters here. The layout is inflated into contentFrame before setupHeader, because
     * ButterKnife.bind and every findViewById below need those views. Singletons are configured by
     * writing their fields directly, and activityReady turns true only once everything, including
     * the banner, is in place.
     */
    private void setupApp()
    {
        SysApplication.getInstance().forceGc();
        instance = this;
        handler = new Handler();
        SysApplication.getInstance().forceGc();
        getLayoutInflater().inflate(R.layout.fragmentactivity_main_new, contentFrame);
        SysApplication.getInstance().forceGc();
        appDestroyed = false;

        // Resets ServerContentManager to an idle state: package name, default preferences, an
        // empty content list and no request in flight. It is registered on EventBus here and
        // unregistered in destroyApp.
        ServerContentManager serverContentManager = ServerContentManager.peekInstance();
        serverContentManager.packageName = serverContentManager.context.getPackageName();
        serverContentManager.prefs = PreferenceManager.getDefaultSharedPreferences(serverContentManager.context);
        serverContentManager.contentItems = new ArrayList<>();
        serverContentManager.requesting = false;
        if(!EventBus.getDefault().isRegistered(serverContentManager))
        {
            EventBus.getDefault().register(serverContentManager);
        }

        SoundCloudClientId soundCloudClientId = SoundCloudClientId.instance;
        SysApplication.getInstance().forceGc();
        // The cached client id is loaded before a fresh fetch starts. In the download URL
        // template, the %%env%% placeholder becomes the deploy name and %%appName%% becomes the
        // app name.
        soundCloudClientId.loadCachedClientId();
        soundCloudClientId.fetchClientId(soundCloudClientId.context.getString(R.string.soundcloudid_s3_download_url)
                .replace("%%env%%", Environment2.getDeployName()).replace("%%appName%%", SysApplication.appName));
        SysApplication.getInstance().forceGc();

        // The player is initialised only when no instance exists, but its media controller and
        // audio manager are replaced on every setup.
        if(MusicPlayer.instance == null)
        {
            MusicPlayer.getInstance().init(getApplicationContext());
        }
        MusicPlayer musicPlayer = MusicPlayer.instance;
        musicPlayer.mediaController = new MediaController(musicPlayer.context);
        musicPlayer.audioManager = (AudioManager) musicPlayer.context.getSystemService("audio");

        EventQueue eventQueue = EventQueue.instance;
        // Queue limits come from remote config. Example: a threshold of 20 gives a maximum size of
        // 30, a flush threshold of 20 and a minimum batch of 20.
        int threshold = ConfigManager.config.eventQueue.threshold;
        eventQueue.maxQueueSize = threshold + 10;
        eventQueue.flushThreshold = threshold;
        eventQueue.minBatchSize = threshold;

        // Video state is reset to not playing, not prepared and not completed, with feedId -1 (the
        // same value destroyApp restores) and a new PlaybackTracker.
        VideoManager.getVideoManager().init(getApplicationContext());
        VideoManager videoManager = VideoManager.getInstance();
        videoManager.playing = false;
        videoManager.prepared = false;
        videoManager.completed = false;
        videoManager.feedId = -1L;
        videoManager.tracker = new PlaybackTracker();

        PlaybackTimer playbackTimer = PlaybackTimer.getInstance();
        SysApplication.getInstance().forceGc();
        // The flush duration is copied from config. A dedicated HandlerThread then gives the
        // timer's FlushHandler its own looper, off the main thread. The first message, with what
        // 1, fires after 1000 ms, and destroyApp removes pending messages with what 1.
        playbackTimer.duration = ConfigManager.config.eventQueue.flushDuration.intValue();
        new StringBuilder("initData - duration: ").append(playbackTimer.duration);
        HandlerThread thread = new HandlerThread("EventFlushQueueTimer");
        thread.start();
        playbackTimer.elapsedTime = 0L;
        playbackTimer.handler = playbackTimer.new FlushHandler(thread.getLooper());
        playbackTimer.handler.sendEmptyMessageDelayed(1, 1000L);
        // Pending events are loaded only after the flush timer is running.
        EventQueue.instance.loadPendingEvents();
        SysApplication.getInstance().forceGc();

        // Creates the Spotify manager if needed, then resets its per-session counters and flags.
        // The activity reference stored here is used later in onActivityResult to build the player
        // Config.
        if(SpotifyManager.getSharedInstance() == null)
        {
            SpotifyManager.getInstance();
        }
        SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
        spotifyManager.activity = this;
        spotifyManager.clientId = ConfigManager.config.feature.spotifyClientId;
        new StringBuilder("setActivity - clientId: ").append(spotifyManager.clientId);
        spotifyManager.handler = new Handler();
        spotifyManager.playerReady = false;
        spotifyManager.loginRetryCount = 0;
        spotifyManager.playRetryCount = 0;
        spotifyManager.errorCount = 0;
        spotifyManager.audioManager = (AudioManager) getSystemService("audio");

        // The billing helper is built from the public key string resource and started
        // asynchronously with a SetupListener; destroyApp disposes it.
        IabSubsManager iabSubsManager = IabSubsManager.instance;
        SysApplication.getInstance().forceGc();
        iabSubsManager.subscriptionSku = ConfigManager.config.subscription.subsSku;
        new StringBuilder("skuSubsData: ").append(iabSubsManager.subscriptionSku);
        iabSubsManager.handler = new Handler();
        iabSubsManager.iabHelper = new IabHelper(iabSubsManager.context, iabSubsManager.context.getString(R.string.base64EncodedPublicKey));
        iabSubsManager.iabHelper.enableDebugLogging(false);
        iabSubsManager.iabHelper.startSetup(iabSubsManager.new SetupListener());
        SysApplication.getInstance().forceGc();
        setupHeader();
        // Setting createInited here is what lets the first window focus run the deferred setup in
        // onWindowFocusChanged.
        dataLoaded = false;
        createInited = true;
        ChannelManager.syncChannels(SysApplication.userId);
        // Guest tokens never trigger the fan feed status check. A missing fanFeedHideTime reads as
        // -1, which also allows the check.
        if(!MembershipApiManager.getInstance().isGuestToken())
        {
            SysApplication application = SysApplication.getInstance();
            long hideTime = PreferenceManager.getDefaultSharedPreferences(application).getLong("fanFeedHideTime", -1L);
            // Ask again at most once a day after the fan feed was hidden.
            if(hideTime < 0L || System.currentTimeMillis() - hideTime > 86400000L)
            {
                // Example: a feed hidden 25 hours ago gives 90,000,000 ms, above 86,400,000, so
                // the status is fetched. One hidden 23 hours ago gives 82,800,000 ms and the call
                // is skipped.
                MembershipApiManager membershipApiManager = MembershipApiManager.getInstance();
                SysApplication.FanFeedHideCallback callback = application.new FanFeedHideCallback();
                membershipApiManager.getFanFeedApi().checkFanFeedStatus(callback);
            }
        }
        ((SysApplication) getApplication()).startChatHeadService();
        // A launch with ACTION_START_ARTICON_PAGE records where the share came from, sets
        // ArticonActivity.directShareFlag and opens ArticonActivity with the directShare extra.
        // onNewIntent handles the same action but does not set the flag.
        if(getIntent().getAction() != null)
        {
            if(getIntent().getAction().equals(IntentActions.ACTION_START_ARTICON_PAGE))
            {
                String widgetPreferredTarget = prefs.getString("directShare", "");
                trackChannelFromShare(widgetPreferredTarget);
                trackControlPanelSource(getIntent().getStringExtra("ClickFrom"));
                ArticonActivity.directShareFlag = true;
                startActivity(new Intent(this, ArticonActivity.class).putExtra("directShare", getIntent().getStringExtra("directShare")));
            }
        }

        // Ad placements are loaded and a feed native-ad loader is attached before the banner is
        // created.
        PlacementManager.getInstance().loadPlacements();
        NativeAdManager nativeAdManager = NativeAdManager.getInstance();
        if("feed".equals("feed"))
        {
            nativeAdManager.loader = new FacebookNativeAdHolder(getApplicationContext(), "feed");
            new StringBuilder("adManager_feed.getKeyForFeed() = ").append(nativeAdManager.loader.getApiKey());
        }
        SysApplication application = SysApplication.getInstance();
        // The banner wraps the mopubBannerAd view with the key from resources and a listener owned
        // by the application. It is stored on the application so onDestroy can destroy it. loadAd
        // runs only if the view was found.
        MoPubView bannerView = (MoPubView) findViewById(R.id.mopubBannerAd);
        application.bannerAd = new MoPubBanner(bannerView,
                application.getString(R.string.MOPUB_BANNER_KEY), application.new BannerAdListener());
        MoPubBanner bannerAd = application.bannerAd;
        if(bannerAd.moPubView != null)
        {
            bannerAd.moPubView.loadAd();
        }
        activityReady = true;
        SysApplication.getInstance().forceGc();
    }

    /**
     * Cross-app Notzz launches go to the Notzz page when it exists; every other launch goes to
     * mainShowPosition. It reads getIntent(), which onNewIntent never replaces, so the launch
     * intent decides.
     */
    private void selectStartPage()
    {
        // Jump to Notzz when started from another app.
        if(IntentActions.ACTION_START_NOTZZ_CROSS_APP.equals(getIntent().getAction()) && notzzFragmentPosition != -1)
        {
            scrollToPage(notzzFragmentPosition);
        }
        else
        {
            scrollToPage(MainActivity.mainShowPosition);
        }
    }

    /**
     * Handles the "notzz" and "playlist" notification functions; any other value matches no case
     * and does nothing.
     */
    private void doGCMAction(String gcmFunction)
    {
        new StringBuilder("doGCMAction - gcmFunction ").append(String.valueOf(gcmFunction));

        switch(gcmFunction)
        {
            case "notzz":
            {
                AmplitudeUtil.writeData("Feed_Post", "Open_App");
                if(notzzFragmentPosition != -1)
                {
                    // forceReload is set before the scroll is posted. Nothing happens when the
                    // Notzz page is absent.
                    NotzzFragment.forceReload = true;
                    scrollToPage(notzzFragmentPosition);
                }
                break;
            }
            case "playlist":
            {
                // The page change and the drawer opening are both posted to the main thread, so
                // the drawer opens after the pager has been asked to show the player page.
                scrollToPage(MainActivity.imageFragmentPosition);
                playlistDrawer.post(new OpenPlaylistDrawerRunnable(this));
                break;
            }
        }
    }

    /**
     * Accepts only ACTION_GCM_FOR_NOTIFICATION intents. It tracks a "Notification" event, then
     * runs doGCMAction when a gcmFunction extra is present. It is called for the launch intent on
     * first focus and for each new notification intent.
     */
    private void handleNotificationIntent(Intent intent)
    {
        if(intent == null || intent.getAction() == null || !intent.getAction().equals(IntentActions.ACTION_GCM_FOR_NOTIFICATION))
        {
            return;
        }

        SysApplication.getInstance().tracker.trackEvent("Notification");
        if(intent.hasExtra("gcmFunction"))
        {
            doGCMAction(intent.getStringExtra("gcmFunction"));
        }
    }

    /**
     * Does two jobs in order: it restores the ImageTextSharingPref preferences from a serialized
     * map file, then builds the pager pages and records their indices.
     */
    private void setupPagerFromFile()
    {
        SysApplication.getInstance().forceGc();
        // The file is files-dir/.escapex/ImageTextSharingPref and holds one serialized Map of
        // preference values.
        String filePath = SysApplication.getInstance().getFilesDirPath() + File.separator + ".escapex";
        File preferencesFile = new File(filePath + File.separator + "ImageTextSharingPref");

        ObjectInputStream input = null;
        try
        {
            input = new ObjectInputStream(new FileInputStream(preferencesFile));
            // clear() and the puts take effect only on commit, so a missing or unreadable file
            // leaves the stored preferences as they were.
            SharedPreferences.Editor prefEdit = getSharedPreferences("ImageTextSharingPref", 0).edit();
            prefEdit.clear();
            Map<String, ?> entries = (Map<String, ?>) input.readObject();
            // Only Boolean, Float, Integer, Long and String values are copied; entries of any
            // other type are dropped.
            for(Map.Entry<String, ?> entry : entries.entrySet())
            {
                Object v = entry.getValue();
                String key = entry.getKey();
                if(v instanceof Boolean)
                {
                    prefEdit.putBoolean(key, (Boolean) v);
                }
                else if(v instanceof Float)
                {
                    prefEdit.putFloat(key, (Float) v);
                }
                else if(v instanceof Integer)
                {
                    prefEdit.putInt(key, (Integer) v);
                }
                else if(v instanceof Long)
                {
                    prefEdit.putLong(key, (Long) v);
                }
                else if(v instanceof String)
                {
                    prefEdit.putString(key, ((String) v));
                }
            }
            // commit writes synchronously, so the restored values can be read as soon as this
            // returns.
            prefEdit.commit();
        }
        catch(FileNotFoundException e)
        {
            Log.e(TAG2, "loadSharedPreferencesFromFile - FileNotFoundException");
        }
        catch(IOException e)
        {
            Log.e(TAG2, "loadSharedPreferencesFromFile - IOException");
        }
        catch(ClassNotFoundException e)
        {
            Log.e(TAG2, "loadSharedPreferencesFromFile - ClassNotFoundException");
        }
        finally
        {
            // The stream is closed whether or not reading succeeded; a failure while closing is
            // only logged.
            try
            {
                if(input != null)
                {
                    input.close();
                }
            }
            catch(IOException e)
            {
                Log.e(TAG2, "loadSharedPreferencesFromFile - IOException");
            }
        }

        // The holder list is reused when it exists and recreated after destroyApp has set it to
        // null.
        if(FragmentHolder.fragments == null)
        {
            FragmentHolder.fragments = new ArrayList<>();
        }
        else
        {
            FragmentHolder.fragments.clear();
        }

        // The Notzz, action and social pages are always added; the player page is added only when
        // hideMusicPlayerPage is false. Page indices are read later from each fragment's position
        // argument, not assumed from this order.
        FragmentHolder.fragments.add(NotzzFragment.newInstance());
        FragmentHolder.fragments.add(ActionFragment.newInstance());
        FragmentHolder.fragments.add(SocialMediaFragment.newInstance());

        if(!SysApplication.getInstance().hideMusicPlayerPage)
        {
            FragmentHolder.fragments.add(ImageFragment.newInstance());
        }

        fragments = FragmentHolder.fragments;

        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The page-change listener is attached before the adapter is set.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        // The tab weight equals the page count: for example 4 with the player page, or 3 without
        // it.
        lParams.weight = fragments.size();
        tabLayout.setLayoutParams(lParams);

        cameraView = findViewById(R.id.vCamera);
        // The camera shortcut is hidden for artist accounts; the PlaybackStateEvent handler
        // repeats this check.
        cameraView.setVisibility(SysApplication.getInstance().isArtistAccount() ? View.GONE : View.VISIBLE);
        cameraView.setOnClickListener(new FanFeedCameraClickListener(this));

        // A single page hides the tab strip. Otherwise the adapter installs custom tab views,
        // which setActionDotVisible and isNotifyIconVisible later search for the notify_icon dot.
        if(fragments.size() == 1)
        {
            tabLayout.setVisibility(View.GONE);
        }
        else
        {
            adapter.setupTabIcons();
        }
        // setupFabs reads the fragment list and currentPage, so it has to run after both exist.
        setupFabs();

        playlistDrawer.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));

        // When setupHeader runs again from onNewIntent, this guard prevents a second registration.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        SysApplication.getInstance().forceGc();

        if(MainActivity.fragments != null)
        {
            // Every position is reset to -1 first, so a page that is no longer present cannot keep
            // a stale index.
            MainActivity.imageFragmentPosition = -1;
            MainActivity.notzzFragmentPosition = -1;
            MainActivity.fragmentPosition = -1;
            MainActivity.actionFragmentPosition = -1;
            for(Fragment fragment : MainActivity.fragments)
            {
                if(fragment instanceof ImageFragment)
                {
                    MainActivity.imageFragmentPosition = fragment.getArguments().getInt("position");
                }
                else if(fragment instanceof NotzzFragment)
                {
                    MainActivity.notzzFragmentPosition = fragment.getArguments().getInt("position");
                }
                else if(fragment instanceof ActionFragment)
                {
                    MainActivity.actionFragmentPosition = fragment.getArguments().getInt("position");
                }
                else if(fragment instanceof SocialMediaFragment)
                {
                    MainActivity.fragmentPosition = fragment.getArguments().getInt("position");
                }
            }

        }

        // Start default page.
        MainActivity.mainShowPosition = MainActivity.notzzFragmentPosition != -1 ? MainActivity.notzzFragmentPosition : MainActivity.imageFragmentPosition;
        new StringBuilder("........MAINSHOWPOSITION = ").append(MainActivity.mainShowPosition).append(", POSITION_NOTZZ = ").append(MainActivity.notzzFragmentPosition)
                .append(", POSITION_IMAGE = ").append(MainActivity.imageFragmentPosition);

        // Hide footer player bar and mopub banner at Notzz page.
        if(MainActivity.mainShowPosition == MainActivity.notzzFragmentPosition)
        {
            // When the default page is Notzz, the footer player and banner area are hidden and the
            // feed and live FABs are offered; otherwise the reverse happens. The FAB methods still
            // apply their own page and account checks.
            findViewById(R.id.footer_layout).setVisibility(View.GONE);
            findViewById(R.id.ads_layout_main).setVisibility(View.GONE);
            updateFeedFab(true, true);
            updateLiveFab(true);
        }
        else
        {
            findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ads_layout_main).setVisibility(View.VISIBLE);
            updateFeedFab(false, true);
            updateLiveFab(false);
        }
    }

    private void setupHeader()
    {
        SysApplication.getInstance().forceGc();
        ButterKnife.bind(this);

        btMenu.setBackgroundResource(R.drawable.cover_menu);
        // The star count text scales with screen width; a 1080-pixel-wide screen gives about 43
        // px.
        tvHeaderStars.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

        int isShowEmoji = ConfigManager.config.emoji.enabled;
        String emojiUrl = ConfigManager.config.emoji.url;

        // With the emoji enabled and no URL, the emoji shows at once. With a URL, visibility is
        // left to EmojiLoadingListener, which can reach setImageLoaded. With the emoji disabled,
        // it is hidden.
        if(isShowEmoji == 1)
        {
            if(TextUtils.isEmpty(emojiUrl))
            {
                setEmojiAndBadgeVisibility(true, null);
            }
            else
            {
                ImageLoader.getInstance().displayImage(emojiUrl, ivEmoji, new EmojiLoadingListener(this));
            }
        }
        else
        {
            setEmojiAndBadgeVisibility(false, null);
        }

        // Runs after the emoji step so the badge rule in setEmojiAndBadgeVisibility has the last
        // word.
        updateHeaderBadge();

        if(app.hasPromotion())
        {
            // With a promotion, two constraints are removed from header children and the promotion
            // image is loaded into ivPromotion through a listener owned by the application.
            // Without one, ivPromotion is hidden.
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout header = this.vHeader;
            // Copy the current constraints of every header child into the set.
            constraintSet.clone(header);
            constraintSet.clear(6, ConstraintSet.START);
            constraintSet.clear(7, ConstraintSet.END);
            constraintSet.applyTo(vHeader);
            ImageLoader imageLoader = ImageLoader.getInstance();
            String promotionUrl = app.promotionUrl;
            imageLoader.displayImage(promotionUrl, ivPromotion, app.new PromotionImageListener());
            ivPromotion.setVisibility(View.VISIBLE);
        }
        else
        {
            ivPromotion.setVisibility(View.GONE);
        }

        // mainReceiver listens for the close-active action and for this package's lyrics-change
        // action; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.ACTION_CLOSE_ACTIVE);
        filter.addAction(getPackageName() + IntentActions.ACTION_SUFFIX_LYRICS_CHANGE);
        registerReceiver(mainReceiver, filter);

        // Sent only after mainReceiver is registered; the extra carries this app's package name.
        sendBroadcast(new Intent(IntentActions.ACTION_CLOSE_ACTIVE).putExtra(IntentActions.ACTION_CLOSE_ACTIVE, getPackageName()));

        setupPagerFromFile();

        // mainCoverPic
        SysApplication.getInstance().setBackgroundBitmap(findViewById(R.id.main_cover_layout));
        // The app bar is stored statically in AppBarHelper, and onDestroy sets it back to null.
        AppBarHelper.setAppBarLayout((AppBarLayout) findViewById(R.id.appBarLayout));

        PlayPanelLayout footerPlayer = this.vFooterPlayer;
        // Footer buttons are kept in static fields of PlayPanelLayout, each with its own listener
        // bound to the footer. onDestroy nulls them so destroyed views are not held.
        PlayPanelLayout.playButton = (ImageButton) footerPlayer.findViewById(R.id.btnPlay);
        PlayPanelLayout.playButton.setOnClickListener(new PlayClickListener(footerPlayer));
        PlayPanelLayout.nextButton = (ImageButton) footerPlayer.findViewById(R.id.btnNext);
        PlayPanelLayout.nextButton.setOnClickListener(new NextClickListener(footerPlayer));
        PlayPanelLayout.previousButton = (ImageButton) footerPlayer.findViewById(R.id.btnPrevious);
        PlayPanelLayout.previousButton.setOnClickListener(new PreviousClickListener(footerPlayer));
        View syncSongButton = footerPlayer.findViewById(R.id.btnSyncSong);
        // The sync button background is tinted with the secondary colour using MULTIPLY.
        syncSongButton.getBackground()
                .setColorFilter(footerPlayer.getResources().getColor(R.color.secondary_color), PorterDuff.Mode.MULTIPLY);
        syncSongButton.setOnClickListener(new SyncSongClickListener(footerPlayer));
        footerPlayer.findViewById(R.id.btnPlaylist).setOnClickListener(new PlaylistClickListener(footerPlayer));
        this.vFooterPlayer.setBtnPlaylistClickListener(new FooterPlaylistClickListener(this));

        SeekBarLayout seekBarLayout = (SeekBarLayout) findViewById(R.id.footer_layout_pb);
        // The seek bar and time labels are also static and are cleared in onDestroy.
        SeekBarLayout.musicProgressBar = (SeekBar) seekBarLayout.findViewById(R.id.musicPB);
        SeekBarLayout.musicTime = (TextView) seekBarLayout.findViewById(R.id.music_time);
        SeekBarLayout.musicTimeTotal = (TextView) seekBarLayout.findViewById(R.id.music_time_total);

        lvPlaylist.setDivider(null);
        // Separate callbacks bound to this activity are notified when the playlist drawer opens
        // and when it closes.
        playlistDrawer.setOnDrawerOpenListener(new AppBarExpandCallback(this));
        playlistDrawer.setOnDrawerCloseListener(new AppBarCollapseCallback(this));
        SysApplication.getInstance().forceGc();
    }

    /**
     * The menu button and the left header area both toggle the navigation drawer. The middle
     * header and the promotion image both open HistoryActivity through the login gate, and the
     * promotion also tracks its campaign title. The badge opens SubscribeActivity and the emoji
     * opens ArticonActivity.
     */
    @OnClick({R.id.backpress_image_btn, R.id.header_layout_left, R.id.emoji, R.id.header_layout_middle, R.id.ivPromotion, R.id.superfan})
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.backpress_image_btn:
            case R.id.header_layout_left:
            {
                AmplitudeUtil.incrementCounter("MenuButton_withoutN");
                AmplitudeUtil.sendProfileEvents();

                // Whether the navigation view is shown decides the direction: if it is visible,
                // all drawers close; otherwise the login item is refreshed and the drawer opens.
                if(drawerHelper.navView.isShown())
                {
                    drawerHelper.drawer.closeDrawers();
                }
                else
                {
                    drawerHelper.updateLoginItem();
                    drawerHelper.drawer.openDrawer(drawerHelper.navView);
                }
                break;
            }
            case R.id.header_layout_middle:
                SysApplication.getInstance().tracker.trackEventWithProperties("HeaderCreditTap", new com.talmetec.events.EventParams().setStars(app.getHeartsString()));
                AmplitudeUtil.incrementCounter("ClicksOnHeartLogo");
                AmplitudeUtil.sendPlaylistEvents();
                NavigationHelper.startLoginGatedActivity(this, HistoryActivity.class, NavigationSource.TYPE_CENTER_STAR);
                break;
            case R.id.ivPromotion:
                SysApplication.getInstance().tracker.trackEventWithProperties("HeaderCreditTap", new com.talmetec.events.EventParams().setStars(app.getHeartsString()).setCampaign(app.promotionTitle));
                NavigationHelper.startLoginGatedActivity(this, HistoryActivity.class, NavigationSource.TYPE_CENTER_STAR);
                break;
            case R.id.superfan:
                SysApplication.getInstance().tracker.trackEvent("HeaderSubscriptionTap");
                NavigationHelper.startLoginGatedActivity(this, SubscribeActivity.class, NavigationSource.TYPE_FEED_CORNER_SUPERFAN);
                break;
            case R.id.emoji:
                SysApplication.getInstance().tracker.trackEvent("HeaderStickerTap");
                AmplitudeUtil.writeData("EMOJI_WIDGET", "1");
                EmojiWidgetEvent.getInstance().send();
                startActivity(new Intent(this, ArticonActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity and registered in setupHeader for the close-active and
     * lyrics-change actions.
     */
    private final BroadcastReceiver mainReceiver = new MainReceiver(this);

    /**
     * Registered with LocalBroadcastManager for "notify_enable_wait" in onResume and unregistered
     * in onPause, so it hears those broadcasts only while the activity is resumed.
     */
    private BroadcastReceiver notifyReceiver = new NotifyEnableReceiver(this);

    /**
     * Delivered on the main thread. Each action maps to a single header, FAB, drawer or permission
     * method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ActionFlagEvent event)
    {
        switch(event.action)
        {
            case resetFabImage:
                resetFabImage2(event.flag);
                break;
            case resetHeaderBadge:
                updateHeaderBadge();
                break;
            case resetHeaderStars:
                resetHeaderStars();
                break;
            case playlistDrawerOpen:
                // animateToggle flips the drawer, so this check keeps an already open drawer from
                // closing.
                if(!playlistDrawer.expanded)
                {
                    playlistDrawer.animateToggle();
                }
                break;
            case showMusicSyncDot:
                setMusicSyncDot(true);
                break;
            case askWriteExternalStorage:
                askWriteExternalStorage();
                break;
        }
    }

    /**
     * Login state changes refresh both the FAB image and the superfan badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthStateEvent event)
    {
        resetFabImage2(event.enabled);
        updateHeaderBadge();
    }

    /**
     * A null argument leaves that view's setting alone. The badge takes priority: while it is
     * visible the emoji is hidden, and when it is not, the emoji returns only if emojiVisible is
     * set. Example: (true, null) while the badge shows stores emojiVisible true but leaves the
     * emoji hidden; a later (null, false) hides the badge and brings the emoji back.
     */
    private void setEmojiAndBadgeVisibility(Boolean isEmojiVisible, Boolean isBadgeVisible)
    {
        if(isEmojiVisible != null)
        {
            ivEmoji.setVisibility(isEmojiVisible ? View.VISIBLE : View.GONE);
            emojiVisible = isEmojiVisible;
        }
        if(isBadgeVisible != null)
        {
            ivSuperFanBadge.setVisibility(isBadgeVisible ? View.VISIBLE : View.GONE);
        }
        if(ivSuperFanBadge.getVisibility() == View.VISIBLE)
        {
            ivEmoji.setVisibility(View.GONE);
        }
        else
        {
            if(emojiVisible)
            {
                ivEmoji.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateHeaderBadge()
    {
        boolean isSubscriptionSwitch = ConfigManager.config.subscription.enabled;
        boolean isBadgeVisible = ConfigManager.config.subscription.showBadge;

        // The badge shows only when subscriptions are enabled and the badge switch is on, and the
        // user is neither an artist nor subscribed.
        if(isSubscriptionSwitch && isBadgeVisible && !SysApplication.getInstance().isArtistAccount() && !SysApplication.getInstance().isSubscribed())
        {
            setEmojiAndBadgeVisibility(null, true);
        }
        else
        {
            setEmojiAndBadgeVisibility(null, false);
        }
    }

    /**
     * Works only when a player page exists; a negative index returns at once. The tab dot and the
     * R.id.dot view are each changed only when they differ from the requested state, which keeps
     * the tab dot animation from replaying.
     */
    public final void setMusicSyncDot(boolean isVisible)
    {
        final int syncBtnPosition = MainActivity.imageFragmentPosition;

        if(syncBtnPosition < 0)
        {
            return;
        }
        if(isVisible != isNotifyIconVisible(syncBtnPosition))
        {
            setActionDotVisible(syncBtnPosition, isVisible);
        }
        final View vDot = findViewById(R.id.dot);

        if(vDot == null)
        {
            return;
        }

        final int visibility = vDot.getVisibility();
        boolean isDotVisible = (visibility == View.VISIBLE);
        if(isVisible != isDotVisible)
        {
            vDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Skips all cleanup when setup never finished. Otherwise it destroys the ads, unregisters from
     * EventBus and runs destroyApp. It then dismisses any reminder dialog, drops the handler, and
     * clears static references so views and this activity can no longer be reached through them.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(!activityReady)
        {
            return;
        }

        if(MainActivity.nativeAd != null)
        {
            MainActivity.nativeAd.destroy();
        }
        AmplitudeUtil.sendBackgroundEvents();
        com.amplitude.api.Amplitude.getInstance().logEvent("AppEnd", null);
        SysApplication application = SysApplication.getInstance();
        if(application.bannerAd != null)
        {
            MoPubBanner bannerAd = application.bannerAd;
            if(bannerAd.moPubView != null)
            {
                bannerAd.moPubView.destroy();
                // The view reference and the banner are both nulled, so nothing reuses a destroyed
                // MoPubView.
                bannerAd.moPubView = null;
            }
            application.bannerAd = null;
        }
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        destroyApp();
        if(ReminderScheduler.dialog != null)
        {
            ReminderScheduler.dialog.dismiss();
            ReminderScheduler.dialog.cancel();
            ReminderScheduler.dialog = null;
        }
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        SysApplication.getInstance().forceGc();
        // From here on getInstance returns null.
        instance = null;

        contentFrame = null;
        PlayPanelLayout.playButton = null;
        PlayPanelLayout.nextButton = null;
        PlayPanelLayout.previousButton = null;
        SeekBarLayout.musicProgressBar = null;
        SeekBarLayout.musicTime = null;
        SeekBarLayout.musicTimeTotal = null;
        AppBarHelper.appBarLayout = null;
        NotzzFragment.clearFeedPosts();

        app.currentActivity = null;
        unregisterReceiver(mainReceiver);
        // headsetReceiver exists only after the first focus gain, hence the null check.
        if(headsetReceiver != null)
        {
            unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * Tears down app-wide state once: it returns if setup never finished or if it already ran. It
     * closes the playlist databases and releases their lock, stops the event timer, releases
     * Spotify and video, and disposes billing. Finally it drops the fragment list and tells
     * MusicService to shut down.
     */
    public final void destroyApp()
    {
        if(!activityReady)
        {
            return;
        }
        if(appDestroyed)
        {
            return;
        }
        app.setPlayingState(false);
        PlaylistManager.getExistingInstance().closePlaylistDb();
        PlaylistManager.getExistingInstance().closeUserAddDb();
        PlaylistManager.getExistingInstance().releaseDbLock();
        ServerContentManager serverContentManager = ServerContentManager.peekInstance();

        if(EventBus.getDefault().isRegistered(serverContentManager))
        {
            EventBus.getDefault().unregister(serverContentManager);
        }
        PlaybackTimer.getInstance().handler.removeMessages(1);

        SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
        // Any failure while releasing Spotify is logged and swallowed, so the remaining teardown
        // still runs. Nulling SpotifyManager.instance lets the next setupApp create a fresh
        // manager.
        try
        {
            if(spotifyManager.player != null && !spotifyManager.player.isShutdown())
            {
                spotifyManager.player.pause(spotifyManager);
                spotifyManager.player.removeConnectionStateCallback(spotifyManager);
                spotifyManager.player.removeNotificationCallback(spotifyManager);
                spotifyManager.player = null;
            }
            spotifyManager.handler.removeCallbacks(spotifyManager.delayedTask);
            spotifyManager.audioManager.abandonAudioFocus(spotifyManager.focusListener);
            Spotify.destroyPlayer(spotifyManager);
            SpotifyManager.instance = null;
        }
        catch(Exception e)
        {
            Log.e("SpotifyMusic", "release - ex: " + e);
        }

        VideoManager videoManager = VideoManager.getInstance();
        videoManager.pauseVideo();
        videoManager.releaseVideoView();
        videoManager.feedId = -1L;
        // Clearing the instance makes the next setupApp initialise a new VideoManager.
        VideoManager.instance = null;

        IabSubsManager.instance.dispose();

        FragmentHolder.fragments.clear();
        FragmentHolder.fragments = null;

        // The service first receives ACTION_DESTROY_APP through startService and is then stopped.
        Intent playServiceIntent = new Intent(this, MusicService.class);
        playServiceIntent.setAction(IntentActions.ACTION_DESTROY_APP);
        startService(playServiceIntent);
        new StringBuilder("destroyApp - stopService: ").append(playServiceIntent);
        stopService(playServiceIntent);
        appDestroyed = true;
    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

    /**
     * The back key is always consumed, and each press takes the first step that applies. It closes
     * the navigation drawer, else closes the playlist drawer via its handle, else goes back in the
     * social page's web view, else returns to page 0; only on page 0 does it send the task to the
     * background. Example: on page 2 with nothing open, the first press shows page 0 and the
     * second moves the app to the background.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        int currentPosition = getCurrentPosition();
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            boolean isDrawerOpen = drawerHelper.drawer.isDrawerOpen(8388611);
            boolean isAppInBackground = false;

            if(isDrawerOpen)
            {
                drawerHelper.drawer.closeDrawers();
            }
            else if(playlistDrawer.expanded)
            {
                // Clicking the handle closes the playlist drawer through the same path as a user
                // tap.
                ivPlaylistHandle.performClick();
            }
            else
            {
                boolean handled = false;
                if(currentPosition == MainActivity.fragmentPosition && MainActivity.fragmentPosition != -1)
                {
                    Fragment fragment = MainActivity.getFragment(MainActivity.fragmentPosition);
                    if(fragment instanceof SocialMediaFragment)
                    {
                        SocialMediaFragment socialMediaFragment = (SocialMediaFragment) fragment;
                        // Web back applies only on sub-page 3 of the social page, when the web
                        // view has history and its current URL differs from the page's original
                        // html value.
                        if(socialMediaFragment.currentPage == 3 && socialMediaFragment.webFragment != null)
                        {
                            SocialWebPage webPage = socialMediaFragment.webFragment;
                            new StringBuilder("webViewGoBack - current url: ").append(webPage.webView.getUrl())
                                    .append(", org url:").append(webPage.pageState.html);
                            if(webPage.webView.canGoBack() && !webPage.webView.getUrl().equals(webPage.pageState.html))
                            {
                                webPage.webView.goBack();
                                handled = true;
                            }
                        }
                    }
                }
                if(!handled)
                {
                    // if it's not at default page, go to default page
                    if(currentPosition > 0)
                    {
                        // This returns to index 0, not to mainShowPosition.
                        scrollToPage(0);
                    }
                    else
                    {
                        // otherwise the back key puts the app to background
                        isAppInBackground = true;
                    }
                }
            }

            if(isAppInBackground)
            {
                moveTaskToBack(true);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new intent that arrives before setup completed runs setupApp and stops there. After
     * destroyApp, the header and pager are rebuilt first. Login is then required, page or playlist
     * requests are applied, and the assigned or last song is selected. Finally, action-specific
     * handling runs and an optional reminder dialog may be shown.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        new StringBuilder("onNewIntent.... getAction==").append(intent.getAction()).append("IntExtra==").append(intent.getIntExtra("menuToMain", MainActivity.mainShowPosition));

        if(!activityReady)
        {
            setupApp();
            return;
        }
        if(appDestroyed)
        {
            setupHeader();
        }

        requireLogin();

        // A value of -1 in menuToMain or goToMainPage means the default page plus an open playlist
        // drawer. Example: menuToMain -1 scrolls to mainShowPosition and expands a closed drawer,
        // while menuToMain 2 only scrolls to page 2.
        if(intent.hasExtra("menuToMain"))
        {
            int selectedMenu = intent.getIntExtra("menuToMain", MainActivity.mainShowPosition);
            scrollToPage(selectedMenu == -1 ? MainActivity.mainShowPosition : selectedMenu);

            if(selectedMenu == -1 && !playlistDrawer.expanded)
            {
                playlistDrawer.animateToggle();
            }
        }
        else if(intent.hasExtra("goToMainPage"))
        {
            int mainPageIndex = intent.getIntExtra("goToMainPage", MainActivity.mainShowPosition);
            scrollToPage(mainPageIndex == -1 ? MainActivity.mainShowPosition : mainPageIndex);
            if(mainPageIndex == -1 && !playlistDrawer.expanded)
            {
                playlistDrawer.animateToggle();
            }
        }
        // A song chosen elsewhere is selected by title. Without one, the last song is restored
        // only while dataLoaded is false.
        assignedSongName = SysApplication.assignedSongName;

        new StringBuilder("onNewIntent - assignedSongName: ").append(assignedSongName);
        if(assignedSongName != null)
        {
            PlaylistManager.getExistingInstance().selectSongByTitle(assignedSongName);
        }
        else
        {
            if(!dataLoaded)
            {
                PlaylistManager.getExistingInstance().loadLastSongFromPref();
            }
        }
        appDestroyed = false;

        if(intent.getAction() != null)
        {
            String action = intent.getAction();
            if(action.equals(IntentActions.ACTION_START_ARTICON_PAGE))
            {
                String widgetPreferredTarget = prefs.getString("directShare", "");
                trackChannelFromShare(widgetPreferredTarget);
                trackControlPanelSource(intent.getStringExtra("ClickFrom"));
                startActivity(new Intent(this, ArticonActivity.class).putExtra("directShare", intent.getStringExtra("directShare")));
            }
            else if(action.equals(IntentActions.ACTION_GCM_FOR_NOTIFICATION))
            {
                // Notification launches also clear the launcher badge count.
                ShortcutBadger.removeCount(getApplicationContext());
                handleNotificationIntent(intent);
            }
            else if(android.content.Intent.ACTION_VIEW.equals(action))
            {
                handleViewIntent(intent);
            }
        }
        selectStartPage();

        ReminderScheduler reminderScheduler = ReminderScheduler.getInstance();
        try
        {
            // isDestroyed exists only from API 17; on older versions this check is skipped.
            if(Build.VERSION.SDK_INT >= 17 && isDestroyed())
            {
                return;
            }
            if(this != null && !isFinishing())
            {
                // The dialog is shown only when the OPTIONAL_NOTIFICATION extra carries that same
                // string. It cannot be cancelled and is stored in ReminderScheduler.dialog so
                // onDestroy can dismiss it. Any exception here is swallowed.
                if(intent.getStringExtra("OPTIONAL_NOTIFICATION") != null
                        && intent.getStringExtra("OPTIONAL_NOTIFICATION").equals("OPTIONAL_NOTIFICATION"))
                {
                    ReminderScheduler.dialog = new AlertDialog.Builder(this).setCancelable(false)
                            .setTitle(getString(R.string.reminder_optional_dialog_title))
                            .setMessage(getString(R.string.reminder_optional_dialog_message))
                            .setNegativeButton(getString(R.string.reminder_optional_dialog_btn_later), new DismissLaterListener(reminderScheduler))
                            .setPositiveButton(getString(R.string.reminder_optional_dialog_btn_ok), new GooglePlayUpdateListener(reminderScheduler, this)).create();
                    ReminderScheduler.dialog.show();
                }
            }
        }
        catch(Exception e)
        {
            new StringBuilder("Reminder(OPTIONAL_NOTIFICATION) Exception e = ").append(e);
        }
    }

    /**
     * Returns early until setup is done. It then marks this as the current, resumed activity,
     * resumes music the app paused and checks the ad frequency on the Notzz page. It also binds
     * the playlist list and refreshes the header stars. Finally it enables banner refresh,
     * registers notifyReceiver, clears the launcher badge and runs any pending deep link.
     */
    @Override
    protected void onResume()
    {
        SysApplication.getInstance().forceGc();
        super.onResume();
        SysApplication.getInstance().forceGc();
        if(!activityReady)
        {
            return;
        }

        DebugUtils.logCallerWithTag("refactory");
        app.currentActivity = this;
        app.activityResumed = true;

        // Only music the app paused (musicInPause) that is not playing is resumed. When the device
        // is muted, AudioHelper starts the service; otherwise MusicService receives
        // ACTION_CHANGE_PLAY.
        if(!app.isPlaying && app.musicInPause)
        {
            app.musicInPause = false;
            new StringBuilder("isMusicPlaying ==").append(app.isPlaying);
            boolean muteFlag = AudioHelper.getInstance().isMuted(this);
            if(muteFlag)
            {
                AudioHelper.getInstance().startMusicService(this);
            }
            else
            {
                Intent playServiceIntent = new Intent(getApplicationContext(), MusicService.class);
                playServiceIntent.setAction(IntentActions.ACTION_CHANGE_PLAY);
                startService(playServiceIntent);
            }
        }

        // A null currentPage counts as the Notzz page here. The date check runs only when the
        // browse count at index 1 is zero.
        if(MainActivity.currentPage == null || "Notzz".equalsIgnoreCase(MainActivity.currentPage))
        {
            AdFrequency adFrequency = AdFrequency.getInstance();
            int browseTimes = adFrequency.browseTimes.get(1);
            if(browseTimes == 0)
            {
                adFrequency.checkDate2();
            }
        }

        // The controller is created with the application context when absent, and bound to this
        // activity on every resume.
        if(AggregateController.instance == null)
        {
            AggregateController.getInstance().setContext(getApplicationContext());
        }
        AggregateController.instance.bindList(this);

        resetHeaderStars();
        SysApplication.getInstance().setBannerAdAutoRefresh(true);
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyReceiver, new IntentFilter("notify_enable_wait"));
        ShortcutBadger.removeCount(getApplicationContext());
        handleDeeplink();
        new StringBuilder("logConfigData - videoUploadDuration: ").append(ConfigManager.config.feature.videoUploadDuration);
        SysApplication.getInstance().forceGc();
    }

    /**
     * Dispatches the stored deep link once and then clears it, so a later resume does not repeat
     * it. The DeepLinkDataEvent handler also calls this.
     */
    private void handleDeeplink()
    {
        DeepLinkBean data = SysApplication.getInstance().deepLinkData;
        if(data == null)
        {
            return;
        }
        DeepLinkDispatcher.dispatch(this, data, com.talmetec.events.InstallSource.deeplink);
        SysApplication.getInstance().deepLinkData = null;
    }

    /**
     * Only the first focus gain after setupApp does any work, because createInited is cleared
     * inside. That pass starts MusicService, loads and binds playlist data, handles the launch
     * intent and restores a song. It then listens for headset plugs, reconciles login state and
     * finally sends the play-service intent with the right action.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        SysApplication.getInstance().forceGc();
        new StringBuilder("onWindowFocusChanged - hasFocus: ").append(hasFocus).append(", createInited: ").append(createInited);
        SysApplication.getInstance().forceGc();

        if(hasFocus && createInited)
        {
            StickerManager.prepareStickers(this);

            Intent startIntent = new Intent(getApplicationContext(), MusicService.class).setAction(IntentActions.ACTION_START_MUSIC_SERVICE);
            startService(startIntent);

            // loadData receives dataLoaded, which is still false at this point after setupApp.
            AggregateController.instance.loadData(dataLoaded);
            AggregateController.instance.bindList(this);
            PlaylistAdapter playlistAdapter = AggregateController.instance.adapter;
            ((SysApplication) playlistAdapter.context.getApplicationContext()).drawableCache = ShareTargets.getInstalledAppIcons(playlistAdapter.context);
            AggregateController.instance.adapter.notifyDataSetChanged();

            ServerContentManager serverContentManager = ServerContentManager.peekInstance();
            // Resetting playlistChecked lets ServerContentManager check the playlist again.
            serverContentManager.playlistChecked = false;

            // Cleared before the intent handlers run, so any later focus change skips this block.
            createInited = false;
            selectStartPage();
            handleNotificationIntent(getIntent());
            handleViewIntent(getIntent());

            if(ConfigManager.config.feature.locationEnabled == 1)
            {
                checkLocation();
            }

            assignedSongName = SysApplication.assignedSongName;
            new StringBuilder("assignedSongName: ").append(assignedSongName);

            if(assignedSongName != null)
            {
                PlaylistManager.getExistingInstance().selectSongByTitle(assignedSongName);
            }
            else
            {
                if(!dataLoaded)
                {
                    PlaylistManager.getExistingInstance().loadLastSongFromPref();
                }
            }
            headsetReceiver = new HeadsetReceiver();
            // The headset receiver is registered for HEADSET_PLUG here and unregistered in
            // onDestroy.
            final IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");

            registerReceiver(headsetReceiver, intentFilter);
            SysApplication.getInstance().loadLoginState();
            // The user is logged in but holds no membership token. With a Facebook access token,
            // the user is sent to CentralizeLoginActivity with login type 1 and entry type 0;
            // without one, the app is marked logged out.
            if(SysApplication.isLoggedIn && TextUtils.isEmpty(MembershipApiManager.getInstance().getToken()))
            {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();

                if(accessToken != null)
                {
                    Intent intent = new Intent(this, CentralizeLoginActivity.class);
                    intent.putExtra("EXTRA_LOGIN_TYPE", 1);
                    intent.putExtra("EXTRA_ENTRY_TYPE", 0);
                    startActivity(intent);
                }
                else
                {
                    SysApplication.getInstance().setLoggedIn(false);
                }
            }

            Intent playServiceIntent = new Intent(getApplicationContext(), MusicService.class);

            // A dropboxBundle extra selects ACTION_PLAY_SERVICE_ALERTING_START; otherwise
            // ACTION_PLAY_SERVICE is sent.
            if(getIntent().getBundleExtra("dropboxBundle") == null)
            {
                playServiceIntent.setAction(IntentActions.ACTION_PLAY_SERVICE);

                // Stop the music when opened from articon, another app or a notification,
                // unless the notification carries a gcmFunction other than "notzz".
                String action = getIntent().getAction();
                boolean pauseFlag = false;
                if(!TextUtils.isEmpty(action))
                {
                    if(action.equals(IntentActions.ACTION_START_ARTICON_PAGE)
                            || action.equals(IntentActions.ACTION_START_ARTICON_CROSS_APP)
                            || action.equals(IntentActions.ACTION_START_NOTZZ_CROSS_APP)
                            || action.equals(IntentActions.ACTION_GCM_FOR_NOTIFICATION))
                    {
                        pauseFlag = true;
                        if(getIntent().hasExtra("gcmFunction"))
                        {
                            String gcmFunction = getIntent().getStringExtra("gcmFunction");
                            if(!"notzz".equals(gcmFunction))
                            {
                                pauseFlag = false;
                            }
                        }
                    }
                }

                // Examples: a notification whose gcmFunction is "notzz", or that has no
                // gcmFunction, stops the music; one with "playlist" does not. A launch with no
                // action never stops it.
                if(pauseFlag)
                {
                    playServiceIntent.putExtra("articonStopMusic", true);
                }
            }
            else
            {
                playServiceIntent.setAction(IntentActions.ACTION_PLAY_SERVICE_ALERTING_START);
            }
            startService(playServiceIntent);
            // Login is required only after the play-service intent has been sent.
            requireLogin();
            // Remove trim videos.
            removeTrimVideos();
            SysApplication.getInstance().forceGc();
        }
    }

    /**
     * Deletes files in the app files directory whose names start with "MP4_". Subfolders are not
     * searched, and a failed delete is ignored.
     */
    private static void removeTrimVideos()
    {
        String baseDir = SysApplication.getInstance().getFilesDirPath();
        File filesDir = new File(baseDir);
        File[] files = filesDir.listFiles();
        for(File file : files)
        {
            String name = file.getName();
            if(name.startsWith("MP4_"))
            {
                new StringBuilder("removeTrimVideo - ").append(file.getPath());
                file.delete();
            }
        }
    }

    /**
     * Requests coarse location under code 101 when it is not held, and does nothing if it is.
     * Permission results arrive through onRequestPermissionsResult, separately from the
     * activity-result code 101 handled in onActivityResult.
     */
    @PermissionRequest(101)
    private void checkLocation()
    {
        String[] perms = {"android.permission.ACCESS_COARSE_LOCATION"};
        if(!PermissionHelper.hasPermissions(this, perms))
        {
            PermissionHelper.requestPermissions(this, 101, perms);
        }
    }

    /**
     * Stores the target and immediately tries to start it, which may first request storage
     * permission.
     */
    public final void setPendingIntent(Intent pendingIntent)
    {
        this.pendingIntent = pendingIntent;
        checkWriteExternalStorageContain();
    }

    /**
     * With WRITE_EXTERNAL_STORAGE held, starts pendingIntent if one is set; otherwise asks for the
     * permission under code 200 and starts nothing now.
     */
    @PermissionRequest(200)
    public void checkWriteExternalStorageContain()
    {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        if(PermissionHelper.hasPermissions(this, perms))
        {
            if(pendingIntent != null)
            {
                startActivity(pendingIntent);
            }
        }
        else
        {
            PermissionHelper.requestPermissions(this, 200, perms);
        }
    }

    /**
     * Mirrors onResume. It cancels notification 1, clears the resumed flag and closes an open
     * playlist drawer. It then forgets the assigned song, stops banner refresh and unregisters the
     * notifyReceiver that onResume registered.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        if(!activityReady)
        {
            return;
        }
        try
        {
            NotificationManager manager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
            manager.cancel(1);
        }
        catch(NullPointerException e)
        {
            com.google.a.a.a.a.a.a_2.a(e);
        }
        DebugUtils.logCallerWithTag("refactory");
        app.activityResumed = false;
        if(playlistOpen)
        {
            playlistDrawer.animateToggle();
        }
        assignedSongName = null;
        SysApplication.getInstance().setBannerAdAutoRefresh(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReceiver);
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if(!activityReady)
        {
            return;
        }
        // The foreground state is checked on both start and stop.
        SysApplication.getInstance().appForegroundTracker.checkForegroundState();
        MembershipApiManager.getInstance().getMembershipApi().activity = this;
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if(!activityReady)
        {
            return;
        }
        // When updateForegroundState returns false, video no longer needs to request audio focus.
        boolean updateForegroundState = ForegroundTracker.instance.updateForegroundState();
        if(!updateForegroundState)
        {
            VideoManager.getInstance().needToRequestAudio = false;
        }
        DebugUtils.logCallerWithTag("refactory");
        SysApplication.getInstance().appForegroundTracker.checkForegroundState();
    }

    /**
     * The billing helpers see the result first, and handling ends if either one consumes it. The
     * request code then picks a handler: 9051 for Google sign-in, 103 for Spotify authorization,
     * 101 for revealing the playlist. The boost check and the Facebook callback manager run for
     * every result that gets this far.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult(): requestCode ==").append(requestCode).append(", resultCode ==").append(resultCode);
        if(IabSubsManager.handleActivityResult(requestCode, resultCode, data))
        {
            return;
        }

        if(IapManager.helper != null)
        {
            if(IapManager.helper.handleActivityResult(requestCode, resultCode, data))
                return;
        }

        switch(requestCode)
        {
            case 9051:
            {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                MembershipApiManager.getInstance().handleGoogleSignInResult(result);
                break;
            }

            case 103:
            {
                SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
                AuthorizationResponse response = AuthorizationClient.getResponse(resultCode, data);
                new StringBuilder("Spotify response type: ").append(response.getType());
                switch(response.getType())
                {
                    // The token is stored. The first time, a player is created from a Config that
                    // uses it; later tokens are passed to the existing player's login.
                    case TOKEN:
                    {
                        spotifyManager.accessToken = response.getAccessToken();
                        if(spotifyManager.player == null)
                        {
                            spotifyManager.player = Spotify.getPlayer(new Config(spotifyManager.activity, spotifyManager.accessToken, spotifyManager.clientId),
                                    spotifyManager, new PlayerInitObserver(spotifyManager));
                            break;
                        }
                        spotifyManager.player.login(response.getAccessToken());
                        break;
                    }
                    case ERROR:
                    {
                        // An error posts LoginResultEvent AUTH_NG; other response types are
                        // ignored.
                        response.getError();
                        EventBus.getDefault().post(new LoginResultEvent(SessionResult.AUTH_NG));
                        break;
                    }
                    default:
                    {
                        AuthorizationResponse.Type type = response.getType();
                        if(type != null)
                        {
                            type.name();
                        }
                        break;
                    }
                }
                break;
            }

            case 101:
                // The drawer is toggled, then on the next main-loop turn group 1 is expanded if it
                // has a first child. The group stays expanded and scrolls to the top only when
                // that child's packageName is "MyMusic"; otherwise it collapses again. Errors are
                // logged.
                playlistDrawer.animateToggle();
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            PlaylistItem playlistItem = (PlaylistItem) AggregateController.instance.adapter.getChild(1, 0);
                            if(playlistItem != null)
                            {
                                lvPlaylist.expandGroup(1);
                                if("MyMusic".equals(playlistItem.packageName))
                                {
                                    lvPlaylist.setSelection(0);
                                }
                                else
                                {
                                    lvPlaylist.collapseGroup(1);
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                            Log.e(TAG2, "Exception - ex: " + ex);
                        }
                    }
                });
                break;
        }

        // -1 is Activity.RESULT_OK. With isBoostChange set and an action page present, the action
        // page is shown and a refresh event is posted.
        if(resultCode == -1 && data != null && data.getBooleanExtra("isBoostChange", false) && actionFragmentPosition != -1)
        {
            scrollToPage(actionFragmentPosition);
            EventBus.getDefault().post(new EventAction(EventType.refresh));
        }
        if(FacebookAuthUtils.callbackManager != null)
        {
            FacebookAuthUtils.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posted to the handler, so it is skipped after onDestroy.
     */
    private void resetHeaderStars()
    {
        if(handler != null)
        {
            handler.post(new HeaderStarsRunnable(this, tvHeaderStars));
        }
    }

    /**
     * The flag becomes the runnable's uploading field; nothing is posted after onDestroy.
     */
    private void resetFabImage2(boolean enableController)
    {
        new StringBuilder("resetFabImage(").append(enableController).append(")");

        if(handler != null)
        {
            HeaderFanFeedRunnable runnable = new HeaderFanFeedRunnable(this);
            runnable.uploading = enableController;
            handler.post(runnable);
        }
    }

    /**
     * Shows the progress dialog on the UI thread, whatever thread calls this;
     * dismissProgressDialog is its counterpart.
     */
    final void refreshMainPage()
    {
        runOnUiThread(new ShowProgressDialogRunnable(this));
    }

    /**
     * Writes a ComeFromChannel value for every ShareTarget whose package name equals the stored
     * directShare target.
     */
    private static void trackChannelFromShare(String widgetPreferredTarget)
    {
        for(ShareTarget target : ShareTarget.values())
        {
            if(target.packageName.equals(widgetPreferredTarget))
            {
                AmplitudeUtil.writeData("ComeFromChannel", target.widgetName);
            }
        }
    }

    /**
     * Only the value "3" is recorded, as ControlPannel.
     */
    private static void trackControlPanelSource(String platform)
    {
        if(!TextUtils.isEmpty(platform))
        {
            if("3".equals(platform))
            {
                AmplitudeUtil.writeData("ComeFromChannel", "ControlPannel");
            }
        }
    }

    public static String getFirebaseInstanceId()
    {
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms)
    {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size()).append("perms = ")
                .append(perms);
    }

    /**
     * Null before setupApp and after onDestroy.
     */
    public static MainActivity getInstance()
    {
        return instance;
    }

    /**
     * Static entry point, so code outside this class can set emoji visibility through the private
     * method.
     */
    static void setImageLoaded(MainActivity activity, boolean loaded)
    {
        activity.setEmojiAndBadgeVisibility(loaded, null);
    }

    /**
     * True only when the live FAB was found and is shown.
     */
    static boolean isLiveFabShown(MainActivity activity)
    {
        return activity.liveFab != null && activity.liveFab.isShown();
    }

    /**
     * Records WRITE_EXTERNAL_STORAGE denials under PC_Permission, then sends like events for any
     * denial.
     */
    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms)
    {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size()).append("perms = ")
                .append(perms);

        for(String perm : perms)
        {
            if(perm.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                AmplitudeUtil.writeData("PC_Permission", perm);
            }
        }
        AmplitudeUtil.sendLikeEvents();
    }

    /**
     * Parses the text after the last '?' into decoded key-value pairs, kept in order of
     * appearance. With no '?', lastIndexOf gives -1, so the whole string is parsed. Pairs without
     * '=' are skipped, only the first '=' splits, and a repeated key keeps its last value.
     * Example: "x?open=open_video&videoid=a%20b&flag" gives open=open_video and videoid="a b";
     * "a=b=c" gives key a with value "b=c". A decoding failure stops parsing and returns the pairs
     * collected so far.
     */
    private static Map<String, String> parseDeepLinkQuery(String url)
    {
        String query = url.substring(url.lastIndexOf("?") + 1);
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String key;
        String value;
        String[] pairs;

        try
        {

            pairs = query.split("&");
            for(String pair : pairs)
            {
                int idx = pair.indexOf("=");
                if(idx >= 0)
                {
                    key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                    value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                    new StringBuilder("openActivityFromDeepLink key==").append(key).append(" ,value==").append(value);
                    System.out.println("openActivityFromDeepLink key==" + key + " ,value==" + value);
                    query_pairs.put(key, value);
                }
            }
        }
        catch(UnsupportedEncodingException ex)
        {
            Log.e(TAG2, "UnsupportedEncodingException ==" + ex);
        }
        catch(Exception e)
        {
            Log.e(TAG2, "Exception - e: " + e);
        }

        return query_pairs;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The target counts as inside
     * only if it equals the base or starts with the base plus a separator. Example: with base
     * /s/app, the target /s/app/../x resolves to /s/x and fails. /s/app2/y also fails, because of
     * the separator. Any IOException gives false.
     */
    private static boolean isInsideFolder(File base, File target)
    {
        try
        {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        }
        catch(IOException e)
        {
            return false;
        }
    }

    /**
     * Only ACTION_VIEW intents with a data string are parsed and dispatched.
     */
    private void handleViewIntent(Intent intent)
    {
        String action = intent.getAction();
        String uri = intent.getDataString();

        if(android.content.Intent.ACTION_VIEW.equals(action) && uri != null)
        {
            handleOpenDeepLink(parseDeepLinkQuery(uri));
        }
    }

    /**
     * The "open" value picks the action; a missing value becomes "" and matches no case.
     * open_notzz and open_video run later on the pager's queue and open_playlist on the drawer's,
     * while open_articon starts ArticonActivity directly.
     */
    @SuppressLint("StaticFieldLeak")
    private void handleOpenDeepLink(Map<String, String> values)
    {
        String action = values.get("open") != null ? values.get("open") : "";
        switch(action)
        {
            case "open_notzz":
                if(viewPager != null)
                {
                    viewPager.post(new NotzzPushRunnable(this, values));
                }
                break;
            case "open_articon":
                String articonId = values.get("articonid") != null ? values.get("articonid") : "";
                AmplitudeUtil.writeDeepLink("open_articon&articonid", articonId);


                // The sticker path joins external storage, /.interchan/stickers, the app name and
                // the articonid value. The activity starts only if isInsideFolder confirms the
                // path stays under the stickers folder; analytics are sent either way.
                String stickersDirPath = Environment.getExternalStorageDirectory()
                        + "/.interchan/stickers"
                        + File.separator
                        + SysApplication.appName;
                String stickerFilePath = stickersDirPath
                        + File.separator
                        + articonId;

                if(isInsideFolder(new File(stickersDirPath), new File(stickerFilePath)))
                {
                    Intent intent = new Intent(this, ArticonActivity.class)
                            .putExtra("stickerFilePath", stickerFilePath);
                    startActivity(intent);
                }

                AmplitudeUtil.sendPostEvents();
                break;
            case "open_playlist":
                if(!playlistOpen)
                {
                    playlistDrawer.post(new SongPushRunnable(this, values));
                }
                break;
            case "open_video":
                // videoid wins over youtubeid; with neither, an empty id is posted.
                String videoId = values.get("videoid") != null ? values.get("videoid") : values.get("youtubeid") != null ? values.get("youtubeid") : "";

                if(viewPager != null)
                {
                    viewPager.post(new VideoPushRunnable(this, videoId));
                }
                break;
        }
    }

    /**
     * Subscribed to DialogHelper events on the main thread. Any existing dialog is dismissed
     * before a new one is stored in DialogHelper.dialog, so only one is tracked. Touches outside
     * the dialog do not close it, {ARTIST_NAME} in the text becomes the app name, and each of the
     * three buttons gets its own listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void driveSpotifyReminder(DialogHelper dialogHelper)
    {
        AmplitudeUtil.writeData("SPOTIFY_SOURCE", String.valueOf(dialogHelper.counter));
        DialogHelper.dismissDialog();
        DialogHelper.dialog = new Dialog(this);
        DialogHelper.dialog.requestWindowFeature(1);
        DialogHelper.dialog.setContentView(R.layout.spotify_reminder_dialog);
        DialogHelper.dialog.setCanceledOnTouchOutside(false);
        DialogHelper.dialog.setOnCancelListener(new mobi.quarador.music.standard.util.dialog.DialogCancelListener());
        ((TextView) DialogHelper.dialog.findViewById(R.id.tv_spotify_content))
                .setText(getString(R.string.spotify_content).replace("{ARTIST_NAME}", getString(R.string.app_name)));
        ((Button) DialogHelper.dialog.findViewById(R.id.btn_sign_in_to_spotify))
                .setOnClickListener(new mobi.quarador.music.standard.util.dialog.SignInClickListener());
        ((Button) DialogHelper.dialog.findViewById(R.id.btn_i_dont_have_a_premium_account))
                .setOnClickListener(new mobi.quarador.music.standard.util.dialog.DropClickListener());
        ((Button) DialogHelper.dialog.findViewById(R.id.btn_later_spotify))
                .setOnClickListener(new mobi.quarador.music.standard.util.dialog.LaterClickListener());
        DialogHelper.dialog.show();
        SpotifyBoxShownEvent.getInstance().send();
    }

    /**
     * Deep-link pairs posted through EventBus go through the same handler as VIEW intents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeepLinkSwitchEvent event)
    {
        new StringBuilder("onEventMainThread - DeepLinkSwitchEvent, query_pairs =  ").append(event.queryPairs);
        handleOpenDeepLink(event.queryPairs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeepLinkDataEvent event)
    {
        handleDeeplink();
    }

    /**
     * After a successful post, the social page is shown unless it is already current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final FanFeedEvent event)
    {
        switch(event.action)
        {
            case createPostSuccess:
                int currentPosition = getCurrentPosition();
                if(currentPosition != MainActivity.fragmentPosition)
                {
                    scrollToPage(MainActivity.fragmentPosition);
                }
                break;
        }
    }

    /**
     * The event's count is used as a page index. Nothing happens if that page is already shown,
     * and scrollToPage ignores negative values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountEvent event)
    {
        new StringBuilder("[Receive] SetCurrentItemEvent, event.position = ").append(event.count);
        int currentPosition = getCurrentPosition();
        if(currentPosition != event.count)
        {
            scrollToPage(event.count);
        }
    }

    /**
     * Only when the user is not logged in, sets loginShowing and then opens LoginActivity.
     */
    private void requireLogin()
    {
        if(!SysApplication.isLoggedIn)
        {
            SysApplication.loginShowing = true;
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Returns null for a missing list or an out-of-range index, which covers the -1 position
     * fields.
     */
    public static Fragment getFragment(int position)
    {
        if(fragments != null && position >= 0 && position < fragments.size())
        {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Returns -1 until the pager is created.
     */
    public final int getCurrentPosition()
    {
        if(viewPager == null)
        {
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    /**
     * A missing pager and negative positions are ignored, so the -1 page fields are harmless here.
     * The change is posted, so it runs after pending pager work.
     */
    private void scrollToPage(int position)
    {
        if(viewPager != null && position >= 0)
        {
            viewPager.post(new SetCurrentPageRunnable(this, position));
        }
    }

    /**
     * Shows the feed FAB only when asked, when the Notzz page is current, and when the player page
     * is present or the user is an artist. Artists get the upload icon; other users get pause
     * while music plays and play otherwise. fabVisibility only decides whether the state or the
     * visibility is set first.
     */
    public final void updateFeedFab(boolean isVisible, boolean fabVisibility)
    {
        if(feedFab == null)
        {
            return;
        }

        if(isVisible && "Notzz".equalsIgnoreCase(currentPage) && (!SysApplication.getInstance().hideMusicPlayerPage || SysApplication.getInstance().isArtistAccount()))
        {
            feedFab.setImageResource(SysApplication.getInstance().isArtistAccount() ? R.drawable.notzz_nav_upload : SysApplication.getInstance().isPlaying ? R.drawable.notzz_nav_pause : R.drawable.notzz_nav_play);
            ThemeColors.tintFabIcon(feedFab);
            setFeedFabClickListener();

            if(fabVisibility)
            {
                updateFeedFabState(true);
                feedFab.setVisibility(View.VISIBLE);
            }
            else
            {
                feedFab.setVisibility(View.VISIBLE);
                updateFeedFabState(true);
            }
        }
        else
        {
            if(fabVisibility)
            {
                updateFeedFabState(false);
                feedFab.setVisibility(View.GONE);
            }
            else
            {
                feedFab.setVisibility(View.GONE);
                updateFeedFabState(false);
            }
        }
    }

    /**
     * Visibility logic used for the store FAB. On the Notzz page the FAB gets no offset, is shown
     * and gets a scroll-aware behavior; otherwise the behavior is removed and the FAB is set GONE.
     */
    void updateFab(FloatingActionButton fab, boolean visible)
    {
        if(fab == null)
        {
            return;
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        if(visible && "Notzz".equalsIgnoreCase(currentPage))
        {
            fab.setTranslationY(0.0F);
            fab.show();
            if(params != null)
            {
                params.setBehavior(new ScrollAwareFABBehavior(this, null));
            }
            fab.setVisibility(View.VISIBLE);
        }
        else
        {
            if(params != null && params.getBehavior() != null)
            {
                params.setBehavior(null);
            }
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * When visible, it resets the offset, attaches a scroll-aware behavior and refreshes the icon
     * and listener. When hidden, it only removes the behavior and leaves visibility to the caller.
     */
    private void updateFeedFabState(boolean visible)
    {
        if(feedFab == null)
        {
            return;
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) feedFab.getLayoutParams();

        if(visible)
        {
            feedFab.setTranslationY(0.0F);
            feedFab.show();

            if(params != null)
            {
                params.setBehavior(new ScrollAwareFABBehavior(this, null));
            }
            feedFab.setImageResource(SysApplication.getInstance().isArtistAccount() ? R.drawable.notzz_nav_upload : SysApplication.getInstance().isPlaying ? R.drawable.notzz_nav_pause : R.drawable.notzz_nav_play);
            ThemeColors.tintFabIcon(feedFab);
            setFeedFabClickListener();
        }
        else
        {
            if(params != null && params.getBehavior() != null)
            {
                params.setBehavior(null);
            }
        }
    }

    /**
     * Sets currentPage to "Notzz" only when that page sits at index 0, before updateFeedFab reads
     * it. The feed FAB is tinted and, for artists, given the upload icon; then the live and store
     * FABs are set up.
     */
    private void setupFabs()
    {
        int position = -1;
        for(Fragment fragment : fragments)
        {
            if(fragment instanceof NotzzFragment)
            {
                position = fragment.getArguments().getInt("position");
                if(position == 0)
                {
                    currentPage = "Notzz";
                }
                break;
            }
        }

        feedFab = (FloatingActionButton) findViewById(R.id.feed_fab);
        ThemeColors.tintFabIcon(feedFab);
        if(SysApplication.getInstance().isArtistAccount())
        {
            feedFab.setImageResource(R.drawable.notzz_nav_upload);
            ThemeColors.tintFabIcon(feedFab);
        }

        updateFeedFab(position >= 0, true);

        liveFab = (FloatingActionButton) findViewById(R.id.fab_live);
        ThemeColors.tintFabIcon(liveFab);

        updateLiveFab(true);

        setupStoreFab();
    }

    private void setupStoreFab()
    {
        SysApplication appInstance = app;
        StoreConfig storeConfig = ConfigManager.config.store;
        // The store FAB appears only for non-artists with a store config, the widget enabled and a
        // non-empty URL. Otherwise a FAB found earlier is hidden and the reference is dropped.
        boolean showStoreFab = !appInstance.isArtistAccount() && storeConfig != null && storeConfig.enableWidget && !TextUtils.isEmpty(storeConfig.url);
        if(showStoreFab)
        {
            storeFab = (FloatingActionButton) findViewById(R.id.fabStore);
            ThemeColors.tintFabIcon(storeFab);
            storeFab.setOnClickListener(new StoreFabClickListener(this));
            updateFab(storeFab, true);
        }
        else
        {
            if(storeFab != null)
            {
                updateFab(storeFab, false);
            }
            storeFab = null;
        }
    }

    private void setFeedFabClickListener()
    {
        if(feedFab == null)
        {
            return;
        }
        feedFab.setOnClickListener(new NotzzClickListener(this));
    }

    /**
     * Static, and relies on LiveStreamUtil's activity for dialogs and launches. With a network, a
     * missing live app gets an install dialog and nothing more. When the app is installed, a
     * non-empty live link from LiveStreamUtil opens in a VIEW intent. Without a network, a dialog
     * with only a dismiss button is shown.
     */
    static final void openLiveStream()
    {
        AmplitudeUtil.writeData("BROADCAST", "1");
        BroadcastEvent.getInstance().send();
        boolean isNetWorkAvailable = SysApplication.getInstance().isNetworkAvailable();
        if(isNetWorkAvailable)
        {
            LiveStreamUtil liveStreamUtil = LiveStreamUtil.getInstance();
            if(!liveStreamUtil.isAppInstalled("com.esc.android.golive"))
            {
                liveStreamUtil.message = liveStreamUtil.activity.getResources().getString(R.string.golive_install_message);
                liveStreamUtil.buttonText = liveStreamUtil.activity.getString(R.string.golive_install_button);
                new AlertDialog.Builder(new ContextThemeWrapper(liveStreamUtil.activity, R.style.liveStreamDialog)).setCancelable(true).setMessage(liveStreamUtil.message)
                        .setPositiveButton(liveStreamUtil.buttonText, liveStreamUtil.new InstallClickListener("com.esc.android.golive")).show();
                return;
            }
            String liveUrl = liveStreamUtil.getDeeplink();
            if(!TextUtils.isEmpty(liveUrl))
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(liveUrl));
                liveStreamUtil.activity.startActivity(intent);
            }
        }
        else
        {
            LiveStreamUtil liveStreamUtil = LiveStreamUtil.getInstance();
            liveStreamUtil.message = liveStreamUtil.activity.getResources().getString(R.string.err_no_internet);
            liveStreamUtil.buttonText = liveStreamUtil.activity.getString(R.string.ok);

            new AlertDialog.Builder(new ContextThemeWrapper(liveStreamUtil.activity, R.style.liveStreamDialog)).setCancelable(true).setMessage(liveStreamUtil.message)
                    .setPositiveButton(liveStreamUtil.buttonText, liveStreamUtil.new DismissClickListener()).show();
        }
    }

    /**
     * The live FAB shows only for artist accounts on the Notzz page, with live enabled (value 1)
     * and fabVisibility set. Otherwise it is hidden and its behavior removed.
     */
    public final void updateLiveFab(boolean fabVisibility)
    {
        if(liveFab == null)
        {
            return;
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) liveFab.getLayoutParams();
        if(fabVisibility && "Notzz".equalsIgnoreCase(currentPage) && ConfigManager.config.feature.liveEnabled == 1 && SysApplication.getInstance().isArtistAccount())
        {
            liveFab.setTranslationY(0.0F);
            liveFab.show();

            if(params != null)
            {
                params.setBehavior(new ScrollAwareFABBehavior(this, null));
            }

            liveFab.setOnClickListener(v -> openLiveStream());
        }
        else
        {
            liveFab.hide();
            if(params != null)
            {
                if(params.getBehavior() != null)
                {
                    params.setBehavior(null);
                }
            }
        }
    }

    /**
     * For the action page, the flag is also stored on the application and in the "isShowActionDot"
     * preference. The dot inside the tab's custom view is then shown with an animation or set
     * GONE. A missing tab or custom view ends the call quietly.
     */
    public final void setActionDotVisible(int position, boolean setDot)
    {
        if(position == actionFragmentPosition && position >= 0)
        {
            SysApplication application = SysApplication.getInstance();
            application.showActionDot = setDot;
            PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("isShowActionDot", setDot).apply();
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if(tab == null)
        {
            return;
        }
        View tabView = tab.getCustomView();
        if(tabView == null)
        {
            return;
        }
        View dotView = tabView.findViewById(R.id.notify_icon);
        if(setDot)
        {
            animateNotifyIcon(dotView);
        }
        else
        {
            dotView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the tab, its custom view or its dot is missing.
     */
    public final boolean isNotifyIconVisible(int position)
    {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if(tab == null)
        {
            return false;
        }
        View tabView = tab.getCustomView();
        if(tabView == null)
        {
            return false;
        }
        View dotView = tabView.findViewById(R.id.notify_icon);
        if(dotView != null && dotView.getVisibility() == View.VISIBLE)
        {
            return true;
        }
        return false;
    }

    void animateNotifyIcon(View notifyIcon)
    {
        if(notifyIcon == null)
        {
            return;
        }
        // Scales from 0 to 1.2 around the centre over 500 ms, and the animation listener is given
        // the icon.
        ScaleAnimation anim = new ScaleAnimation(0, 1.2f, 0, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setAnimationListener(new NotifyIconShowAnimationListener(this, notifyIcon));

        notifyIcon.setVisibility(View.VISIBLE);
        notifyIcon.startAnimation(anim);
    }

    /**
     * On the fan feed page, for non-artists, the feed FAB gets the add icon and
     * FanFeedFabClickListener. Otherwise it is hidden and its Notzz click listener is restored.
     */
    private void updateFanFeedFab(boolean isFanFeedPage)
    {
        if(feedFab == null)
        {
            return;
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) feedFab.getLayoutParams();
        if(isFanFeedPage && !SysApplication.getInstance().isArtistAccount())
        {
            feedFab.setTranslationY(0.0F);
            feedFab.show();
            if(params != null)
            {
                params.setBehavior(new ScrollAwareFABBehavior(this, null));
            }
            feedFab.setImageResource(R.drawable.notzz_nav_add);
            ThemeColors.tintFabIcon(feedFab);
            feedFab.setOnClickListener(new FanFeedFabClickListener(this));
            feedFab.setVisibility(View.VISIBLE);
        }
        else
        {
            feedFab.hide();
            if(params != null)
            {
                if(params.getBehavior() != null)
                {
                    params.setBehavior(null);
                }
            }

            setFeedFabClickListener();
        }
    }

    /**
     * On the social page the FAB follows the event's flag; on the Notzz page the fan feed FAB is
     * always turned off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleEvent event)
    {
        new StringBuilder("onEventTriggerFAB - event.isFanFeedPage: ").append(event.enabled);
        if("SocialMedia".equals(currentPage))
        {
            updateFanFeedFab(event.enabled);
        }
        else if("Notzz".equals(currentPage))
        {
            updateFanFeedFab(false);
        }
    }

    /**
     * Account changes refresh the camera shortcut, the fan feed FAB on the social page and the
     * store FAB.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PlaybackStateEvent event)
    {
        new StringBuilder("[Receive] LoginEvent, event = ").append(event.enabled);
        cameraView.setVisibility(SysApplication.getInstance().isArtistAccount() ? View.GONE : View.VISIBLE);
        if("SocialMedia".equalsIgnoreCase(MainActivity.currentPage))
        {
            for(Fragment fr : MainActivity.fragments)
            {
                if(fr instanceof SocialMediaFragment)
                {
                    updateFanFeedFab(((SocialMediaFragment) fr).isFanFeedShowing());
                    break;
                }
            }
        }
        setupStoreFab();
    }

    /**
     * Shows the progress dialog, then fetches FEED_TUTORIAL_COUNT with a callback bound to this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedTutorialEvent event)
    {
        refreshMainPage();
        MembershipApiManager.getInstance().getCounter("FEED_TUTORIAL_COUNT", new FeedTutorialCountCallback(this));
    }

    /**
     * The upload screen opens only when CoolDownManager grants an upload. Otherwise the limit is
     * tracked and a confirm dialog is shown.
     */
    final void openFanFeedPost()
    {
        if(CoolDownManager.getInstance().isGrantUpload())
        {
            startActivity(new Intent(this, FanFeedUploadActivity.class));
        }
        else
        {
            SysApplication.getInstance().tracker.trackEvent("FanFeedPostLimitArrive");
            DialogUtil.showConfirmDialog(this, getString(R.string.cool_down_wording_post), getString(R.string.ok),
                    null);
        }
    }

    /**
     * True only when the pager shows the social page and that fragment reports its fan feed as
     * showing.
     */
    boolean isFanFeedPageShowing()
    {
        if(getCurrentPosition() == fragmentPosition)
        {
            Fragment fragment = getFragment(fragmentPosition);
            if(fragment instanceof SocialMediaFragment && ((SocialMediaFragment) fragment).isFanFeedShowing())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Posted to the UI thread, like refreshMainPage.
     */
    void dismissProgressDialog()
    {
        runOnUiThread(new DismissProgressDialogRunnable(this));
    }
}
