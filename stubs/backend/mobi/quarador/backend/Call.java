// Stands for the app's backend (the servers at *.appvendor.example): one HTTP request and its answer.
package mobi.quarador.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The request (method, path, query, headers, body) with helpers to match the path and to answer. */
final class Call {
    /** Thrown by a route to answer with an error status and JSON body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonElement body;

        Fail(int status, String message) {
            super(message);
            this.status = status;
            this.body = Json.obj("code", status, "message", message);
        }

        Fail(int status, JsonElement body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    final HttpExchange ex;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final byte[] body;
    Matcher m;

    Call(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath();
        parsePairs(ex.getRequestURI().getRawQuery(), query);
        body = readAll(ex.getRequestBody());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parsePairs(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** True when method and path match; the groups are then read with g(i). */
    boolean is(String method, String regex) {
        if (!this.method.equals(method)) return false;
        Matcher mm = Pattern.compile(regex).matcher(path);
        if (!mm.matches()) return false;
        m = mm;
        return true;
    }

    String g(int i) {
        try {
            return URLDecoder.decode(m.group(i), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    long id(int i) {
        return Long.parseLong(m.group(i));
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The bearer token of the Authorization header, null without one. */
    String bearer() {
        String a = header("Authorization");
        if (a == null) return null;
        return a.startsWith("Bearer ") ? a.substring(7).trim() : a.trim();
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    JsonElement jsonBody() {
        String t = text().trim();
        return t.isEmpty() ? Json.obj() : JsonParser.parseString(t);
    }

    int intQuery(String name, int dflt) {
        String v = query.get(name);
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad " + name + ": " + v);
        }
    }

    /** http://host:port as the client addressed this server, for links it will call back. */
    String base() {
        String host = header("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    void json(int status, JsonElement json) throws IOException {
        send(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    void text(int status, String text) throws IOException {
        send(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean none = status == 204 || status == 304 || data == null || data.length == 0 || method.equals("HEAD");
        ex.sendResponseHeaders(status, none ? -1 : data.length);
        if (!none) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
