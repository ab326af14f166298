/*
 * Handles taps on the drawer's menu items by mapping each item id to a destination. Most branches
 * log an Amplitude counter or event. They then either fill a pending intent, start a screen at
 * once (login-gated screens, the UserVoice contact form, the store link), or do nothing. Every
 * item except the server hint is then made non-checkable and the drawer is closed. A pending
 * intent is started directly, except a logout from the login item, which waits for the user to
 * confirm in a dialog. State comes from SysApplication statics and from the NavigationMenu's
 * activity and drawer.
 */
package mobi.quarador.music.standard.util.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.uservoice.uservoicesdk.activity.ContactActivity;
import com.uservoice.uservoicesdk.UserVoice;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.FanBoardActivity;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

/**
 * Listener class for the menu items. If a menu item is pressed it will open the correct destination-activity.
 */
final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // This stays null when a branch starts its own screen or the user is already on the
        // target. In that case nothing is launched after the drawer closes.
        Intent goTo = null;
        int id = menuItem.getItemId();

        switch (id) {
            case R.id.nav_login:
                AmplitudeUtil.writeData("SOCIAL_LOGIN_PV", "Menu");
                // Tapping the item for the screen already shown only closes the drawer, so no
                // second copy of that activity is started.
                if (!(this.navMenu.activity instanceof LoginActivity)) {
                    goTo = new Intent(this.navMenu.activity, LoginActivity.class);
                    goTo.putExtra("nav_login", "nav_login");
                    goTo.putExtra("action", "finish");
                    // The entry type is sent as the enum ordinal, so the receiving screen depends
                    // on the order of NavigationSource's constants.
                    goTo.putExtra("EXTRA_ENTRY_TYPE", NavigationSource.TYPE_MENU_LOGIN.ordinal());
                    // When the user is logged in, this extra turns the same login intent into a
                    // logout that must be confirmed after the switch.
                    if (SysApplication.isLoggedIn) {
                        goTo.putExtra("loginEvent", "logout");
                    }
                }
                break;
            case R.id.nav_www:
                AmplitudeUtil.incrementCounter("Help");
                String faqUrl = this.navMenu.activity.getString(R.string.FaqLink);
                if (!(this.navMenu.activity instanceof WebViewActivityNew)) {
                    goTo = new Intent(this.navMenu.activity, WebViewActivityNew.class);
                    goTo.putExtra("url", faqUrl);
                }
                break;
            case R.id.nav_hearts:
                AmplitudeUtil.incrementCounter("Hearts");
                if (!(this.navMenu.activity instanceof HistoryActivity)) {
                    // This is launched by NavigationHelper rather than through goTo, so the code
                    // after the switch only closes the drawer.
                    NavigationHelper.startLoginGatedActivity(this.navMenu.activity, HistoryActivity.class, NavigationSource.TYPE_MENU_STAR);
                }
                break;
            case R.id.nav_fanboard:
               AmplitudeUtil.incrementCounter("FanBoard");
                if (!(this.navMenu.activity instanceof FanBoardActivity)) {
                    NavigationHelper.startLoginGatedActivity(this.navMenu.activity, FanBoardActivity.class, NavigationSource.TYPE_MENU_FANBOARD);
                }
                break;
            case R.id.nav_feedback:
                AmplitudeUtil.incrementCounter("Feedback");
                SysApplication.getInstance();
                AdFrequency.getInstance().browseTimes.put(1, 0);
                // add user data
                final Map<String, String> customFields = new HashMap<String, String>();
                // These fields attach the current account and device details to the feedback sent
                // through UserVoice.
                customFields.put("userId", String.valueOf(SysApplication.userId));
                customFields.put("deviceUdid", SysApplication.getInstance().getInstanceId());
                customFields.put("displayName", SysApplication.getInstance().getMyNickName());
                customFields.put("memberCode", AccountHelper.instance.getUserAccount());

                customFields.put("Device model name", android.os.Build.MANUFACTURER + "(" + android.os.Build.MODEL + ")");
                customFields.put("OS version", android.os.Build.VERSION.RELEASE);
                customFields.put("App name", SysApplication.shortPackageName);
                customFields.put("App version", SysApplication.getInstance().getVersionName());

                com.uservoice.uservoicesdk.Config uvConfig = new com.uservoice.uservoicesdk.Config("feedback-site.example");
                // Set the custom pre configuration (custom) variables to our configuration object
                uvConfig.setCustomFields(customFields);
                // Reset the UserVoice singleton and configure it with the new settings
                Context context = this.navMenu.activity;
                // The session is rebuilt on every tap, so the custom fields reflect the current
                // user and device each time. init also stores the site in the "uv_site" preferences.
                UserVoice.init(uvConfig, context);
                this.navMenu.activity.startActivity(new Intent(this.navMenu.activity, ContactActivity.class));
                break;
            case R.id.nav_settings:
                AmplitudeUtil.incrementCounter("Menu_Notifications");
                if (!(this.navMenu.activity instanceof SettingsActivity)) {
                    goTo = new Intent(this.navMenu.activity, SettingsActivity.class);
                }
                break;
            case R.id.nav_server_hint:
                // This returns before the checkable reset and the drawer close, so tapping this
                // item leaves the drawer open and does nothing else.
                return true;
            case R.id.nav_superfan:
                AmplitudeUtil.writeData("SOCIAL_LOGIN_PV", "Menu");
                AmplitudeUtil.incrementCounter("Superfan");
                AmplitudeUtil.writeData("SUBSCRIBE_PAGE_PV", "Menu");
                // Unlike the other items, there is no check against the current activity here.
                // Logged-in users go straight to SubscribeActivity, and others go through the
                // gated start.
                if (SysApplication.isLoggedIn) {
                    goTo = new Intent(this.navMenu.activity, SubscribeActivity.class);
                } else {
                    NavigationHelper.startLoginGatedActivity(this.navMenu.activity, SubscribeActivity.class, NavigationSource.TYPE_MENU_SUBSCRIPTION);
                }
                break;
            case R.id.nav_store:
                // The configured store URL is handed to whatever app handles ACTION_VIEW for that
                // URI, without going through goTo.
                String storeLink = ConfigManager.config.store.url;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
                this.navMenu.activity.startActivity(intent);
                break;
            default: break;
        }

        // Make the menu item non-checkable
        menuItem.setCheckable(false);

        // Close the drawer
        this.navMenu.drawer.closeDrawers();

        if (null != goTo) {
            final String logoutMessage = this.navMenu.activity.getString(R.string.logout_confirm);
            // Show confirmation dialog on logout
            if ("nav_login".equals(goTo.getStringExtra("nav_login")) &&
                    "logout".equals(goTo.getStringExtra("loginEvent"))) {
                // Only the login item sets both extras, and only when the user is logged in, so
                // this dialog appears just for a logout. LogoutDialogListener launches the intent
                // when OK is pressed.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.navMenu.activity);
                builder.setMessage(logoutMessage);
                builder.setNeutralButton(android.R.string.ok, new LogoutDialogListener(this.navMenu, goTo));
                // Cancel does nothing beyond closing the dialog, so the user stays where they are.
                builder.setNegativeButton(android.R.string.cancel, NoOpDialogListener.noOpListener);
                builder.create().show();
            } else {
                // Every other pending intent starts right away, after the drawer has been told to
                // close.
                this.navMenu.activity.startActivity(goTo);
            }
        }
        // Returning true tells NavigationView the selection was handled, for every item including
        // the default case.
        return true;
    }

    private final NavigationMenu navMenu;

    NavigationItemListener(NavigationMenu navMenu) {
        super();
        // The menu supplies the activity used as the launch context and the drawer that is closed
        // after each tap.
        this.navMenu = navMenu;
    }
}
