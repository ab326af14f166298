/*
 * Acts as a second member that talks to the backend directly. The constructor opens a guest
 * session and keeps its ticket and member id, and the other methods send requests through call()
 * with that ticket as bearer. post and feed use the fan-feed REST paths built by app(), while
 * boostOwn first earns hearts through the encrypted /EMS/heart_add form and then spends them on a
 * boost. call throws on any status of 400 or above, so a failed seeding step stops the test at
 * once.
 */
package mobi.quarador.music.fanposts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.Base64Codec;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.server.Environment2;

/** Another fan talking to the backend over its REST API, to seed and read what the app shows and sends. */
final class FanServer {
    final String base;
    final String ticket;
    final long id;

    /**
     * Each device string gives its own guest session. The reply must carry serviceTicket and
     * memberId, or the getters fail.
     */
    FanServer(String base, String device) throws Exception {
        this.base = base;
        JsonObject t = call("POST", "/membership_st_v1/sessions", "{\"loginType\":\"GUEST\",\"deviceId\":\"" + device + "\"}", null).getAsJsonObject();
        ticket = t.get("serviceTicket").getAsString();
        id = t.get("memberId").getAsLong();
    }

    String app() {
        // Returns an absolute URL, so call() sends it as is rather than prefixing base.
        return base + "/fanfeed_" + Environment2.getDeployName() + "/v1/apps/" + SysApplication.shortPackageName;
    }

    /** A text post, its words composed as the app writes them (segments of type t and words w). */
    long post(String words) throws Exception {
        JsonObject body = new JsonObject();
        // Gson escapes the inner array once as the article string, but the words go into that
        // array unescaped, so they must hold no quote or backslash.
        body.addProperty("article", "[{\"t\":0,\"w\":\"" + words + "\"}]");
        body.addProperty("type", 0);
        return call("POST", app() + "/posts", body.toString(), ticket).getAsJsonObject().get("postId").getAsLong();
    }

    /** Earns hearts as playback does (one per fresh event), then gives stars to itself on the post's superstar bar. */
    void boostOwn(long postId, int stars) throws Exception {
        StringBuilder events = new StringBuilder("[");
        // For stars = 3 this builds
        // [{"e":0,"st":"s0","et":"e"},{"e":1,"st":"s1","et":"e"},{"e":2,"st":"s2","et":"e"}], with
        // a different st value for each event; stars = 0 gives [].
        for (int i = 0; i < stars; i++) events.append(i == 0 ? "" : ",").append("{\"e\":").append(i % 6).append(",\"st\":\"s").append(i).append("\",\"et\":\"e\"}");
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(zipped)) {
            gz.write(events.append("]").toString().getBytes(StandardCharsets.UTF_8));
        }
        // Only the account and event fields are sent, and each name and value is 3DES-encrypted
        // and then URL-encoded. The reply is not decrypted; only its status is checked.
        String form = field("account", ticket) + "&" + field("event", Base64Codec.encode(zipped.toByteArray()));
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/EMS/heart_add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new IllegalStateException("heart_add " + c.getResponseCode());
        c.getInputStream().close();
        // The boost targets this member's own id and spends as many stars as events were sent
        // above.
        call("POST", app() + "/posts/" + postId + "/boosts", "{\"targetUserId\":" + id + ",\"superStarCount\":" + stars + "}", ticket);
    }

    private static String field(String name, String value) throws Exception {
        return URLEncoder.encode(TripleDesCipher.encrypt(name), "UTF-8") + "=" + URLEncoder.encode(TripleDesCipher.encrypt(value), "UTF-8");
    }

    /** The posts this fan sees, as JSON. */
    String feed() throws Exception {
        return call("GET", app() + "/posts?offset=1&limit=50", null, ticket).toString();
    }

    /**
     * No method is set, so the request is a GET, and only the status code is read.
     */
    static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    JsonElement call(String method, String path, String body, String bearer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : base + path).openConnection();
        c.setRequestMethod(method);
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        // The error body is read before throwing, so the exception message carries the server's
        // reply.
        if (code >= 400) throw new IllegalStateException(method + " " + path + " -> " + code + " " + buf);
        String text = buf.toString("UTF-8").trim();
        // An empty body becomes an empty JsonObject, so callers that call getAsJsonObject still
        // succeed.
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
    }
}
