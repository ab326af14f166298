/*
 * Drives analytics tracking: screens and lifecycle moments call grouped static send methods, which
 * call send() on a series of event singletons in a fixed order. The write and counter methods
 * store values as strings in SysApplication.syncCache, the same cache AmplitudeHelper reads when
 * building event properties. enableTracking and disableTracking set the public trackingEnabled
 * flag before their sends. Counters are kept as decimal strings and parsed on every update, and
 * writeDeepLink keeps only one of five deep-link keys non-empty at a time. sendLoginPageView
 * reports through SysApplication's tracker rather than the event singletons.
 */
package mobi.quarador.music.standard.util.amplitude.utilities;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.amplitude.events.ActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.ActivitySwipeEvent;
import mobi.quarador.music.standard.util.amplitude.events.DeepLinkEvent;
import mobi.quarador.music.standard.util.amplitude.events.ExclusiveVideoRefreshEvent;
import mobi.quarador.music.standard.util.amplitude.events.ExclusiveVideoSwipeEvent;
import mobi.quarador.music.standard.util.amplitude.events.SeeMoreTopFanEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedGoEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedHomeRefreshEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedHomeSwipeEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedUploadEvent;
import mobi.quarador.music.standard.util.amplitude.events.IapEvent;
import mobi.quarador.music.standard.util.amplitude.events.IapInFeedPageEvent;
import mobi.quarador.music.standard.util.amplitude.events.InAppTimeBackgroundEvent;
import mobi.quarador.music.standard.util.amplitude.events.ForegroundTimeEvent;
import mobi.quarador.music.standard.util.amplitude.events.MainPlayerEvent;
import mobi.quarador.music.standard.util.amplitude.events.MentionedCommentEvent;
import mobi.quarador.music.standard.util.amplitude.events.MentionedReplyEvent;
import mobi.quarador.music.standard.util.amplitude.events.MenuEvent;
import mobi.quarador.music.standard.util.amplitude.events.MenuButtonEvent;
import mobi.quarador.music.standard.util.amplitude.events.PlaylistSyncEvent;
import mobi.quarador.music.standard.util.amplitude.events.SettingSwitchEvent;
import mobi.quarador.music.standard.util.amplitude.events.CrossAppEvent;
import mobi.quarador.music.standard.util.amplitude.events.GalleryEvent;
import mobi.quarador.music.standard.util.amplitude.events.HomeEvent;
import mobi.quarador.music.standard.util.amplitude.events.PermissionContactsEvent;
import mobi.quarador.music.standard.util.amplitude.events.PermissionPhotoMediaEvent;
import mobi.quarador.music.standard.util.amplitude.events.PlayTrackSpotifyEvent;
import mobi.quarador.music.standard.util.amplitude.events.PlaylistMusicTimeEvent;
import mobi.quarador.music.standard.util.amplitude.events.RadioBackgroundEvent;
import mobi.quarador.music.standard.util.amplitude.events.RadioForegroundEvent;
import mobi.quarador.music.standard.util.amplitude.events.RadioInPlaylistEvent;
import mobi.quarador.music.standard.util.amplitude.events.RedeemedRewardEvent;
import mobi.quarador.music.standard.util.amplitude.events.RevenueIapEvent;
import mobi.quarador.music.standard.util.amplitude.events.SpotifyDurationEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarAllEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarListAllEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarListNo1Event;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarListOneEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarNo1Event;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarOneEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarSearchEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarAllActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarNo1ActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarOneActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.SwipeRightLeftEvent;
import mobi.quarador.music.standard.util.amplitude.events.AutoPlayVideoSwitchEvent;
import mobi.quarador.music.standard.util.amplitude.events.WidgetActivationEvent;
import mobi.quarador.music.standard.util.amplitude.events.AddedStreamingSongsEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArticonComeFromEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArticonShareEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArticonSwitchEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArtistPhotoPageEvent;
import mobi.quarador.music.standard.util.amplitude.events.PlayMusicOnStartEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselBrowserEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselExclusiveVideoEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselFbEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselIgEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselNotzzEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselTwitterEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselYoutubeEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksNotzzPagePlayerEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksOnHeartsEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksOnRewardsPageEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksPlayerEvent;
import mobi.quarador.music.standard.util.amplitude.events.CommentReplyEvent;
import mobi.quarador.music.standard.util.amplitude.events.CoolDownEvent;

public class AmplitudeUtil {
    /**
     * Holds the lazily created singleton; nothing in this class uses it besides getInstance.
     */
    private static AmplitudeUtil instance = null;
    /**
     * Assigned as the first statement of enableTracking and disableTracking, ahead of their event
     * sends; it is public and static, so any class can read or overwrite it.
     */
    public static boolean trackingEnabled;

    public static AmplitudeUtil getInstance()
    {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the class lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (AmplitudeUtil.class) {
                if (instance == null) {
                    instance = new AmplitudeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The group methods below call the named event singletons in source order. One event object
     * can belong to many groups, e.g. ExclusiveVideoSwipeEvent is sent from the feed, post,
     * search, playlist, profile, song, enable, background and settings groups, so its send can run
     * from any of those call sites.
     */
    public static void sendSessionEvents() {
        CommentReplyEvent.getInstance().send();
    }

    public static void flushEvents() {
        FeedUploadEvent.getInstance().send();
    }

    /**
     * Feed group of three sends; PlaylistSyncEvent is sent from no other method in this class.
     */
    public static void sendFeedEvents() {
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        PlaylistSyncEvent.getInstance().send();
    }

    /**
     * Post group: DeepLinkEvent is sent only here, followed by the swipe, refresh and FeedGoEvent
     * sends that other groups share.
     */
    public static void sendPostEvents() {
        DeepLinkEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
        FeedGoEvent.getInstance().send();
    }

    public static void sendAudioEvents() {
        FeedGoEvent.getInstance().send();
    }

    /**
     * WidgetActivationEvent is sent only from this search group.
     */
    public static void sendSearchEvents() {
        WidgetActivationEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
    }

    public static void sendVideoEvents() {
        AddedStreamingSongsEvent.getInstance().send();
    }

    /**
     * Playlist group of ten sends, ending with CarouselActivityEvent like the profile and song
     * groups.
     */
    public static void sendPlaylistEvents() {
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        CarouselNotzzEvent.getInstance().send();
        CarouselYoutubeEvent.getInstance().send();
        MainPlayerEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
        CarouselActivityEvent.getInstance().send();
    }

    /**
     * Profile group: 29 sends, the widest screen-level set, including ForegroundTimeEvent and
     * InAppTimeBackgroundEvent alongside the reward, menu, carousel, player and feed events.
     */
    public static void sendProfileEvents() {
        RedeemedRewardEvent.getInstance().send();
        AddedStreamingSongsEvent.getInstance().send();
        ClicksOnRewardsPageEvent.getInstance().send();
        PlaylistMusicTimeEvent.getInstance().send();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        MenuEvent.getInstance().send();
        ArtistPhotoPageEvent.getInstance().send();
        ArticonShareEvent.getInstance().send();
        MenuButtonEvent.getInstance().send();
        SwipeRightLeftEvent.getInstance().send();
        ClicksOnHeartsEvent.getInstance().send();
        CarouselNotzzEvent.getInstance().send();
        CarouselFbEvent.getInstance().send();
        CarouselTwitterEvent.getInstance().send();
        CarouselIgEvent.getInstance().send();
        CarouselBrowserEvent.getInstance().send();
        CarouselExclusiveVideoEvent.getInstance().send();
        CarouselYoutubeEvent.getInstance().send();
        ArticonComeFromEvent.getInstance().send();
        ForegroundTimeEvent.getInstance().send();
        InAppTimeBackgroundEvent.getInstance().send();
        ClicksNotzzPagePlayerEvent.getInstance().send();
        MainPlayerEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
        CarouselActivityEvent.getInstance().send();
    }

    /**
     * Song group: 15 sends, all of which also appear in the profile group, but in a different
     * order.
     */
    public static void sendSongEvents() {
        AddedStreamingSongsEvent.getInstance().send();
        ClicksOnRewardsPageEvent.getInstance().send();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        ArtistPhotoPageEvent.getInstance().send();
        ArticonComeFromEvent.getInstance().send();
        ArticonShareEvent.getInstance().send();
        CarouselNotzzEvent.getInstance().send();
        CarouselYoutubeEvent.getInstance().send();
        ClicksNotzzPagePlayerEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
        CarouselActivityEvent.getInstance().send();
    }

    public static void enableTracking() {
        // The flag changes before any send, so the 35 events that follow run while trackingEnabled
        // is already true.
        trackingEnabled = true;

        PlaylistMusicTimeEvent.getInstance().send();
        RedeemedRewardEvent.getInstance().send();
        AddedStreamingSongsEvent.getInstance().send();
        ClicksOnRewardsPageEvent.getInstance().send();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        MenuEvent.getInstance().send();
        ArtistPhotoPageEvent.getInstance().send();
        ArticonShareEvent.getInstance().send();
        MenuButtonEvent.getInstance().send();
        SwipeRightLeftEvent.getInstance().send();
        ClicksOnHeartsEvent.getInstance().send();
        CarouselNotzzEvent.getInstance().send();
        CarouselFbEvent.getInstance().send();
        CarouselTwitterEvent.getInstance().send();
        CarouselIgEvent.getInstance().send();
        CarouselBrowserEvent.getInstance().send();
        CarouselExclusiveVideoEvent.getInstance().send();
        CarouselYoutubeEvent.getInstance().send();
        ArticonComeFromEvent.getInstance().send();
        ForegroundTimeEvent.getInstance().send();
        InAppTimeBackgroundEvent.getInstance().send();
        ClicksNotzzPagePlayerEvent.getInstance().send();
        ClicksPlayerEvent.getInstance().send();
        MainPlayerEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
        // RadioForegroundEvent is sent here, while disableTracking and sendBackgroundEvents send
        // RadioBackgroundEvent instead.
        RadioForegroundEvent.getInstance().send();
        ExclusiveVideoRefreshEvent.getInstance().send();
        SpotifyDurationEvent.getInstance().send();
        ActivitySwipeEvent.getInstance().send();
        CarouselActivityEvent.getInstance().send();
        ActivityEvent.getInstance().send();
    }

    public static void disableTracking() {
        // Cleared before sending, so these ten events run while trackingEnabled is already false.
        // This list is shorter than enableTracking's and leaves out the carousel, menu and
        // feed-home events.
        trackingEnabled = false;

        PlaylistMusicTimeEvent.getInstance().send();
        AddedStreamingSongsEvent.getInstance().send();
        ClicksOnRewardsPageEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        ArtistPhotoPageEvent.getInstance().send();
        ArticonShareEvent.getInstance().send();
        InAppTimeBackgroundEvent.getInstance().send();
        ForegroundTimeEvent.getInstance().send();
        RadioBackgroundEvent.getInstance().send();
        SpotifyDurationEvent.getInstance().send();
    }

    public static void sendBackgroundEvents() {
        // The background group reports PlaylistMusicTimeEvent through sendListeningStatus with
        // "Background" instead of plain send. It then sends 39 more events, several of them only
        // from here: ArticonSwitchEvent, PlayMusicOnStartEvent, SettingSwitchEvent,
        // SuperStarSearchEvent, SeeMoreTopFanEvent and AutoPlayVideoSwitchEvent.
        PlaylistMusicTimeEvent.getInstance().sendListeningStatus("Background");
        RedeemedRewardEvent.getInstance().send();
        AddedStreamingSongsEvent.getInstance().send();
        ClicksOnRewardsPageEvent.getInstance().send();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        MenuEvent.getInstance().send();
        ArtistPhotoPageEvent.getInstance().send();
        ArticonShareEvent.getInstance().send();
        ArticonSwitchEvent.getInstance().send();
        MenuButtonEvent.getInstance().send();
        SwipeRightLeftEvent.getInstance().send();
        ClicksOnHeartsEvent.getInstance().send();
        CarouselNotzzEvent.getInstance().send();
        CarouselFbEvent.getInstance().send();
        CarouselTwitterEvent.getInstance().send();
        CarouselIgEvent.getInstance().send();
        CarouselBrowserEvent.getInstance().send();
        CarouselExclusiveVideoEvent.getInstance().send();
        CarouselYoutubeEvent.getInstance().send();
        ArticonComeFromEvent.getInstance().send();
        InAppTimeBackgroundEvent.getInstance().send();
        ClicksNotzzPagePlayerEvent.getInstance().send();
        ClicksPlayerEvent.getInstance().send();
        MainPlayerEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
        PlayMusicOnStartEvent.getInstance().send();
        SettingSwitchEvent.getInstance().send();
        SuperStarSearchEvent.getInstance().send();
        ExclusiveVideoRefreshEvent.getInstance().send();
        RadioBackgroundEvent.getInstance().send();
        SpotifyDurationEvent.getInstance().send();
        SeeMoreTopFanEvent.getInstance().send();
        ActivitySwipeEvent.getInstance().send();
        CarouselActivityEvent.getInstance().send();
        ActivityEvent.getInstance().send();
        AutoPlayVideoSwitchEvent.getInstance().send();
    }

    public static void sendSettingsEvents() {
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        ClicksNotzzPagePlayerEvent.getInstance().send();
        ExclusiveVideoSwipeEvent.getInstance().send();
        FeedHomeSwipeEvent.getInstance().send();
        FeedHomeRefreshEvent.getInstance().send();
        ActivitySwipeEvent.getInstance().send();
    }

    public static void sendDownloadEvents() {
        // Purchase-related sends; RevenueIapEvent's send is a static call on the class, made after
        // a getInstance() call.
        IapEvent.getInstance().send();
        RevenueIapEvent.getInstance();
        RevenueIapEvent.send();
        IapInFeedPageEvent.getInstance().send();
    }

    public static void sendRadioEvents() {
        // Sends only ArticonShareEvent; logBackPressed below sends it followed by
        // ArticonComeFromEvent.
        ArticonShareEvent.getInstance().send();
    }

    public static void logBackPressed() {
        ArticonShareEvent.getInstance().send();
        ArticonComeFromEvent.getInstance().send();
    }

    public static void sendCommentEvents() {
        // Six SuperStar events, then the three SuperStar activity events; none of these nine is
        // sent from any other group here.
        SuperStarAllEvent.getInstance().send();
        SuperStarListAllEvent.getInstance().send();
        SuperStarListNo1Event.getInstance().send();
        SuperStarListOneEvent.getInstance().send();
        SuperStarNo1Event.getInstance().send();
        SuperStarOneEvent.getInstance().send();

        SuperStarAllActivityEvent.getInstance().send();
        SuperStarNo1ActivityEvent.getInstance().send();
        SuperStarOneActivityEvent.getInstance().send();
    }

    public static void sendLikeEvents() {
        // The two permission events are sent only from this method.
        PermissionPhotoMediaEvent.getInstance().send();
        PermissionContactsEvent.getInstance().send();
    }

    public static void sendFollowEvents() {
        CoolDownEvent.getInstance().send();
    }

    public static void sendRewardEvents() {
        PlayTrackSpotifyEvent.getInstance().send();
    }

    public static void sendNotificationEvents() {
        // The two mention events are sent only from this method.
        MentionedCommentEvent.getInstance().send();
        MentionedReplyEvent.getInstance().send();
    }

    public static void sendPurchaseEvents() {
        RadioInPlaylistEvent.getInstance().send();
    }

    /* Writes to cache */
    public static void writeData(String property, String value) {
        new StringBuilder("write_data - property: ").append(property).append(", value: ").append(value);
        try {
            // Stores the string as given, replacing any previous value. Anything the cache throws
            // is logged and swallowed, so callers cannot tell that the write failed.
            SysApplication.syncCache.put(property, value);
        } catch(Exception e) {
            Log.e("AmpUtil", property + " write_data " + e);
        }
    }

    public static void incrementCounter(String property) {
        try {
            String counter = SysApplication.syncCache.get(property);
            // An absent key starts at "1" without parsing, so the first call stores "1" and a
            // stored "4" becomes "5". A stored non-numeric string makes parseInt throw, which is
            // logged and leaves the value unchanged, and a stored Integer.MAX_VALUE wraps to
            // Integer.MIN_VALUE.
            if (counter == null) {
                SysApplication.syncCache.put(property, "1");
            } else {
                SysApplication.syncCache.put(property, ""+(Integer.parseInt(counter)+1));
            }
        } catch (Exception e) {
            Log.e("AmpUtil", property + " calc_data " + e);
        }
    }

    public static void addToCounter(String property, String val) {
        try {
            String counter = SysApplication.syncCache.get(property);
            // When the key is absent, val is stored unparsed, so a non-numeric val is accepted the
            // first time but throws on any later add. When the key is present, both strings are
            // parsed and summed, e.g. a stored "3" plus "2" gives "5".
            if (counter == null) {
                SysApplication.syncCache.put(property, val);
            } else {
                SysApplication.syncCache.put(property, ""+(Integer.parseInt(counter)+Integer.parseInt(val)));
            }
        } catch (Exception e) {
            Log.e("AmpUtil", property + " calc_data value " + e);
        }
    }

    /* Stores the value under the given deep link key and clears the other deep link keys */
    public static void writeDeepLink(String property, String value) {
        new StringBuilder("write_deep_link - property: ").append(property).append(", value: ").append(value);
        try {
            // Only the five listed keys are handled; any other property matches no case and writes
            // nothing. A null property throws NullPointerException from the string switch, which
            // the catch logs.
            switch (property) {
                case "open_playlist&songid":
                    // Each case writes the chosen key and resets the other four to the empty
                    // string, so after a successful call at most one deep-link key holds a
                    // non-empty value.
                    SysApplication.syncCache.put("open_playlist&songid", value);
                    SysApplication.syncCache.put("open_reward&rewardid", "");
                    SysApplication.syncCache.put("open_notzz&notzzid", "");
                    SysApplication.syncCache.put("open_articon&articonid", "");
                    SysApplication.syncCache.put("open_video&youtubeid", "");
                    break;
                case "open_reward&rewardid":
                    SysApplication.syncCache.put("open_playlist&songid", "");
                    SysApplication.syncCache.put("open_reward&rewardid", value);
                    SysApplication.syncCache.put("open_notzz&notzzid", "");
                    SysApplication.syncCache.put("open_articon&articonid", "");
                    SysApplication.syncCache.put("open_video&youtubeid", "");
                    break;
                case "open_notzz&notzzid":
                    SysApplication.syncCache.put("open_playlist&songid", "");
                    SysApplication.syncCache.put("open_reward&rewardid", "");
                    SysApplication.syncCache.put("open_notzz&notzzid", value);
                    SysApplication.syncCache.put("open_articon&articonid", "");
                    SysApplication.syncCache.put("open_video&youtubeid", "");
                    break;
                case "open_articon&articonid":
                    SysApplication.syncCache.put("open_playlist&songid", "");
                    SysApplication.syncCache.put("open_reward&rewardid", "");
                    SysApplication.syncCache.put("open_notzz&notzzid", "");
                    SysApplication.syncCache.put("open_articon&articonid", value);
                    SysApplication.syncCache.put("open_video&youtubeid", "");
                    break;
                case "open_video&youtubeid":
                    SysApplication.syncCache.put("open_playlist&songid", "");
                    SysApplication.syncCache.put("open_reward&rewardid", "");
                    SysApplication.syncCache.put("open_notzz&notzzid", "");
                    SysApplication.syncCache.put("open_articon&articonid", "");
                    SysApplication.syncCache.put("open_video&youtubeid", value);
                    break;
            }
        } catch (Exception e) {
            Log.e("AmpUtil", property + " write_deep_link " + e);
        }
    }

    public static String getPostTypeName(FeedPostBean postBean){
        String postType = "";
        // A null post yields the empty string. So does any post type without a case here,
        // including AUDIO, which AmplitudeHelper.getFeedPostType maps to a name.
        if (postBean == null)
            return "";
        switch (postBean.getPostType()) {
            case LIVE:
                postType = "livebroadcasting";
                break;
            case VIDEO:
                postType = "video";
                break;
            // IMAGE is the last case, so reaching the end of the switch takes the place of a
            // break.
            case IMAGE:
                postType = "Photo";
        }

        return postType;
    }

    public static void sendLoginPageView(String channel) {
        // Sends a single "channel" property under the "LoginPV" event name through
        // SysApplication's tracker, not through an event singleton or AmplitudeHelper.logEvent.
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("channel", channel);
        SysApplication.getInstance().tracker.trackEventWithProperties("LoginPV", properties);
    }
}
