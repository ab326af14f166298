/*
 * Sends a string as a UTF-8 POST body and hands the reply text to TextCallback. Only status 200
 * counts as success; any other status, other 2xx codes included, goes to onFailure. Redirects are
 * not followed, and any exception ends in onFailure with the last status or -1.
 */
package com.elderix.sdk.download2;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.HttpUtil;
import com.elderix.sdk.util.Logger2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class TextPostTask implements Runnable {
    public final Map<String, String> headers;
    public final String url;
    public final String body;
    public final TextCallback callback;

    public TextPostTask(String url, String body, TextCallback callback, Map<String, String> headers) {
        this.url = url;
        this.body = body;
        this.callback = callback;

        // Expects a non-null map; HttpRequester.postText always passes its merged map here.
        this.headers = new HashMap<String, String>();
        this.headers.putAll(headers);
    }

    @Override
    public final void run() {
        int status = -1;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(this.url);

            if (ServerConfig.debugEnabled) {
                Logger2.debugFormat("HTTP_POST[%s]", new Object[]{this.url});
            }

            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            if (this.headers.get("Accept") == null) {
                this.headers.put("Accept", "*/*");
            }

            // Must come before getOutputStream, which connects, after which headers can no longer
            // be added.
            HttpUtil.applyHeaders(this.headers, conn);
            OutputStream os = conn.getOutputStream();
            // A null body throws here, giving onFailure(-1).
            os.write(this.body.toString().getBytes("UTF-8"));
            conn.connect();

            status = conn.getResponseCode();
            if (status == 200) {
                String ret = null;
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();

                // The reply is read without gzip decoding, and its lines are joined without
                // breaks.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                ret = sb.toString();

                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable throwable) {

                    }
                }

                if (status == 200 && ret != null) {
                    callback.onSuccess(ret);
                } else {
                    callback.onFailure(status);
                }

                return;
            }
        } catch (Throwable exp) {

        }

        // Non-200 statuses and exceptions both land here.
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Throwable throwable) {

            }
        }

        callback.onFailure(status);
    }
}
