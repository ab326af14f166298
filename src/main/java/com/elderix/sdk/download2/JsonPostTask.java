/*
 * Sends a JSON object as a UTF-8 POST body and passes the parsed JSON reply to JsonCallback. Only
 * a 200 with a parsable body yields onSuccess. Every other status or exception yields onFailure
 * with the status, or -1 if none was read. Unlike the GET task, it sends no Accept-Encoding and
 * reads the reply as plain text.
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

import org.json.JSONObject;

final class JsonPostTask implements Runnable {
    public final Map<String, String> headers;
    public final String url;
    public final JSONObject body;
    public final JsonCallback callback;

    public JsonPostTask(String url, JSONObject body, JsonCallback callback, Map<String, String> headers) {
        this.url = url;
        this.body = body;
        this.callback = callback;

        // Copied so the Content-Type and Accept set in run stay out of the shared default headers.
        this.headers = new HashMap<String, String>();
        if (headers != null) {
            this.headers.putAll(headers);
        }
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
            // Overwrites any Content-Type that came with the defaults.
            this.headers.put("Content-Type", "application/json");
            this.headers.put("Accept", "*/*");

            // Headers must be applied before getOutputStream, which opens the connection; after
            // that, request properties can no longer be set.
            HttpUtil.applyHeaders(this.headers, conn);
            OutputStream os = conn.getOutputStream();
            // A null body throws here and ends in onFailure(-1).
            os.write(this.body.toString().getBytes("UTF-8"));
            conn.connect();

            status = conn.getResponseCode();

            if (status == 200) {
                JSONObject ret = null;
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                // A body that is not a JSON object throws into the catch, giving onFailure(200).
                ret = new JSONObject(sb.toString());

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

        // Non-200 statuses fall out of the try and arrive here with their code.
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Throwable throwable) {

            }
        }

        callback.onFailure(status);
    }
}
