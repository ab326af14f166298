package mobi.quarador.music.comments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.SocialUserInfo;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.comment.CoolDownManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import quarador.android.a044laoriginalbandaellimon.R;

/** Seeds the backend through its own endpoints and signs the app in as a fan does. */
public abstract class CommentsBase extends BackendTest {
    static final String APP = "a044laoriginalbandaellimon";

    /**
     * A fresh process for each test: the API clients keep the host of the backend they were made
     * with (each test class runs its own backend on another port), and the cool-down keeps the
     * comments of earlier tests.
     */
    @Before
    public void freshProcess() throws Exception {
        reset(mobi.quarador.music.api.MembershipApiManager.class, "instance");
        reset(mobi.quarador.music.standard.util.ServerApi.class, "instance");
        mobi.quarador.music.standard.util.ServerApi.getInstance();
        reset(CoolDownManager.class, "instance");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Opens a backend session for a login ("GOOGLE", key) and returns its service ticket. */
    static String session(String type, String key) throws Exception {
        return JsonParser.parseString(http("POST", "/membership_st_v1/sessions", null,
                "{\"loginType\":\"" + type + "\",\"token\":\"" + key + "\",\"deviceId\":\"d-" + key + "\"}"))
                .getAsJsonObject().get("serviceTicket").getAsString();
    }

    static String http(String method, String path, String bearer, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** Two playback events, as the app's event queue reports them (gzip + base64), earn the member two hearts. */
    static void earnTwoHearts(String account) throws Exception {
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream zip = new java.util.zip.GZIPOutputStream(zipped)) {
            zip.write("[{\"e\":1,\"st\":\"2026-01-01 00:00:00\",\"et\":\"x\"},{\"e\":1,\"st\":\"2026-01-01 00:00:01\",\"et\":\"x\"}]".getBytes("UTF-8"));
        }
        ems("heart_add", account, "event", mobi.quarador.music.standard.crypto.Base64Codec.encode(zipped.toByteArray()));
    }

    /** An /EMS/ form post as the app sends it (fields 3DES-encrypted); the decrypted reply. */
    static JsonObject ems(String name, String account, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        form.append(enc("account")).append('=').append(enc(account)).append('&').append(enc("packagename")).append('=').append(enc(APP));
        for (int i = 0; i < fields.length; i += 2) form.append('&').append(enc(fields[i])).append('=').append(enc(fields[i + 1]));
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/EMS/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return JsonParser.parseString(TripleDesCipher.decrypt(buf.toString("UTF-8"))).getAsJsonObject();
    }

    private static String enc(String v) throws Exception {
        return URLEncoder.encode(TripleDesCipher.encrypt(v), "UTF-8");
    }

    /** A post of the artist on the artist feed; returns its id. */
    static long artistPost(String text) throws Exception {
        String artist = session("GOOGLE", "artist");
        backend.setArtist(artist);
        return ems("dmo_ntz_upload", artist, "message", text).get("id").getAsLong();
    }

    /** Signs the app in as a fan through the membership sign-in the Facebook login hands its token to. */
    static void signIn(String token) throws Exception {
        SocialUserInfo user = new SocialUserInfo();
        user.token = token;
        MembershipApiManager.getInstance().signInWithFacebook(user);
        until(() -> SysApplication.isLoggedIn);
    }

    /** Idles the main looper until the condition holds (at most 5 s), as background calls finish. */
    /**
     * Taps the portrait on the row that shows these words, then +1 in the boost options that open
     * (once the post's top superstar is fetched), and confirms; returns when the post's star list
     * shows that member with two stars.
     */
    static void boostOnceOnRow(Activity activity, String words, long post, String account) throws Exception {
        ViewGroup list = activity.findViewById(R.id.comment_recyclerview);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (textsOf(list.getChildAt(i)).toString().contains(words)) row = list.getChildAt(i);
        row.findViewById(R.id.comment_icon).performClick();
        View options = row.findViewById(R.id.vBoostOptionLayout);
        until(() -> options.getVisibility() == View.VISIBLE);
        options.findViewById(R.id.vOneButton).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.tvOk) != null) {
            confirm.findViewById(R.id.tvOk).performClick();
        }
        String stars = "/feed/v1/forums/" + APP + "/posts/" + post + "/starusers";
        until(() -> http("GET", stars, account, null).contains("\"superstarCount\":2"));
    }

    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) settle(50);
    }

    /** A screen of the app's to open others from (the feed opens comments from its activity). */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the host asked to start last, started from that intent. */
    static <T extends Activity> T startNext(Activity host, Class<T> type) {
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts the screen shows, laid out at a phone's size. */
    static List<String> texts(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return textsOf(view);
    }

    /** The texts a view and its children show. */
    static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Whether some text on screen holds the given words. */
    static boolean shows(Activity activity, String words) {
        for (String t : texts(activity)) if (t.contains(words)) return true;
        return false;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
