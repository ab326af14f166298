package com.ixdenor.analytics.mobile.video;

import android.os.Handler;
import android.os.Looper;

import com.ixdenor.analytics.mobile.video.TrackerResult;

class StatusFetchTask implements Runnable {

    final AnalyticsManager manager;
    final StatusListener listener;
    private final Handler handler;
    /**
     * @param superStarPager manager that receives the fetched configuration
     * @param partnerCode    Partner code
     * @param handler        Handler to detach callback from
     * @param listener       listener notified on the main thread with the result
     */
    StatusFetchTask(AnalyticsManager superStarPager, String partnerCode, Handler handler, StatusListener listener) {
        this.manager = superStarPager;
        final String BASE_CONFIG_URL = "https://config.example";
        final String STATUS_URL_SUBDIRECTORY = "status";
        final String STATUS_URL_SUFFIX = ".json";
        // The path is base, partner code, "android", then the first seven characters of the fixed
        // string.
        final String CONFIG_URL_BASE = BASE_CONFIG_URL + "/" + partnerCode + "/android/" + "c1563b9e3455ab752ec824d228e49b4ef7f10827".substring(0, 7) + "/";
        final String statusURL = CONFIG_URL_BASE + STATUS_URL_SUBDIRECTORY + STATUS_URL_SUFFIX;
        this.listener = listener;
        this.handler = handler;
        this.url = statusURL;
    }

    private final String url;

    @Override
    public void run() {
        try {
            String result = fetchBody();
            RemoteConfig remoteConfig = new RemoteConfig(result);
            // These fields are written on the fetch thread before the result is posted; they are
            // volatile so other threads see the new values.
            manager.enabled = remoteConfig.primaryMode;
            manager.debug = remoteConfig.secondaryMode;
            manager.responseCode = remoteConfig.sampleRate;
            Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            Runnable resultPoster = new StatusResultPoster(this, remoteConfig);
            //noinspection CheckResult
            handler.post(resultPoster);
            // This is set whether or not result was null, so refreshIfStale treats a failed body
            // as a completed fetch.
            manager.lastFetchTime = System.currentTimeMillis();
            // release the fetch lock so it can be fetched again
            manager.fetching.compareAndSet(true, false);
            // if the result is null then we trigger the implicit retry loop within the AnalyticsManager
            // class.  For each fail we issue a new request with a delay of retryDelay ms
            if (result == null) {
                // The fetch lock was released above, so startFetch can take it again. Counts 1
                // through 9 retry, each after retryDelay (60 s), and the tenth consecutive failure
                // stops retrying.
                if (manager.failCount.incrementAndGet() < 10) {
                    manager.startFetch(manager.retryDelay);
                }
            } else {
                // A non-null body resets the retry budget.
                manager.failCount.set(0);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // This runs even after an exception, and quitting the looper ends StatusFetchThread.
        handler.removeCallbacks(this);
        Looper requestThreadLooper = Looper.myLooper();
        //noinspection CheckResult
        if (requestThreadLooper != null)
            requestThreadLooper.quit();
    }

    private String fetchBody() {
        // The timestamp and version parameters make each request URL unique.
        String uniqueUrl = url + "?ts=" + System.currentTimeMillis()
                + "&v=" + "2.1.0";

        final TrackerResult<String> result = HttpFetcher.fetchString(uniqueUrl);
        try {
            // Any failure in get() becomes null, which drives the retry path in run().
            return result.get();
        } catch (Exception e) {
            return null;
        }
    }
}
