/*
 * Hosts a tab bar of social links: a fan feed tab plus web tabs whose URLs come from stored
 * preferences, with string resources as the fallback. A tab click marks that tab selected and puts
 * a child fragment into the hub container: a FanFeedListFragment, or one shared SocialWebPage that
 * is reloaded with the new URL. currentPage records which child is shown, so a repeat click does
 * not run another fragment transaction. While started, the fragment listens on EventBus for
 * LoginStateEvent to show or hide the tab bar. It also posts a ToggleEvent whose enabled flag
 * tells whether the fan feed is on screen.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.LinkSet;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.LoginStateEvent;
import mobi.quarador.music.standard.event.ToggleEvent;
import mobi.quarador.music.standard.model.WebContent;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.MenuItemType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SocialMediaFragment extends Fragment implements View.OnClickListener {
    /**
     * Arguments carry the tab position 2, the tab title, the names of the normal and focused tab
     * icons, and the menu label.
     */
    public static synchronized SocialMediaFragment newInstance() {
        SocialMediaFragment fragmentFirst = new SocialMediaFragment();
        Bundle args = new Bundle();
        args.putInt("position", 2); // 当前Fragment的位置
        args.putString("tabName", SysApplication.getInstance().getString(R.string.FanFeed));
        args.putString("tabNormal", "notzz_tab_social_0");
        args.putString("tabFocus", "notzz_tab_social_1");
        args.putString("name", SOCIAL_MEDIA_LABEL);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    private static final String SOCIAL_MEDIA_LABEL = MenuItemType.SocialMedia.label;

    private View tabLayout;

    /**
     * Holds only the tabs bound in onCreateView; hidden optional tabs are never added, so
     * selectTab touches visible tabs alone.
     */
    private List<ImageView> tabIcons = new ArrayList<ImageView>();

    private FanFeedListFragment fanFeedFragment;
    public SocialWebPage webFragment;
    private LinkSet links;
    private Activity activity;

    /**
     * Set in onPause so that onResume can tell a return to the screen from the first resume and
     * count a hub page view only then.
     */
    private boolean paused;

    /**
     * Stays 0 until a tab is shown; then 1 means the fan feed and 3 the web page.
     */
    public int currentPage;
    /**
     * A single event object is reused for every post, with its enabled flag overwritten before
     * each one.
     */
    ToggleEvent tabEvent;

    /**
     * Each link is read from the default shared preferences and, if the key is absent, taken from
     * the matching string resource. If the manager has no context yet, the LinkSet is kept as
     * constructed and no preferences are read.
     */
    public SocialMediaFragment() {

        ServerContentManager mgr = ServerContentManager.peekInstance();
        LinkSet linkSet = new LinkSet();
        if(mgr.context==null) {
            this.links = linkSet;
            this.tabEvent = new ToggleEvent();
            return;
        }
        // Stores the preferences on the shared manager as a side effect.
        mgr.prefs = PreferenceManager.getDefaultSharedPreferences(mgr.context);

        linkSet.twitterLink = mgr.prefs.getString(ServerContentManager.localTwitterDataPrefix, null);
        linkSet.facebookLink = mgr.prefs.getString(ServerContentManager.localFacebookDataPrefix, null);
        linkSet.instagramLink = mgr.prefs.getString(ServerContentManager.localInstagramDataPrefix, null);
        linkSet.youtubeLink = mgr.prefs.getString(ServerContentManager.localYoutubeSocialDataPrefix, null);
        linkSet.webLink = mgr.prefs.getString(ServerContentManager.localWebLinkDataPrefix, null);
        linkSet.analyticsLink = mgr.prefs.getString(ServerContentManager.localAnalyticsDataPrefix, null);

        // Only a missing key falls back; a stored empty string is kept, and bindOptionalTab then
        // hides that tab.
        if (linkSet.twitterLink==null)
            linkSet.twitterLink = mgr.context.getString(R.string.twitter_link);
        if (linkSet.facebookLink==null)
            linkSet.facebookLink = mgr.context.getString(R.string.facebook_link);
        if (linkSet.instagramLink==null)
            linkSet.instagramLink = mgr.context.getString(R.string.instagram_link);
        if (linkSet.youtubeLink==null)
            linkSet.youtubeLink = mgr.context.getString(R.string.youtube_link);
        if (linkSet.webLink==null)
            linkSet.webLink = mgr.context.getString(R.string.weblink_link);
        if (linkSet.analyticsLink==null)
            linkSet.analyticsLink = mgr.context.getString(R.string.analytics_link);
        this.links = linkSet;

        this.tabEvent = new ToggleEvent();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SysApplication.getInstance();
        SysApplication.resetIfNotCurrentActivity();
        super.onCreate(savedInstanceState);
        // Cached here because bindTab passes it to DebugUtils while onCreateView runs, which is
        // after onCreate.
        this.activity = getActivity();
        SysApplication.getInstance();
        SysApplication.resetIfNotCurrentActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        SysApplication.getInstance();
        SysApplication.resetIfNotCurrentActivity();

        final View view = inflater.inflate(R.layout.hub, container, false);

        this.paused = false;

        this.tabLayout = view.findViewById(R.id.hub_tab_layout);
        // Cleared so that icons from an earlier view are not kept when the view is recreated.
        this.tabIcons.clear();

        // The fan feed tab is always bound; each web tab is bound only when its link is non-blank.
        this.bindTab(view, R.id.btnFanFeed);
        this.bindOptionalTab(view, R.id.btnFaceBook, links.facebookLink);
        this.bindOptionalTab(view, R.id.btnTwitter, links.twitterLink);
        this.bindOptionalTab(view, R.id.btnInstagram, links.instagramLink);
        this.bindOptionalTab(view, R.id.btnYoutube, links.youtubeLink);
        this.bindOptionalTab(view, R.id.btnWeb, links.webLink);
        
        SysApplication.getInstance();
        SysApplication.resetIfNotCurrentActivity();
        return view;
    }
    
    private void bindTab(View view, int id) {
        final ImageView tab = (ImageView) view.findViewById(id);
        // Grows the tab's touch area by 10 on each side.
        DebugUtils.expandTouchArea(tab, 10, 10, 10, 10, this.activity);
        this.tabIcons.add(tab);
        tab.setOnClickListener(this);
    }
    
    private void bindOptionalTab(View view, int id, String link) {
        // Example: a link of "  " trims to empty, so that button is set to GONE and gets no click
        // listener.
        if (link == null || TextUtils.isEmpty(link.trim())) view.findViewById(id).setVisibility(View.GONE);
        else this.bindTab(view, id);
    }

    @Override
    public final void onResume() {
        SysApplication.getInstance();
        SysApplication.resetIfNotCurrentActivity();
        super.onResume();
        // False on the first resume after creation, so no page view is tracked then.
        if (this.paused) {
            this.paused = false;
            if (this.activity instanceof MainActivity) {
                // Tracks only while the host's current position equals this fragment's position
                // argument, 2.
                if(((MainActivity) this.activity).getCurrentPosition() == getArguments().getInt("position")) {
                    SysApplication.getInstance().tracker.trackEvent("HubPV");
                }
            }
        }
        SysApplication.getInstance();
        SysApplication.resetIfNotCurrentActivity();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onStop() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(LoginStateEvent ev) {
        boolean b = ev.enabled;
        // Reads as (visible == VISIBLE) != enabled, so it acts only when the bar's state differs
        // from the request. Example: bar visible and enabled false hides it and turns off banner
        // auto refresh.
        if(this.tabLayout != null && this.tabLayout.getVisibility() == View.VISIBLE != b) {
            this.tabLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            if(!b) SysApplication.getInstance().setBannerAdAutoRefresh(false);
        }
    }
    
    /**
     * The argument is compared with view ids, not list indexes; an id no tab has clears every
     * selection.
     */
    public final void selectTab(int position) {
        for(ImageView iv:this.tabIcons) {
            if(iv!=null) iv.setSelected(iv.getId()==position);
        }
    }
    
    @Override public final void onClick(View v) {
        int id = v.getId();
        this.selectTab(id);
        switch(id) {
            case R.id.btnFanFeed: this.showFanFeed(true); break;
            case R.id.btnFaceBook: this.showWebPage(this.links.facebookLink); break;
            case R.id.btnTwitter: this.showWebPage(this.links.twitterLink); break;
            case R.id.btnInstagram: this.showWebPage(this.links.instagramLink); break;
            case R.id.btnYoutube: this.showWebPage(this.links.youtubeLink); break;
            case R.id.btnWeb: this.showWebPage(this.links.webLink); break;
        }
        // Runs after every click, including one whose id matches no case.
        ServerContentManager.peekInstance().checkAndDownloadPlaylist();
    }

    public final boolean isFanFeedShowing(){
        return currentPage==1;
    }

    /**
     * The toggle and a scroll-to-top event are posted on every call, even when the fan feed is
     * already showing. The feed fragment is created once and reused, and changePage only adds
     * page-view tracking when the page actually switches.
     */
    public final void showFanFeed(boolean changePage){
        try {
            this.tabEvent.enabled = true;
            EventBus.getDefault().post(this.tabEvent);
            EventBus.getDefault().post(new FanFeedEvent(EventType.scrollToTop));
            if (currentPage != 1) {
                currentPage = 1;
                if (fanFeedFragment == null) fanFeedFragment = new FanFeedListFragment();
                if (changePage) {
                    SysApplication.getInstance().tracker.trackEvent("FanPV");
                }
                // Without a back stack entry, Back does not return to the previous tab.
                getChildFragmentManager().beginTransaction().replace(R.id.hub_fragment, fanFeedFragment).disallowAddToBackStack().commit();
            }
        } catch (Exception e) {
            Log.e("SocialMediaFragment", "goToDefaultPage Exception = " + e);
        }
    }

    /**
     * All web tabs share one SocialWebPage. When it is first created, the URL goes into its
     * arguments and no reload is made. Otherwise the URL is written into pageState.html and
     * reloadPage runs. Example: Facebook and then Twitter creates the page with the Facebook link;
     * the second click skips the transaction because currentPage is already 3, then sets the
     * Twitter link and reloads.
     */
    private void showWebPage(String url){
        try {
            this.tabEvent.enabled = false;
            EventBus.getDefault().post(this.tabEvent);
            boolean LoadNeeded = false;
            if (currentPage != 3) {
                currentPage = 3;
                if(webFragment==null) {
                    webFragment = new SocialWebPage();
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    webFragment.setArguments(args);
                    LoadNeeded = true;
                }
                getChildFragmentManager().beginTransaction().replace(R.id.hub_fragment, webFragment).disallowAddToBackStack().commit();
            }
            if(!LoadNeeded && webFragment!=null){
                WebContent state = webFragment.pageState;
                if(state!=null)state.html = url;
                webFragment.reloadPage();
            }
        } catch (Exception e) {
            Log.e("SocialMediaFragment", "goToDefaultPage Exception = " + e);
        }
    }
}
