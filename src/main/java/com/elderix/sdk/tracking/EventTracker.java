/*
 * Collects analytics events as JSON strings and delivers them in batches. Until start creates the
 * ResponseStore, payloads wait in pending; after that, each is written to the store and a delayed
 * flushTask is posted on the handler. That task folds the records map into one ad request event
 * and hands sendTask to a single-thread executor, which flushes the store. The scheduled flag is
 * shared by the handler and executor sides and keeps at most one flushTask posted until sendTask
 * clears it.
 */
package com.elderix.sdk.tracking;

import android.os.Handler;

import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.util.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventTracker {
    public int maxRetries = 27;
    public String appId = null;
    public String sessionId = null;
    public String deviceToken = null;
    public int environment = 0;
    boolean scheduled = false;
    private boolean started = false;
    /**
     * Default delay of 60000 ms between the first write and the posted flush; start replaces it
     * from config.
     */
    private long delayMillis = 60000;
    public long intervalMillis = 3000;
    ResponseStore store = null;
    ExecutorService executor = null;
    private List<String> pending = null;
    private Handler handler = null;
    public SdkEnvironment config = null;
    private boolean disabled = false;
    public boolean paused = false;
    Map<String, String> cachedParams = null;
    /**
     * Ad request records by key, emptied by each flushRecords call.
     */
    public Map<String, AdRequestRecord> records = null;
    private Runnable flushTask = new EventFlushTask(this);
    Runnable sendTask = new EventSendTask(this);

    public EventTracker() {
        this.pending = new LinkedList<>();
        this.records = new HashMap<>();
    }

    /**
     * The environment fields and the disabled flag are reapplied on every call. The store,
     * executor and handler are set up only by the first call with a non-null config; until then,
     * events stay buffered in pending.
     */
    public final void start(Handler handler, SdkConfig config, File storageDir, SdkEnvironment sdkEnv, boolean trackingDisabled) {
        this.config = sdkEnv;
        this.appId = sdkEnv.getAppKey();
        this.sessionId = sdkEnv.getAppId();
        this.deviceToken = sdkEnv.getDeviceId();
        this.environment = sdkEnv.getScreenWidth();
        this.disabled = trackingDisabled;
        if (this.store != null || config == null) {
            return;
        }
        this.handler = handler;
        delayMillis = config.flushDelayMillis;
        intervalMillis = config.flushIntervalMillis;
        store = new ResponseStore(storageDir, config.storeCapacity);
        executor = Executors.newSingleThreadExecutor();
        started = true;
        flushPending();
    }

    public final void sendEvent(EventBuilder builder) {
        JSONObject json = builder.build();
        if (json != null) {
            enqueue(json.toString());
        }
    }

    /**
     * Shares the instance lock with flushPending. Null payloads, and every payload while disabled,
     * are dropped.
     */
    private synchronized void enqueue(String payload) {
        if (payload == null) {
            return;
        }
        if (disabled) {
            return;
        }
        if (store == null) {
            pending.add(payload);
            return;
        }
        try {
            store.write(payload);
            scheduleFlush();
        } catch (Exception ex) {
            Logger2.logError(ex);
        }
    }

    /**
     * Writes the buffered payloads in order and logs each failed write without stopping. It then
     * schedules one flush and empties the buffer.
     */
    private synchronized void flushPending() {
        if (pending.size() == 0) {
            return;
        }
        for (String payload : pending) {
            try {
                store.write(payload);
            } catch (Exception ex) {
                Logger2.logError(ex);
            }
        }
        scheduleFlush();
        pending.clear();
    }

    /**
     * The raw config is attached only when limit tracking is on; otherwise null is passed in its
     * place.
     */
    public final EventBuilder buildEvent(EventType type, EventSource source) {
        EventBuilder builder = new EventBuilder(
                this.appId, this.maxRetries, EventType.toWireName(type),
                this.config.getOrientation(), this.config.getStartTime(), source,
                this.sessionId, this.config.getScreenHeight(), this.config.getTagList(),
                this.deviceToken, this.environment,
                this.config.isLimitTracking(),
                this.config.isLimitTracking() ? this.config.getRawConfig() : null,
                this.config.getCountryCode(),
                this.config.getUserAgent());
        return builder;
    }

    /**
     * Reports a removed ad as a REMOVE event from the AD source; a JSON error is logged and the
     * event is dropped.
     */
    public final void reportRemove(int adId, int retries, long bytes, String url, int orientation) {
        try {
            sendEvent(buildEvent(EventType.REMOVE, EventSource.AD)
                    .put(EventKey.ITEM_ID, adId)
                    .put(EventKey.IMPRESSIONS, retries)
                    .put(EventKey.TOTAL_FILE_SIZE, bytes)
                    .put(EventKey.CREATIVE_ID, url)
                    .put(EventKey.AD_VERSION, orientation));
        } catch (JSONException ex) {
            Logger2.logError(ex);
        }
    }

    public final void sendRemove(JSONObject json) {
        try {
            // lets the JSONException handler compile
            if (false) {
                throw (JSONException) null;
            }
            sendEvent(buildEvent(EventType.REMOVE, EventSource.NETWORK)
                    .putAll(json));
        } catch (JSONException ex) {
            Logger2.logError(ex);
        }
    }

    /**
     * Each record adds its responses under REQUESTS and its counts under RESULTS, keyed by record
     * key. An empty map gives null, and org.json's put removes the key for a null value, so that
     * record is left out.
     */
    public final void flushRecords() {
        if (records.size() == 0) {
            return;
        }
        JSONObject requestsObj;
        JSONObject responsesObj;
        try {
            requestsObj = new JSONObject();
            responsesObj = new JSONObject();
            int appSessionId = -1;
            String appSessionStr = null;
            long appReqToken = 0;
            int seqNo = 0;
            int adBreakType = 0;
            long adBreakValue = 0;

            long elapsedTime = 0;
            for (String key : records.keySet()) {
                AdRequestRecord entry = records.get(key);
                requestsObj.put(key, entry.toJsonResponses());
                responsesObj.put(key, entry.toJsonCounts());
                // These scalars are overwritten on every pass, so the event carries those of
                // whichever record the HashMap iterates last.
                elapsedTime = entry.elapsedTime;
                appSessionId = entry.serialNo;
                appSessionStr = entry.appSessionId;
                appReqToken = entry.appReqToken;
                seqNo = entry.seqNo;
                adBreakType = entry.adBreakType;
                adBreakValue = entry.adBreakValue;
            }
            // Cleared before sending, so the records are gone even if building or sending the
            // event fails.
            records.clear();
            EventBuilder eventBuilder = buildEvent(EventType.AD_REQUEST, EventSource.ADREQ)
                    .put(EventKey.REQUESTS, requestsObj)
                    .put(EventKey.RESULTS, responsesObj)
                    .put(EventKey.ELAPSED_TIME, elapsedTime)
                    .put(EventKey.SERIAL_NO, appSessionId)
                    .put(EventKey.APP_SESSION, appSessionStr)
                    .put(EventKey.APP_REQ_TOKEN, appReqToken)
                    .put(EventKey.SEQ_NO, seqNo)
                    .put(EventKey.AD_BREAK_TYPE, adBreakType);
            // A negative break value, such as -1, omits the key entirely.
            if (adBreakValue > -1) {
                eventBuilder.put(EventKey.AD_BREAK_VALUE, adBreakValue);
            }
            sendEvent(eventBuilder);
        } catch (Exception ex) {
            Logger2.logError(ex);
        }
    }

    /**
     * Posts flushTask only after start, when no flush is already pending and the delay is
     * non-negative. With the default 60000 ms, many writes within one minute lead to a single
     * flush.
     */
    public final void scheduleFlush() {
        if (this.started && !this.scheduled && handler != null && this.flushTask != null && this.delayMillis >= 0) {
            this.scheduled = true;
            handler.postDelayed(this.flushTask, this.delayMillis);
        }
    }
}
