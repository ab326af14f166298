package com.ixdenor.analytics.mobile.video;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("WeakerAccess")
public class AnalyticsManager {

    /**
     * Created lazily by getInstance, which falls back to NoOpStatusManager if construction throws.
     */
    private static AnalyticsManager instance = null;

    // The following two  are default values that are overwritten by values retrieved from the server.
    volatile TrackingStatus status = TrackingStatus.OFF;
    volatile boolean enabled = false;
    volatile boolean debug = false;
    /**
     * Each fetch overwrites this with the config's sampleRate.
     */
    volatile int responseCode = 200;


    // Used to prevent posting multiple removal requests on the mainHandler.
    // Using AtomicBoolean to make it lock free since multiple threads will access it.
    final AtomicBoolean cleanupScheduled = new AtomicBoolean(false);
    // track the time at which we last fetched the dynamic configuration
    // default value of 0 indicates that the status endpoint has not yet been queried
    volatile long lastFetchTime = 0;
    // track the number of repeat requests that have failed
    final AtomicInteger failCount = new AtomicInteger(0);
    // atomic boolean to prevent issuing multiple concurrent fetches
    final AtomicBoolean fetching = new AtomicBoolean(false);
    // mainHandler is used to post tasks to main thread.
    Handler mainHandler;
    // length of time to store a track call in milliseconds if the dynamic config is not yet set
    final static long QUEUE_EXPIRY_MS = 60000L;

    // refreshInterval is the length of time to wait between fetches of the dynamic config.
    // a default value of 1800000 indicates wait for thirty minutes
    private long refreshInterval = 1800000L;
    // time to wait in milliseconds between attempts to re-fetch the dynamic config after a failed attempt.
    long retryDelay = 60000L;


    // The static queue for pending requests.
    static final Queue<PendingRequest> pendingQueue = new ConcurrentLinkedQueue<>();

    /*
     * Calls outcomeCallback.onEnabled() right away if tracking is on, otherwise queues it
     * until the status is known.
     */
    public void runWhenEnabled(OnEnabledCallback outcomeCallback)
    {
        // Once status is ON, callbacks run at once on the caller's thread and are never queued.
        if(status == TrackingStatus.ON) {
            outcomeCallback.onEnabled();
            return;
        }

        // cleans up the old requests
        cleanupQueue();
        // pruneQueue uses this timestamp to expire the request after QUEUE_EXPIRY_MS (60 s).
        PendingRequest pendingRequest = new PendingRequest(this, System.currentTimeMillis(), outcomeCallback);
        pendingQueue.add(pendingRequest);
        // if we have not posted a runnable to the mainHandler then post it
        if (cleanupScheduled.compareAndSet(false, true)) {
            // Only the thread that flips cleanupScheduled from false to true posts the task, so at
            // most one cleanup loop is scheduled.
            Runnable runnable = new QueueCleanupTask(this);
            mainHandler.postDelayed(runnable, QUEUE_EXPIRY_MS);
        }
    }

    /*
     * Starts a background task to fetch the dynamic configuration.
     * @param waitTime the amount of time in milliseconds to wait before fetching the status
     */
    void startFetch(long waitTime) {
        // if we are not already fetching, then fetch now
        if (fetching.compareAndSet(false, true)) {
            boolean isEnabled = enabled;
            // StatusFetchTask clears fetching after the fetch; calls made in the meantime start
            // nothing.
            new StatusFetchThread(this, waitTime).start();
        }
    }

    /**
     * Singleton getter
     *
     * @return An instance of AnalyticsManager or a NoOpStatusManager in case of an error.
     */
    static synchronized AnalyticsManager getInstance() {
        // The method is synchronized on the class, so only one instance is ever assigned.
        if (instance == null) {
            try {
                instance = new AnalyticsManager();
            } catch (Exception e) {
                ErrorReporter.report(e);
                instance = new NoOpStatusManager();
            }
        }
        return instance;
    }

    /**
     * Constructor for the singleton class. Creates the handler for the main thread.
     */
    AnalyticsManager()
    {
        try {
            // The handler is bound to the main looper, so it can be created from any thread.
            mainHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    static void cleanupQueue()
    {
        pruneQueue();
    }

    /*
     * Removes any objects from the pendingQueue that are older than 60 seconds
     * and trims the pendingQueue when it grows too large.
     */
    private static void pruneQueue() {
        // we enter a synchronized block here to prevent other threads from adding to the pendingQueue
        // while we are removing items from it.
        synchronized (pendingQueue) {
            long currentTime = System.currentTimeMillis();
            Iterator<PendingRequest> iter = pendingQueue.iterator();
            while(iter.hasNext()) {
                PendingRequest pendingRequest = iter.next();
                // For example, a request queued at t=0 is removed by any prune at t >= 60000 ms.
                if (currentTime - pendingRequest.timestamp >= QUEUE_EXPIRY_MS) {
                    iter.remove();
                }
            }
            // remove the oldest items in order to avoid overflowing the pendingQueue with old requests.
            if (pendingQueue.size() >= 15) {
                // remove the five oldest requests
                for (int i = 0; i < 5; i++) {
                    // This runs only at 15 or more entries, so five removals cannot empty the
                    // queue. remove() takes the head, which is the oldest entry because requests
                    // are appended.
                    pendingQueue.remove();
                }
            }
        }
    }

    public TrackingStatus getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public final void refreshIfStale() {
        long currentTime = System.currentTimeMillis();
        // lastFetchTime starts at 0, so the first call always fetches. After that, a refetch needs
        // more than refreshInterval (30 minutes) since the last recorded fetch.
        if (currentTime - lastFetchTime > refreshInterval) {
            startFetch(0);
        }
    }

}
