/*
 * Runs either a logout or a login through MembershipApiManager, chosen from the intent and the
 * global logged-in flag. Logout clears session, artist, cached app info and stored profile values
 * once the server confirms it. Login finishes the activity at once and completes in callbacks.
 * Those callbacks store the service ticket on success or, on failure, post an account flag and
 * reopen this activity.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.accountkit.AccountKit;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.membership.model.ServiceTicket;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.PlaybackStateEvent;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.UserPrefs;
import mobi.quarador.music.standard.util.account.AccountFlags;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String loginEvent = intent.getStringExtra("loginEvent");
        // Logout runs only when already logged in and the caller passes loginEvent=logout; a
        // logged-in user without that extra gets no further action from onCreate.
        if (SysApplication.isLoggedIn && "logout".equals(loginEvent)) {
            MembershipApiManager.getInstance().logout(new ApiCallback2() {
                @Override
                public void onSuccess(Object param) {
                    SysApplication sysApplication = SysApplication.getInstance();

                    sysApplication.setLoggedIn(false);
                    // The artist flag is loaded lazily from the default preferences
                    if (sysApplication.isArtist == null) {
                        sysApplication.isArtist = PreferenceManager.getDefaultSharedPreferences(sysApplication)
                                .getBoolean("isArtist", false);
                    }
                    // isArtist is a boxed Boolean, so it is filled before this unboxing; the flag
                    // is still set here, so an artist's channel sync starts for the current userId
                    // before setArtist(false).
                    if (sysApplication.isArtist) {
                        ChannelManager.startSyncTask(SysApplication.userId, false);
                    }
                    sysApplication.setArtist(false);

                    // Static flags and a PlaybackStateEvent(false) signal other components, and
                    // appInfo is emptied and marked stale.
                    NotzzFragment.needsRefresh = true;
                    ActionFragment.needsNotify = true;
                    EventBus.getDefault().post(new PlaybackStateEvent(false));
                    sysApplication.appInfo.clear();
                    sysApplication.appInfo.stale = true;
                    sysApplication.tracker.reset();
                    // Stored profile fields are reset to UNKNOWN and false.
                    UserPrefs.saveGender(LoginActivity.this, "UNKNOWN");
                    UserPrefs.saveAdminFlag(LoginActivity.this, false);
                    UserPrefs.saveAuthSrc(LoginActivity.this, "UNKNOWN");
                    UserPrefs.saveAgeStr(LoginActivity.this, "UNKNOWN");
                    // The activity closes only on success; onError leaves it open with nothing
                    // changed.
                    finish();
                }

                @Override
                public void onError(Object param) {

                }
            });
            return;
        }

        if (!SysApplication.isLoggedIn) {
            // Defaults to 0, the first NavigationSource, when the extra is absent.
            final int entryType = getIntent().getIntExtra("EXTRA_ENTRY_TYPE", 0);
            try {
                // finish only schedules closing, so the callbacks below still run and use this
                // activity as their Context.
                finish();
                MembershipApiManager manager = MembershipApiManager.getInstance();
                ApiCallback2 callback = new ApiCallback2() {
                    @Override
                    public void onSuccess(Object param) {
                        ServiceTicket ticket = (ServiceTicket) param;
                        SysApplication sysApplication = SysApplication.getInstance();
                        sysApplication.serviceTicket = ticket;
                        // With an AccountKit access token the session refreshes its token;
                        // otherwise the ticket is handed straight to handleLoginSuccess.
                        if (AccountKit.getCurrentAccessToken() != null) {
                            MembershipApiManager.getInstance().getAccountSession().refreshTokenTask();
                        } else {
                            sysApplication.handleLoginSuccess(ticket, LoginActivity.this);
                        }
                    }

                    @Override
                    public void onError(Object param) {
                        String TAG = "LoginActivity";
                        Log.e(TAG, "onError - Membership_login");
                        // flagOne marks the failure for EventBus subscribers, and a new
                        // LoginActivity with no extras is started, which repeats the login with
                        // entry type 0.
                        AccountFlags flags = new AccountFlags();
                        flags.flagOne = true;
                        EventBus.getDefault().post(flags);

                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        ToastHelper.makeText(getApplicationContext(),
                                R.string.err_login_server_fail, Toast.LENGTH_LONG).show();
                    }
                };
                // The extra is an ordinal; a value outside the enum throws
                // ArrayIndexOutOfBoundsException, caught below, and no login is attempted.
                NavigationSource source = NavigationSource.values()[entryType];
                new StringBuilder("Membership_login - entryType: ").append(source);
                SysApplication.getInstance();
                // prepareLogin runs before the entry type is set and the session load starts;
                // loadSession reports through the callback above.
                SysApplication.prepareLogin();
                manager.getAccountSession().entryType = source;
                manager.loadSession(callback);
            } catch (Exception ex) {
                // Any failure here is only logged, and the activity is already finishing.
                Log.e("LoginActivity", "onStart - Exception - ex: " + ex);
            }
            return;
        }
    }
}
