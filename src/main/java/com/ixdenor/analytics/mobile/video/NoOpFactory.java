/*
 * Extends MoatFactory so that display and web-ad trackers come back as the empty NoOp
 * implementations, with the view, map and web view ignored.
 */
package com.ixdenor.analytics.mobile.video;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

public class NoOpFactory extends MoatFactory {

    public NoOpFactory() {
    }

    @Override
    public final NativeDisplayTracker createNativeDisplayTracker(View view, Map<String, String> map) {
        return new NoOpDisplayTracker();
    }

    @Override
    public final WebAdTracker createWebAdTracker(WebView webView) {
        return new NoOpWebAdTracker();
    }

    /**
     * Returns null for every plugin, so callers must handle a null custom tracker.
     */
    @Override
    public final <T> T createCustomTracker(MoatPlugin<T> moatPlugin) {
        return null;
    }
}
