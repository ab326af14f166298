package mobi.quarador.music.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.crypto.Base64Codec;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import quarador.android.a044laoriginalbandaellimon.R;

/** Seeds the backend through its own HTTP endpoints, as the artist's app would. */
abstract class FeedBackend extends BackendTest {
    static final String FORUM = "a044laoriginalbandaellimon";

    /** Each test's own fan, so hearts and stars don't carry over between tests. */
    static String fan;

    @org.junit.Before
    public void newFan() throws Exception {
        fan = "fan-" + System.nanoTime();
        // A fresh process: the API clients keep the host of the backend they were built with, and
        // each test class runs its own backend on another port.
        java.lang.reflect.Field f = mobi.quarador.music.api.MembershipApiManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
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

    /** The artist's service ticket (a Google sign-in made the artist). */
    static String artistTicket() throws Exception {
        String t = JsonParser.parseString(call("POST", "/membership_st_v1/sessions", null,
                "{\"loginType\":\"GOOGLE\",\"token\":\"artist-token\"}")).getAsJsonObject().get("serviceTicket").getAsString();
        backend.setArtist("GOOGLE:artist-token");
        return t;
    }

    /** Posts to the artist feed as the artist; returns the post id. */
    static long artistPost(String message) throws Exception {
        JsonObject o = JsonParser.parseString(call("POST", "/feed/v1/forums/" + FORUM + "/posts", artistTicket(),
                "{\"postType\":\"IMAGE\",\"context\":{\"message\":\"" + message + "\"}}")).getAsJsonObject();
        return o.getAsJsonObject("data").get("postId").getAsLong();
    }

    /** Another fan's post on the fan feed, its article in the app's word-list form; returns the post id. */
    static long fanPost(String article) throws Exception {
        String t = JsonParser.parseString(call("POST", "/membership_st_v1/sessions", null,
                "{\"loginType\":\"GOOGLE\",\"token\":\"other-fan\"}")).getAsJsonObject().get("serviceTicket").getAsString();
        return JsonParser.parseString(call("POST", "/fanfeed_prod/v1/apps/" + FORUM + "/posts", t,
                "{\"article\":\"[{\\\"t\\\":0,\\\"w\\\":\\\"" + article + "\\\"}]\",\"type\":0}")).getAsJsonObject().get("postId").getAsLong();
    }

    /** The signed-in fan's ticket (a new one for the same member). */
    static String fanTicket() throws Exception {
        return JsonParser.parseString(call("POST", "/membership_st_v1/sessions", null,
                "{\"loginType\":\"PHONE\",\"token\":\"" + fan + "\"}")).getAsJsonObject().get("serviceTicket").getAsString();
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

    /** The fan earns hearts by playback, reported as the app's event queue does (gzip + base64). */
    static void earnHearts(int n) throws Exception {
        StringBuilder events = new StringBuilder("[");
        for (int i = 0; i < n; i++) events.append(i == 0 ? "" : ",").append("{\"e\":1,\"st\":\"2026-01-01 00:00:0" + i + "\",\"et\":\"x\"}");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream zip = new java.util.zip.GZIPOutputStream(bytes)) {
            zip.write(events.append("]").toString().getBytes(StandardCharsets.UTF_8));
        }
        ems("heart_add", "account", fanTicket(), "event", Base64Codec.encode(bytes.toByteArray()));
    }

    /** The fan's heart balance on the server. */
    static String hearts() throws Exception {
        return ems("qry", "account", fanTicket());
    }

    /** A post as the fan reads it from the server. */
    static JsonObject feedPost(long id) throws Exception {
        return JsonParser.parseString(call("GET", "/feed/v1/forums/" + FORUM + "/posts/" + id, fanTicket(), null))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** The fan signs in by phone, as CentralizeLoginActivity hands the token to the membership manager. */
    static void signIn() throws Exception {
        mobi.quarador.music.api.MembershipApiManager.getInstance().signInWithPhone(
                new com.facebook.accountkit.AccessToken(fan, "fan-1", "app", 3600, new java.util.Date()));
        until(() -> SysApplication.isLoggedIn);
    }

    /** Opens a launcher-style VIEW link as a phone does: SplashActivity, then the screen it starts, then MainActivity's dispatch. */
    static Intent openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))
                .setClassName(RuntimeEnvironment.getApplication(), "mobi.quarador.music.standard.util.reminder.SplashActivity");
        Activity splash = Robolectric.buildActivity(mobi.quarador.music.standard.util.reminder.SplashActivity.class, view).setup().get();
        settle(300);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(200);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        while (opened != null && !opened.getComponent().getClassName().startsWith("mobi.quarador.music.standard.")) {
            opened = Shadows.shadowOf(main).getNextStartedActivity();
        }
        return opened;
    }

    /** Idles the main looper until the condition holds (at most 8 s) while background calls finish. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(50);
    }

    /** MainActivity as the launcher opens it, once the first tab lists the feed. */
    static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        until(() -> list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return fragment(main, NotzzFragment.class).getView().findViewById(R.id.list_view);
    }

    static View firstRow(MainActivity main) {
        return list(main).getLayoutManager().findViewByPosition(0);
    }

    static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
