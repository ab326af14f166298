/*
 * Builds trackers: a native display view and a WebView each get a ViewTracker, the WebView with
 * null ad ids, and a custom tracker comes from its plugin.
 */
package com.ixdenor.analytics.mobile.video;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

/**
 * The factory returned by {@link MoatFactory#create()}.
 */
class m extends MoatFactory {

    @Override
    public NativeDisplayTracker createNativeDisplayTracker(View adView, Map<String, String> adIds) {
        return new ViewTracker(adView, adIds);
    }

    @Override
    public <T> T createCustomTracker(MoatPlugin<T> plugin) {
        // If a() throws, the exception is logged and b() supplies the tracker.
        try {
            return plugin.a();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return plugin.b();
        }
    }

    @Override
    public WebAdTracker createWebAdTracker(WebView view) {
        return new ViewTracker(view, null);
    }
}
