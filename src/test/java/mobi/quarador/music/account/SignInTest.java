/*
 * Drives the sign-in screens under Robolectric against the test backend from BackendTest, and
 * checks the membership state each one leaves behind: the ticket held by MembershipApiManager, the
 * static SysApplication.isLoggedIn flag and the "isLogin" preference. Each test builds its
 * activity and waits with settle for background calls before it asserts. The guest and logout
 * tests end with a real getCounter call through counter, which proves the server accepts the
 * ticket the app holds. The Google test opens its own session on the backend with the same ID
 * token, so it can compare member ids.
 */
package mobi.quarador.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Collections;
import java.util.Date;

import io.swagger.client.ApiClient;
import io.swagger.client.membership.api.MemberApi;
import io.swagger.client.membership.model.ServiceTicket;
import mobi.quarador.music.BackendTest;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.CentralizeLoginActivity;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import quarador.android.a044laoriginalbandaellimon.R;

/** Sign-in: the membership session, the Facebook sign-in MainActivity opens (cancelled here), a Google sign-in, and logout. */
public class SignInTest extends BackendTest {

    /**
     * Robolectric's application is the app's SysApplication, so the cast reaches its serviceTicket
     * field and its setLoggedIn setter.
     */
    private static SysApplication app() {
        return (SysApplication) RuntimeEnvironment.getApplication();
    }

    /** A later membership call with the app's ticket; null when it went through, else the error. */
    private static Object[] counter() throws Exception {
        // Slot 0 becomes "ok" on success and slot 1 holds the error, or the word "error" when the
        // error is null; an array is used because the anonymous callback can only write through an
        // effectively final reference.
        Object[] out = new Object[2];
        MembershipApiManager.getInstance().getCounter("FEED_TUTORIAL_COUNT", new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                out[0] = "ok";
            }

            @Override
            public void onError(Object error) {
                out[1] = error == null ? "error" : error;
            }
        });
        // The callback is not awaited directly: settle gives it 1.5 s, and a slower reply leaves
        // both slots null, which fails the caller's equality check.
        settle(1500);
        return out;
    }

    @Test
    public void loginScreenOpensGuestSessionThatLaterCallsCarry() throws Exception {
        // MainActivity.requireLogin starts LoginActivity while logged out
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
        // LoginActivity opens a session and finishes by itself, so the wait lets that network
        // round trip complete before its results are checked.
        settle(1500);
        assertTrue(login.isFinishing());
        assertNotNull("a service ticket", MembershipApiManager.getInstance().getRawToken());
        // With no sign-in the ticket must be a guest one, which is why isLoggedIn stays false even
        // though a ticket exists.
        assertTrue(MembershipApiManager.getInstance().isGuestToken());
        assertFalse("a guest is not logged in", SysApplication.isLoggedIn);
        Object[] call = counter();
        assertEquals("the ticket is accepted: " + call[1], "ok", call[0]);
    }

    @Test
    public void cancelledFacebookLoginStaysLoggedOut() throws Exception {
        // An already expired Facebook token is installed as current; the test then expects the
        // screen to start FacebookActivity rather than reuse it.
        AccessToken.setCurrentAccessToken(new AccessToken("expired", "app", "user",
                Collections.singletonList("public_profile"), null, null, new Date(1000), new Date(0), new Date(0)));
        // With login type 1 the screen starts the Facebook activity during setup, without any tap,
        // as the next two lines check.
        Intent intent = new Intent(app(), CentralizeLoginActivity.class).putExtra("EXTRA_LOGIN_TYPE", 1).putExtra("EXTRA_ENTRY_TYPE", 0);
        ActivityController<CentralizeLoginActivity> controller = Robolectric.buildActivity(CentralizeLoginActivity.class, intent).setup();
        CentralizeLoginActivity screen = controller.get();
        Intent facebook = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());

        // Returning RESULT_CANCELED with no data plays the user backing out of the Facebook
        // screen.
        Shadows.shadowOf(screen).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        settle(300);
        assertTrue("the options take taps again", screen.findViewById(R.id.facebook_login).isClickable());
        // getToken must stay null after a cancel; in the Google test it equals the signed-in
        // member's ticket.
        assertFalse("no membership sign-in", MembershipApiManager.getInstance().getToken() != null);
        assertFalse(SysApplication.isLoggedIn);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isLogin", false));
        // The current Facebook token is process-wide SDK state, so it is cleared to keep it out of
        // later tests.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void googleSignInFromLoginScreenSignsInAsThatMember() throws Exception {
        // A Facebook success goes on to the Graph API for the profile, which can't be had here.
        Intent intent = new Intent(app(), CentralizeLoginActivity.class).putExtra("EXTRA_LOGIN_TYPE", 0);
        // With login type 0 the flow is started by tapping the Google button.
        CentralizeLoginActivity screen = Robolectric.buildActivity(CentralizeLoginActivity.class, intent).setup().get();
        screen.findViewById(R.id.google_login).performClick();
        Intent google = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // The account Google's sign-in screen hands back, made from the library's own JSON form
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"google-id-token\","
                + "\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g1\",\"grantedScopes\":[]}");
        Shadows.shadowOf(screen).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Two seconds cover the backend session call and the saving of the member's ticket and id.
        settle(2000);

        assertTrue("closes once signed in", screen.isFinishing());
        assertTrue(SysApplication.isLoggedIn);
        ServiceTicket ticket = app().serviceTicket;
        // The ticket kept on the application and the one MembershipApiManager sends must be the
        // same string.
        assertEquals(ticket.getServiceTicket(), MembershipApiManager.getInstance().getToken());
        assertEquals("user id saved", (long) ticket.getMemberId(), SysApplication.userId);
        // A second session for the same Google token, under another device id, must resolve to the
        // same member, which proves the app signed in with the token the account carried and not
        // as a guest.
        ServiceTicket server = new MemberApi(new ApiClient().setBasePath(Environment2.getApiUrl()))
                .membershipStV1SessionsPost("app", "another-device", "GOOGLE", "google-id-token");
        assertEquals("the server's GOOGLE member of that token", server.getMemberId(), ticket.getMemberId());
    }

    @Test
    public void logoutExtraLogsOutToGuestSession() throws Exception {
        // Starting logged in makes the logout observable: isLoggedIn, the "isLogin" preference and
        // the guest ticket each have to change.
        app().setLoggedIn(true);
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("loginEvent", "logout");
        Activity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        settle(1500);
        assertTrue("finishes once logged out", screen.isFinishing());
        assertFalse(SysApplication.isLoggedIn);
        // The default is true, so a missing key also fails here: the logout has to store false
        // rather than only drop the key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isLogin", true));
        assertTrue(MembershipApiManager.getInstance().isGuestToken());
        // A guest ticket must still be accepted for membership calls after the logout.
        Object[] call = counter();
        assertEquals("the guest ticket is accepted: " + call[1], "ok", call[0]);
    }
}
