/*
 * Supplies the main ViewPager with fragments from the static MainActivity.fragments list and
 * decorates each tab with a custom view. setupTabIcons builds a two-state icon and a label for
 * each tab from its fragment's arguments (tabFocus, tabNormal, tabName, name), tags the tab view
 * with the name and attaches a TabClickListener. That listener calls handleNavOption with the same
 * name, which logs a NavOptionTap event and, for some pages, posts a scroll-to-top event over
 * EventBus. For the Action tab, the activity also shows or clears an unread dot.
 */
package mobi.quarador.music.standard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.ActionEvent;
import mobi.quarador.music.standard.event.EventAction;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;

import org.greenrobot.eventbus.EventBus;

final class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return MainActivity.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return MainActivity.fragments.size();
    }

    final void setupTabIcons() {
        // Tabs are decorated only while the tab bar is visible; a hidden bar keeps its default tab
        // views.
        if (activity.tabLayout.getVisibility() == View.VISIBLE) {
            int tabCount = activity.tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
                if (tab != null) {
                    View customTabView = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
                    ImageView imageView = (ImageView) customTabView.findViewById(R.id.tab_icon);
                    // The selected bitmap is registered for the pressed, focused and selected
                    // states, and the normal bitmap goes last with an empty state set, because
                    // StateListDrawable uses the first matching entry and an empty set matches any
                    // state.
                    StateListDrawable states = new StateListDrawable();

                    Resources res = activity.getResources();
                    Bitmap bitmapSelected = BitmapFactory.decodeResource(res, getTabIconResId(i, true));
                    BitmapDrawable drawableSelected = new BitmapDrawable(res, bitmapSelected);
                    states.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
                    states.addState(new int[]{android.R.attr.state_focused}, drawableSelected);
                    states.addState(new int[]{android.R.attr.state_selected}, drawableSelected);

                    Bitmap bitmapNormal = BitmapFactory.decodeResource(res, getTabIconResId(i, false));
                    BitmapDrawable drawableNormal = new BitmapDrawable(res, bitmapNormal);
                    states.addState(new int[]{}, drawableNormal);

                    imageView.setImageDrawable(states);
                    TextView tvTabName = (TextView) customTabView.findViewById(R.id.tvTabName);
                    // The label comes from the fragment's tabName argument, so every fragment in
                    // the list needs non-null arguments.
                    tvTabName.setText(MainActivity.fragments.get(i).getArguments().getString("tabName"));

                    tab.setCustomView(customTabView);
                    if (customTabView != null) {
                        // After setCustomView the inflated layout sits inside the tab's own view,
                        // so the tag and the click listener go on that parent rather than on the
                        // inflated layout.
                        View parent = ((View) customTabView.getParent());
                        String key = MainActivity.fragments.get(i).getArguments().getString("name");
                        View notifyIcon = customTabView.findViewById(R.id.notify_icon);
                        if ("Action".equals(key)) {
                            SysApplication sysApplication = SysApplication.getInstance();
                            // Lazily read the stored action-dot flag the first time it is needed
                            if (sysApplication.showActionDot == null) {
                                sysApplication.showActionDot = PreferenceManager
                                        .getDefaultSharedPreferences(sysApplication)
                                        .getBoolean("isShowActionDot", false);
                            }
                            // showActionDot is a Boolean cached on the application object, so the
                            // preference is read only while it is still null; the dot animates
                            // only when the flag is true.
                            if (sysApplication.showActionDot) {
                                activity.animateNotifyIcon(notifyIcon);
                            }
                        }
                        parent.setTag(key);
                        // Each tab gets its own listener bound to its name, e.g. the tab whose
                        // name argument is Action calls handleNavOption("Action") when clicked.
                        parent.setOnClickListener(new TabClickListener(this, key));
                    }
                }
            }
        }
    }

    /**
     * Null or empty names return early, which also keeps the String switch from throwing on null.
     * Known names map to tracking options: Notzz to feed, Image to player, SocialMedia to hub,
     * Action to activity. Any other name does nothing.
     */
    final void handleNavOption(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        switch (name) {
            case "Notzz":
                SysApplication.getInstance().tracker
                        .track("NavOptionTap", new EventParams().setOption("feed"));
                EventBus.getDefault().post(new ActionEvent(EventType.scrollToTop));
                break;
            case "Image":
                SysApplication.getInstance().tracker
                        .track("NavOptionTap", new EventParams().setOption("player"));
                break;
            case "SocialMedia":
                SysApplication.getInstance().tracker
                        .track("NavOptionTap", new EventParams().setOption("hub"));
                EventBus.getDefault().post(new FanFeedEvent(EventType.scrollToTop));
                break;
            case "Action":
                SysApplication.getInstance().tracker
                        .track("NavOptionTap", new EventParams().setOption("activity"));
                // The Action branch clears the unread dot at the stored Action fragment position
                // before asking that page to scroll to the top.
                activity.setActionDotVisible(MainActivity.actionFragmentPosition, false);
                EventBus.getDefault().post(new EventAction(EventType.scrollToTop));
                break;
        }
    }

    /**
     * Resolves a drawable id by the name stored in the fragment's arguments, using tabFocus when
     * focus is true and tabNormal otherwise; getIdentifier returns 0 when this package has no
     * drawable with that name.
     */
    private int getTabIconResId(int position, boolean focus){
        String name = MainActivity.fragments.get(position).getArguments().getString(focus? "tabFocus" : "tabNormal");
        return activity.getResources().getIdentifier(name , "drawable", activity.getPackageName());
    }
}
