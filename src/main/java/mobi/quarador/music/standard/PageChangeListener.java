/*
 * Reacts to the main ViewPager. onPageSelected stores the selected page's name in
 * MainActivity.currentPage, logs analytics, switches banner and footer visibility and runs
 * page-specific work. onPageScrollStateChanged hides the floating action buttons during a swipe
 * and restores them once paging is idle. Both callbacks share the static currentPage, and
 * onPageSelected also stores the chosen position in MainActivity.unusedCount so the next call can
 * tell whether the page changed. Delayed restores go through DelayedViewRefresh and
 * SocialMediaRefreshTask.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import quarador.android.a044laoriginalbandaellimon.R;

import com.talmetec.events.EventParams;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.comment.DebugLogCallback2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.event.EventAction;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.playback.EventQueue;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.greenrobot.eventbus.EventBus;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Scroll state from the previous onPageScrollStateChanged call, starting at 0 (idle) and
     * updated at the end of every call.
     */
    private int lastState;
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    PageChangeListener(MainActivity activity, byte b) {
        this(activity);
    }

    /**
     * Visibility changes only when it differs, switching between VISIBLE and GONE; a banner that
     * is INVISIBLE is left as it is.
     */
    private void setBannerVisible(boolean visible) {
        if (visible) {
            if (activity.vMopubBannerAd.getVisibility() == View.GONE) {
                activity.vMopubBannerAd.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.vMopubBannerAd.getVisibility() == View.VISIBLE) {
                activity.vMopubBannerAd.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(SysApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();

        // first_time_open defaults to false, so the swipe counter is reset to "0" only when true
        // was stored; the flag is then cleared with a synchronous commit so the reset happens
        // once.
        boolean isFirstTimeOpen = prefs.getBoolean("first_time_open", false);
        if (isFirstTimeOpen) {
            AmplitudeUtil.writeData("NumOfSwipeRightOrLeft", "0");
            editor.putBoolean("first_time_open", false);
            editor.commit();
        } else {
            AmplitudeUtil.incrementCounter("NumOfSwipeRightOrLeft");
        }
        Fragment currentFragment = MainActivity.fragments.get(position);
        // The page name comes from the fragment's name argument; null or empty becomes "" because
        // switching on a null String throws NullPointerException.
        MainActivity.currentPage = currentFragment.getArguments().getString("name");
        if (TextUtils.isEmpty(MainActivity.currentPage)) {
            MainActivity.currentPage = "";
        }
        // Any page change while the activity is locked to landscape returns it to portrait.
        if (this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LinearLayout footerLayout = (LinearLayout) this.activity.findViewById(R.id.footer_layout);
        // The footer is shown only on the Image page, compared ignoring case, while the switch
        // below matches page names exactly.
        footerLayout.setVisibility("Image".equalsIgnoreCase(MainActivity.currentPage) ? View.VISIBLE : View.GONE);
        switch (MainActivity.currentPage) {
            case "SocialMedia":
                SysApplication.getInstance().tracker.trackEvent("HubPV");
                setBannerVisible(false);
                AmplitudeUtil.incrementCounter("Connect");
                // Selecting the SocialMedia page always opens the hub on its fan-feed tab.
                if (currentFragment instanceof SocialMediaFragment) {
                    SocialMediaFragment socialMediaFragment = (SocialMediaFragment) currentFragment;
                    socialMediaFragment.selectTab(R.id.btnFanFeed);
                    SysApplication.getInstance().tracker.trackEvent("FanPV");
                    socialMediaFragment.showFanFeed(false);
                }

                break;
            case "Notzz":
                // unusedCount still holds the previously selected position here, so TYPE_TO_FEED
                // is logged only when arriving from a different position, e.g. moving from 2 to 0
                // logs it but reselecting 0 does not.
                if (position != MainActivity.unusedCount) {
                    EventQueue.instance.logEvent(mobi.quarador.music.standard.playback.EventType.TYPE_TO_FEED);
                }
                SysApplication.getInstance().tracker.track("FeedPV",
                        new EventParams().setHint(SysApplication.getInstance().isTapHereShown()));
                if (currentFragment instanceof NotzzFragment) {
                    NotzzFragment notzzFragment = (NotzzFragment) currentFragment;
                    notzzFragment.scrollToFirstItem();
                }
                setBannerVisible(false);
                break;
            case "Action":
                EventQueue.instance.logEvent(mobi.quarador.music.standard.playback.EventType.TYPE_TO_ACTIVITY);
                AmplitudeUtil.incrementCounter("ACTIVITY_Times");
                // Users who are not logged in are sent to login with the activity-page source, but
                // the rest of this case still runs.
                if (!SysApplication.isLoggedIn) {
                    NavigationHelper.loginThen(this.activity, NavigationSource.TYPE_ACTIVITY_PAGE, null);
                }

                // The new flag is read before setActionDotVisible hides the dot, so it reflects
                // the dot as it was when the page was reached.
                SysApplication.getInstance().tracker.track("ActivityPV",
                        new EventParams().setNew(this.activity.isNotifyIconVisible(position)));
                this.activity.setActionDotVisible(position, false);
                EventBus.getDefault().post(new EventAction(EventType.scrollToTop));
                setBannerVisible(true);
                SysApplication.getInstance().setBannerAdAutoRefresh(true);

                long userId = SysApplication.userId;
                // Only a positive user id triggers the read call; e.g. user 42 produces the API
                // URL + "/activity_" + deploy name +
                // "/activity/v1/memberAppProfiles/42/activityRead".
                if (userId > 0) {
                    // Mark the activity feed as read on the server
                    String api = "/activity/v1/memberAppProfiles/" + userId + "/activityRead";
                    String url2 = Environment2.getApiUrl() + "/activity_" + Environment2.getDeployName() + api;
                    // The PUT carries an empty body with an explicit zero Content-Length; it is
                    // enqueued asynchronously and its result goes only to DebugLogCallback2.
                    Request request = new Request.Builder()
                            .url(url2)
                            .method("PUT", RequestBody.create(null, new byte[0]))
                            .header("Content-Length", "0")
                            .build();
                    SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new DebugLogCallback2());
                }
                break;
            case "Image":
                EventQueue.instance.logEvent(mobi.quarador.music.standard.playback.EventType.TYPE_TO_PLAYER);
                SysApplication.getInstance().tracker.trackEvent("PlayerPV");
                setBannerVisible(true);
                SysApplication.getInstance().setBannerAdAutoRefresh(true);
                break;
        }
        // Stored after the switch so the Notzz comparison above sees the old position.
        MainActivity.unusedCount = position;
        AmplitudeUtil.sendSettingsEvents();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        boolean feedFabShown;
        // Visibility is sampled before acting so each state branch works from what was shown when
        // the callback began; a null FAB counts as hidden.
        if (this.activity.feedFab != null) {
            feedFabShown = this.activity.feedFab.isShown();
        } else {
            feedFabShown = false;
        }
        boolean highlightFabShown;
        if (this.activity.storeFab != null) {
            highlightFabShown = this.activity.storeFab.isShown();
        } else {
            highlightFabShown = false;
        }
        switch (state) {
            // State 0 is idle. On Notzz the FABs come back after 300 ms through
            // DelayedViewRefresh. On other pages the store FAB is updated with false at once,
            // SocialMedia gets a delayed toggle event, any other page gets updateFeedFab(false,
            // true), and the live FAB is updated with false.
            case 0:
                if ("Notzz".equalsIgnoreCase(MainActivity.currentPage)) {
                    new Handler().postDelayed(new DelayedViewRefresh(this), (long) 300);
                } else {
                    this.activity.updateFab(this.activity.storeFab, false);
                    if ("SocialMedia".equalsIgnoreCase(MainActivity.currentPage)) {
                        new Handler().postDelayed(SocialMediaRefreshTask.instance, (long) 300);
                    } else {
                        this.activity.updateFeedFab(false, true);
                    }
                    this.activity.updateLiveFab(false);
                }
                break;
            // State 1 is dragging: FABs that are showing are hidden through hide(), and the live
            // FAB follows the feed FAB's visibility, not its own.
            case 1:
                if (highlightFabShown) {
                    this.activity.storeFab.hide();
                }
                if (feedFabShown) {
                    this.activity.feedFab.hide();
                    this.activity.liveFab.hide();
                }
                break;
            case 2:
                // State 2 is settling; when it comes straight after idle with no drag between,
                // FABs that are showing are set GONE at once instead of through hide().
                if (lastState == 0) {
                    if (highlightFabShown) {
                        this.activity.storeFab.setVisibility(View.GONE);
                    }
                    if (feedFabShown) {
                        this.activity.feedFab.setVisibility(View.GONE);
                        this.activity.liveFab.setVisibility(View.GONE);
                    }
                }
                break;
        }
        lastState = state;
    }
}
