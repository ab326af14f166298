/*
 * Shows a preference screen with two clickable entries: one for logging in or out, and one that
 * asks the server to show hidden fan-feed posts again. Both clicks go through onPreferenceClick.
 * It either starts LoginActivity directly or first calls showDialog, which picks its buttons by
 * comparing the message text against string resources. While resumed, the fragment is subscribed
 * to EventBus, so a FlagEvent whose enabled flag is false re-reads SysApplication.isLoggedIn and
 * relabels the log-in/log-out entry.
 */
package mobi.quarador.music.standard.util.preferencesettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AccountPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    /**
     * Set in onCreate and read by updateLoginTitle. Because onResume calls updateLoginTitle,
     * onCreate must have run first or the title update would hit a null reference.
     */
    Preference logInOutPreference;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.account_preference);
        // Both entries are looked up by keys from string resources, so the XML keys and these
        // strings must match or findPreference returns null and the listener call throws.
        logInOutPreference = this.findPreference(getString(R.string.LogInOutKey));
        logInOutPreference.setOnPreferenceClickListener(this);
        findPreference(getString(R.string.ShowHiddenPostsKey)).setOnPreferenceClickListener(this);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Keys are compared with equals against the resource strings, so a preference without a
        // key would throw here, because getKey() would be null.
        if (preference.getKey().equals(getString(R.string.LogInOutKey))) {
            Activity activity = getActivity();
            // When the host is already LoginActivity, nothing is started, but true is still
            // returned so the click counts as handled.
            if (!(activity instanceof LoginActivity)) {
                final Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("nav_login", "nav_login");
                intent.putExtra("action", "finish");
                // The entry source is passed as the enum's ordinal, so the receiver must map the
                // int back through the same enum order.
                intent.putExtra("EXTRA_ENTRY_TYPE", NavigationSource.TYPE_MENU_LOGIN.ordinal());
                // The logout marker is added only for a logged-in user, and it is what routes the
                // click to the confirmation dialog below.
                if (SysApplication.isLoggedIn) {
                    intent.putExtra("loginEvent", "logout");
                }
                // "nav_login" was set just above, so this is true exactly when the logout marker
                // was added. For example, a logged-in user gets the dialog, and a logged-out user
                // goes straight to login.
                if ("nav_login".equals(intent.getStringExtra("nav_login"))
                        && "logout".equals(intent.getStringExtra("loginEvent"))) {
                    showDialog(getString(R.string.logout_confirm), intent);
                } else {
                    // Only the login path adds this extra. The logout intent prepared for the
                    // dialog does not carry it.
                    intent.putExtra("nextPage", "SettingsActivity");
                    startActivity(intent);
                }
            }
            return true;
        }
        if (preference.getKey().equals(getString(R.string.ShowHiddenPostsKey))) {
            // The intent is null here, which is acceptable because the hidden-posts branch of
            // showDialog never uses it.
            showDialog(getString(R.string.SettingsShowHiddenPostsDB), null);
            return true;
        }
        return false;
    }

    /**
     * Chooses buttons by matching the message against three string resources, so a message
     * matching none of them shows a dialog with text only. The intent is only needed for the
     * logout confirmation.
     */
    private void showDialog(final String message, final Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        if (message.equals(getString(R.string.err_no_internet))) {
            builder.setNeutralButton(R.string.ok, null);
        } else if (message.equals(getString(R.string.logout_confirm))) {
            // Tracking, starting LoginActivity with the logout marker, and recording the Amplitude
            // status happen only on OK. Cancel leaves the user logged in.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    SysApplication.getInstance().tracker.trackEvent("SettingLogoutConfirmTap");
                    startActivity(intent);
                    AmplitudeUtil.writeData("LOG_IN_OUT_STATUS", "Logout");
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id) {
                }
            });
        } else if (message.equals(getString(R.string.SettingsShowHiddenPostsDB))) {
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int id) {
                    ApiCallback2 callback2 = new ApiCallback2() {
                        @Override
                        public final void onSuccess(Object response) {
                            // On success, the locally stored hide list is replaced with an empty
                            // list and the feed is told to refresh, so previously hidden posts
                            // reappear. On error, neither step runs.
                            SysApplication.getInstance().saveFanFeedHideIds(new ArrayList<String>());
                            EventBus.getDefault().post(new FanFeedEvent(EventType.refresh));
                        }

                        @Override
                        public final void onError(Object error) {

                        }
                    };
                    MembershipApiManager.getInstance().getFanApi().showHiddenPosts(callback2);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id) {
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public final void onResume(){
        super.onResume();
        // greenrobot EventBus throws if the same subscriber registers twice, so the check guards
        // against repeated resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshing on every resume picks up a login state changed elsewhere while this screen
        // was in the background.
        updateLoginTitle();
    }

    @Override
    public final void onPause(){
        super.onPause();
        // Unregistering on pause means FlagEvents posted while the fragment is not visible are not
        // delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(FlagEvent flagEvent){
        if (!flagEvent.enabled){
            updateLoginTitle();
        }
    }

    private void updateLoginTitle() {
        // runOnUiThread runs the update immediately when already on the UI thread and posts it
        // otherwise, so callers on any thread can use it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                logInOutPreference.setTitle(SysApplication.isLoggedIn ? getString(R.string.menu_logout) : getString(R.string.menu_login));
            }
        });
    }
}
