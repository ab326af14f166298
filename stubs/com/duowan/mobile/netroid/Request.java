// Stand-in for Netroid's Request (HTTP library, not served): a GET whose body is parsed into a result.
package com.duowan.mobile.netroid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Request<T> {
    final String url;
    final Listener<T> listener;

    protected Request(String url, Listener<T> listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Turns the response body into the result. */
    protected abstract T parse(byte[] body) throws Exception;

    /**
     * This always makes a plain GET with no headers, cache or retry policy, unlike Netroid's
     * Request, which carries a method, headers and a retry policy.
     */
    T perform() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new NetroidError("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return parse(readAll(in));
            }
        } finally {
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
