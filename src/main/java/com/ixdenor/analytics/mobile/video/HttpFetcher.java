/*
 * Performs one uncached HTTP GET and returns the start of the response body wrapped in a
 * TrackerResult. A status of 400 or above, or any IOException (a malformed URL included), yields
 * TrackerResult.empty() instead of throwing. The input stream is closed in finally whenever it was
 * opened.
 */
package com.ixdenor.analytics.mobile.video;

import com.ixdenor.analytics.mobile.video.TrackerResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpFetcher {
    static TrackerResult<String> fetchString(String URLString) {
        InputStream isr = null;
        HttpURLConnection conn;
        try {
            // Create a URL for the desired page
            URL url = new URL(URLString);
            // Open the connection
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            // Read timeout is 10 s and connect timeout is 15 s; when either expires, the
            // IOException is caught below and the result is empty.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // Error statuses return empty without reading any body.
            if (conn.getResponseCode() >= 400) {
                return TrackerResult.empty();
            } else {
                isr = conn.getInputStream();
                String response = readStream(isr);
                return TrackerResult.of(response);
            }
        } catch (IOException e) {
            return TrackerResult.empty();
        } finally {
            // isr is still null if the failure came before the body was opened; close errors are
            // swallowed so they cannot replace the result already returned.
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Reads the InputStream into a String, stopping once at least 1 KB has been read.
    private static String readStream(InputStream stream) throws IOException {
        int n = 0;
        int length = 256;
        final int kilobyte = 1024;
        char[] chars = new char[length];
        StringBuilder out = new StringBuilder();
        // Decodes as UTF-8, so the 1 KB limit counts chars, not bytes.
        Reader in = new InputStreamReader(stream, "UTF-8");
        while (true) {
            int count = in.read(chars, 0, length);
            if (count > 0) {
                n += count;
                out.append(chars, 0, count);
                // Reads go in chunks of up to 256 chars and stop once the total reaches 1024, or
                // at end of stream (-1). Example: 1000 chars so far plus a 256-char read gives
                // 1256 and stops, so the result can overshoot by up to 255 chars.
                if (n < kilobyte) continue;
            }
            break;
        }
        return out.toString();
    }
}
