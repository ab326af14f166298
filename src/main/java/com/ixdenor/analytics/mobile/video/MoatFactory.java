package com.ixdenor.analytics.mobile.video;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

/**
 * Use {@link com.ixdenor.analytics.mobile.video.MoatFactory} to create different kinds of
 * trackers and plugins.
 */
public abstract class MoatFactory {

    /**
     * @return Instance of MoatFactory
     */
    public static MoatFactory create(){
        // Builds a new instance on every call and caches nothing. If constructing m throws, the
        // exception goes to l.a and a t$b is returned, so the result is never null.
        MoatFactory ret;
        try {
            ret = new m();
        } catch (Exception e) {
            ErrorReporter.report(e);
            ret =  new NoOpFactory();
        }
        return ret;
    }

    /**
     * @return Instance of {@link com.ixdenor.analytics.mobile.video.NativeDisplayTracker} for the given view
     */
    public abstract NativeDisplayTracker createNativeDisplayTracker(View adView, Map<String, String> adIds);
    /**
     * Instantiates the given plugin.
     *
     * @return Object as required by plugin.
     */
    public abstract <T> T createCustomTracker(MoatPlugin<T> plugin);

    /**
     * @return Instance of {@link com.ixdenor.analytics.mobile.video.WebAdTracker} for the given WebView
     */
    public abstract WebAdTracker createWebAdTracker(WebView view);

}
