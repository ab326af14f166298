package com.ixdenor.analytics.mobile.video;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The session of one video tracker: the web view its measurement would run in and the tracker it
 * reports for. No measurement script runs: events are only logged, and dropped once the listener
 * is cleared at shutdown.
 */
class TrackingSession {
    WebView webView;
    BaseVideoTracker<?> listener;

    TrackingSession(Context context, BaseVideoTracker<?> listener) {
        this.webView = new WebView(context);
        this.listener = listener;
    }

    void dispatch(JSONObject event) {
        if (listener != null) {
            Logger.log("TrackingSession", listener, event.toString());
        }
    }
}
