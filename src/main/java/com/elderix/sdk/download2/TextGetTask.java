/*
 * Performs a GET for a text body, following 301, 302 or 303 redirects by hand, since the
 * connection's own redirect handling is off. Each pass of the loop opens a fresh connection for
 * the current URL, closing the previous one. Any 2xx status reads the body, unzipping gzip, and
 * calls onSuccess. Other statuses, a missing redirect target, too many redirects or an exception
 * call onFailure with the last status read, or -1 if none was.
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

final class TextGetTask implements Runnable {
    final String url;
    final TextCallback callback;
    final Map<String, String> headers;

    public TextGetTask(String url, TextCallback callback, Map<String, String> headers) {
        this.url = url;
        this.callback = callback;

        this.headers = new HashMap<String, String>();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    @Override
    public final void run() {
        int status = -1;
        // Counts redirect responses: the fifth in a row fails with that status, so at most five
        // requests are made, four of them redirect follow-ups.
        int redirectCount = 0;
        HttpURLConnection conn = null;
        InputStreamReader reader = null;
        // Only set on the 2xx gzip path.
        MultiMemberGzipInputStream mmis = null;
        // Local copy of the target, replaced on each redirect so this.url stays the first URL.
        String url = this.url;

        do {
            try {
                URL objUrl = new URL(url);

                if (ServerConfig.debugEnabled) {
                    Logger2.debugFormat("HTTP_GET[%s]", new Object[]{url});
                }

                // Releases the connection left from the redirect hop before the next one opens.
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }

                conn = (HttpURLConnection)objUrl.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(60 * 1000);
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(false);
                // Re-put on each pass; the same values overwrite themselves.
                this.headers.put("Accept", "*/*");
                this.headers.put("Accept-Encoding", "gzip");

                HttpUtil.applyHeaders(this.headers, conn);
                conn.connect();

                status = conn.getResponseCode();
                // Unlike the JSON tasks, any 2xx counts, e.g. 201 or 204 also reach the body read.
                if (status >= 200 && status < 300) {
                    String encoding = conn.getContentEncoding();
                    String text = null;
                    BufferedReader busReader = null;
                    StringBuilder sb = new StringBuilder();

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

                        sb.append(line);
                    }
                    text = sb.toString();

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

                    if (text != null) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(status);
                    }

                    return;
                } else if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER) {
                    // Resolves the next URL from the response, given the current URL; a null
                    // result ends the request with onFailure and the redirect status.
                    url = HttpUtil.getRedirectLocation(conn, url);
                    if (url != null) {
                        redirectCount++;
                        // Trace: hops 1 to 4 continue, and the fifth redirect response makes the
                        // count 5 and fails.
                        if (redirectCount >= 5) {
                            if (conn != null) {
                                try {
                                    conn.disconnect();
                                } catch (Throwable throwable) {

                                }
                            }
                            callback.onFailure(status);
                            return;
                        }
                        // continue in a do-while(true) re-tests the always-true condition and
                        // starts the next hop.
                        continue;
                    } else {
                        if (conn != null) {
                            try {
                                conn.disconnect();
                            } catch (Throwable throwable) {

                            }
                        }
                        callback.onFailure(status);

                        return;
                    }
                }

                // Other statuses, such as 304, 4xx and 5xx, end here.
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable throwable) {

                    }
                }
                callback.onFailure(status);

                return;
            } catch (Throwable exp) {

            }

            // Reached only through an exception. Breaking out leads to onFailure with the status
            // of the last response, e.g. 302 when the next hop's URL cannot be parsed.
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
            break;
        } while (true);

        callback.onFailure(status);
    }
}
