package mobi.quarador.music.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.SocialUserInfo;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The home screen as the launcher leaves it, and seeding of the backend through its own endpoints. */
abstract class PlayerBase extends BackendTest {

    @Before
    public void freshApiClients() throws Exception {
        // The API clients keep the host of the backend they were built with; each test class runs its own backend.
        java.lang.reflect.Field f = MembershipApiManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** MainActivity opened, shown and focused, its first background calls settled. */
    static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().windowFocusChanged(true).get();
        settle(1000);
        return main;
    }

    /** Signs the app in with Facebook as the sign-in screen does; returns the member's ticket. */
    static String signIn(String token) throws Exception {
        SocialUserInfo facebook = new SocialUserInfo();
        facebook.token = token;
        MembershipApiManager.getInstance().signInWithFacebook(facebook);
        settle(800);
        return MembershipApiManager.getInstance().getRawToken();
    }

    /** The next service the app started with this action (earlier ones skipped), null when none. */
    static Intent started(Activity activity, String action) {
        Intent i;
        while ((i = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    static String call(String method, String path, String ticket, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        if (ticket != null) c.setRequestProperty("Authorization", "Bearer " + ticket);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        try (Scanner s = new Scanner(code < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** An /EMS/ form post as the app sends it (names and values 3DES-encrypted); the decrypted answer. */
    static String ems(String name, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(java.net.URLEncoder.encode(TripleDesCipher.encrypt(fields[i]), "UTF-8")).append('=')
                    .append(java.net.URLEncoder.encode(TripleDesCipher.encrypt(fields[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/EMS/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            String body = s.useDelimiter("\\A").next();
            return "fail".equals(body) ? body : TripleDesCipher.decrypt(body);
        }
    }
}
