/*
 * Performs one GET that expects a JSON object, unzipping gzip bodies, and reports through
 * JsonCallback. A 200 whose body parses gives onSuccess; anything else gives onFailure with the
 * status. The gzip stream and the connection are released before the callback fires.
 */
package com.elderix.sdk.download2;

import com.elderix.sdk.cache.MultiMemberGzipInputStream;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.HttpUtil;
import com.elderix.sdk.util.Logger2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class JsonGetTask implements Runnable {
    final Map<String, String> headers;
    final String url;
    final JsonCallback callback;

    public JsonGetTask(String url, String data, JsonCallback callback, Map<String, String> headers) {
        this.url = url + (data == null ? "" : data);
        this.callback = callback;

        // A private copy, so the headers put in run never reach the map shared by HttpRequester.
        this.headers = new HashMap<String, String>();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    @Override
    public final void run() {
        // Stays -1 when failure comes before a response code is read, e.g. a malformed URL or a
        // connect timeout.
        int status = -1;
        HttpURLConnection conn = null;
        InputStreamReader reader = null;
        MultiMemberGzipInputStream mmis = null;

        try {
            URL url = new URL(this.url);

            if (ServerConfig.debugEnabled) {
                Logger2.debugFormat("HTTP_GET[%s]", new Object[]{this.url});
            }

            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(30*1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestMethod("GET");
            // Redirects are not followed, so a 3xx response ends in onFailure with that status.
            conn.setInstanceFollowRedirects(false);
            this.headers.put("Accept", "application/json");
            this.headers.put("Accept-Encoding", "gzip");

            HttpUtil.applyHeaders(this.headers, conn);
            conn.connect();

            status = conn.getResponseCode();

            if (status == 200) {
                String encoding = conn.getContentEncoding();
                JSONObject ret = null;
                BufferedReader busReader = null;
                StringBuilder sb = new StringBuilder();

                // Matched case-insensitively anywhere in the header value, so 'GZIP' or 'x-gzip'
                // also take the unzip path.
                if (encoding != null
                        && encoding.toLowerCase().indexOf("gzip") != -1) {
                    mmis = new MultiMemberGzipInputStream(conn.getInputStream());
                    reader = new InputStreamReader(mmis, "UTF-8");
                    busReader = new BufferedReader(reader);
                } else {
                    busReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                while (true) {
                    String line = busReader.readLine();

                    if (line == null) {
                        break;
                    }

                    // Lines are joined without their line breaks; JSON parsing does not need them.
                    sb.append(line);
                }
                // A parse error throws into the outer catch, so the caller gets onFailure(200).
                ret = new JSONObject(sb.toString());

                if (mmis != null) {
                    try {
                        mmis.close();
                    } catch (Throwable throwable) {
                    }
                }

                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable throwable) {
                    }
                }

                if (status == 200) {
                    callback.onSuccess(ret);
                } else {
                    callback.onFailure(status);
                }

                return;
            }

        } catch (Throwable exp) {

        }

        // Reached for any non-200 status or exception; status holds the last code read, or -1.
        if (mmis != null) {
            try {
                mmis.close();
            } catch (Throwable throwable) {
            }
        }

        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Throwable throwable) {
            }
        }

        callback.onFailure(status);
    }
}
