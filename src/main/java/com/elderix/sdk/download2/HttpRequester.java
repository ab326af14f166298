/*
 * Hands HTTP GET and POST jobs for JSON or text to a shared executor, so each request and its
 * callback run on an executor thread, not the caller's. Every request starts from a default header
 * map that is fetched once from the repository and then reused. Each task copies that map before
 * adding its own headers.
 */
package com.elderix.sdk.download2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import com.elderix.sdk.config2.AdRepository;

import org.json.JSONObject;

public final class HttpRequester {
    ExecutorService executor = null;
    /**
     * Filled lazily on the first request and kept for the object's life, so later changes to the
     * repository's headers are not picked up.
     */
    Map<String, String> cachedHeaders = null;
    AdRepository config = null;

    public HttpRequester(ExecutorService executor, AdRepository config) {
        this.executor = executor;
        this.config = config;
    }

    public final synchronized void getJson(String url, String data, JsonCallback callback) {
        this.executor.execute(new JsonGetTask(url, data, callback, this.getDefaultHeaders()));
    }

    public final synchronized void postJson(String url, JSONObject data, JsonCallback callback) {
        this.executor.execute(new JsonPostTask(url, data, callback, this.getDefaultHeaders()));
    }

    public final synchronized void postText(String url, String data, TextCallback callback, Map<String, String> headers) {
        Map<String, String> merged = new HashMap<String, String>();

        Map<String, String> defaultHeaders = this.getDefaultHeaders();
        if (defaultHeaders != null) {
            merged.putAll(defaultHeaders);
        }
        // Caller headers go in last, so they override a default that has the same key.
        merged.putAll(headers);
        this.executor.execute(new TextPostTask(url, data, callback, merged));
    }

    public final synchronized void getText(String url, TextCallback callback) {
        this.executor.execute(new TextGetTask(url, callback, this.getDefaultHeaders()));
    }

    private Map<String, String> getDefaultHeaders() {
        if (this.cachedHeaders == null) {
            this.cachedHeaders = this.config.getHttpHeaders();
        }
        return this.cachedHeaders;
    }
}
