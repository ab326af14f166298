/*
 * Sends GET or POST requests with fixed headers and a per-instance timeout. It follows 3xx answers
 * by hand, so every hop gets the same method, body and headers. sendGet and sendPost both end in
 * send, which recurses for each redirect and reduces any outcome to a boolean; errors are logged
 * and reported as false. The static header and Location helpers stand apart for use by other
 * callers.
 */
package com.elderix.sdk.util;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HttpURLConnection requests for tracking calls, plus header and redirect helpers shared
 * by the download tasks.
 */
public final class HttpUtil {
    private static final int MAX_REDIRECTS = 5;

    private final boolean debug;
    private final Map<String, String> headers;
    /**
     * Used as both the connect and the read timeout, in milliseconds. sendPost copies it onto its
     * merged-header instance.
     */
    public int timeout = 3000;

    public HttpUtil(boolean debug, Map<String, String> headers) {
        this.debug = debug;
        this.headers = headers;
    }

    public static void applyHeaders(Map<String, String> headers, HttpURLConnection connection) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    /**
     * The Location of a redirect response, resolved against the request URL; null without one.
     */
    public static String getRedirectUrl(HttpURLConnection connection, String url) {
        String location = connection.getHeaderField("Location");
        if (location == null) {
            return null;
        }
        try {
            // A relative Location is resolved against the request URL, so "../b" against the path
            // /x/y/c gives /x/b. A malformed one yields null.
            return new URL(new URL(url), location).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getRedirectLocation(HttpURLConnection connection, String url) {
        return getRedirectUrl(connection, url);
    }

    /**
     * True for a 2xx answer; 3xx answers are followed up to five times.
     */
    public final boolean sendGet(String url, int redirects) {
        return send("GET", url, null, redirects);
    }

    public final boolean sendPost(String url, JSONObject body, Map<String, String> extraHeaders, int redirects) {
        HttpUtil util = this;
        if (extraHeaders != null) {
            // Extra headers are put last, so on a clash they override this instance's header of
            // the same name. This instance itself is left unchanged.
            Map<String, String> merged = new java.util.HashMap<String, String>();
            if (headers != null) {
                merged.putAll(headers);
            }
            merged.putAll(extraHeaders);
            util = new HttpUtil(debug, merged);
            util.timeout = timeout;
        }
        return util.send("POST", url, body == null ? null : body.toString(), redirects);
    }

    private boolean send(String method, String url, String body, int redirects) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Automatic following is off, so redirects go through the counted recursion below,
            // which resends the method and body.
            connection.setInstanceFollowRedirects(false);
            applyHeaders(headers, connection);
            if (body != null) {
                connection.setDoOutput(true);
                // This is set after applyHeaders, so it replaces any Content-Type from the header
                // map.
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (debug) {
                Logger2.debug("%s[%s] -> %d", method, url, status);
            }
            // redirects counts the hops already taken. Starting at 0, five 3xx answers are
            // followed, and a sixth returns false because 3xx is not 2xx.
            if (status / 100 == 3 && redirects < MAX_REDIRECTS) {
                String location = getRedirectUrl(connection, url);
                // A 3xx without a usable Location counts as a failure. This connection stays open
                // until the recursive call returns and the finally block runs.
                return location != null && send(method, location, body, redirects + 1);
            }
            return status / 100 == 2;
        } catch (Exception e) {
            Logger2.logError(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
