package com.ixdenor.analytics.mobile.video;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Tracks one ad view, drawn natively or in a WebView. While any view is tracked, {@link
 * JSUpdateLooper} broadcasts a view update every 200 ms.
 */
class ViewTracker implements NativeDisplayTracker, WebAdTracker {
    private final WeakReference<View> viewRef;
    private final Map<String, String> adIds;

    ViewTracker(View view, Map<String, String> adIds) {
        this.viewRef = new WeakReference<>(view);
        this.adIds = adIds;
    }

    /** Not needed: the view's own context is used. */
    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public void startTracking() {
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        JSUpdateLooper looper = JSUpdateLooper.getInstance();
        synchronized (looper) {
            looper.viewTrackers.put(this, String.valueOf(adIds));
            if (looper.viewUpdateTask == null || looper.viewUpdateTask.isDone()) {
                looper.viewUpdateTask = looper.scheduler.scheduleWithFixedDelay(
                        new JSUpdateLooper$2(looper, view.getContext()), 200L, 200L, TimeUnit.MILLISECONDS);
            }
        }
        Logger.logWithLevel(3, "ViewTracker", this, "Tracking started");
    }

    @Override
    public void stopTracking() {
        JSUpdateLooper looper = JSUpdateLooper.getInstance();
        synchronized (looper) {
            looper.viewTrackers.remove(this);
        }
    }
}
