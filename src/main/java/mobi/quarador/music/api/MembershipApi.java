package mobi.quarador.music.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.accountkit.AccountKit;

import io.swagger.client.membership.model.ServiceTicket;
import io.swagger.client.membership.model.UpdateMemberMe;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * The membership session: the current service ticket, how the member signed in (kept in the
 * "membership" preferences so a restart reopens the same session) and where the login started.
 */
public class MembershipApi {
    /**
     * The foreground activity, which completes a sign-in.
     */
    public Activity activity;
    /**
     * One of the LogoutType values, "" for a guest.
     */
    public String lastLoginType;
    public NavigationSource entryType = NavigationSource.TYPE_NONE;
    String socialToken;
    private ServiceTicket ticket;

    MembershipApi() {
        SharedPreferences prefs = prefs();
        lastLoginType = prefs.getString("loginType", "");
        socialToken = prefs.getString("socialToken", null);
    }

    private static SharedPreferences prefs() {
        return SysApplication.getInstance().getSharedPreferences("membership", Context.MODE_PRIVATE);
    }

    final void setTicket(ServiceTicket ticket) {
        this.ticket = ticket;
    }

    final ServiceTicket getTicket() {
        return ticket;
    }

    /**
     * Remembers the sign-in so loadSession can reopen it; a null type is a guest.
     */
    final void saveLogin(String loginType, String token) {
        lastLoginType = loginType == null ? "" : loginType;
        socialToken = token;
        prefs().edit().putString("loginType", lastLoginType).putString("socialToken", token).apply();
    }

    /**
     * The service ticket sent as bearer token; null before a session is open.
     */
    public String getAccessToken() {
        return ticket == null ? null : ticket.getServiceTicket();
    }

    public String getServiceTicket() {
        return getAccessToken();
    }

    public void updateMemberMe(UpdateMemberMe updateMemberMe, ApiCallback2 callback) {
        MembershipApiManager.getInstance().getMembershipClient().updateMemberMe(updateMemberMe, callback);
    }

    /**
     * Opens a new session from the current phone (Account Kit) login.
     */
    public void refreshTokenTask() {
        MembershipApiManager.getInstance().signInWithPhone(AccountKit.getCurrentAccessToken());
    }
}
