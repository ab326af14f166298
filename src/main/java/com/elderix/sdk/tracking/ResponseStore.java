/*
 * Persists the upload queue as a text file and rewrites the whole file on each change. write and
 * flush share the file under the object's lock. flush holds the lock only to read and to trim, so
 * events can still be written while a batch is posted. params is set by EventSendTask and supplies
 * request headers.
 */
package com.elderix.sdk.tracking;

import com.elderix.sdk.config.BuildConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.FileHelper;
import com.elderix.sdk.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The queue of tracking events waiting for upload: one JSON event per line in a file, at most
 * capacity events (the oldest are dropped first). flush posts them in batches to the SDK's event
 * endpoint with the extra params as headers.
 */
final class ResponseStore {
    /**
     * At most 50 events per POST, taken from the head of the file.
     */
    private static final int BATCH = 50;
    private static final String EVENTS_URL = ServerConfig.adCfgUrl + BuildConfig.pathSuffix + "/events";

    /**
     * Set from the send task and read on every flush, so later flushes pick up new headers without
     * a new store.
     */
    final AtomicReference<Map<String, String>> params = new AtomicReference<Map<String, String>>();
    private final File file;
    private final int capacity;

    ResponseStore(File storageDir, int capacity) {
        storageDir.mkdirs();
        this.file = new File(storageDir, "events.log");
        this.capacity = capacity;
    }

    /**
     * Newlines become spaces because each line holds one event. With capacity 3 and three events
     * stored, adding a fourth drops the oldest.
     */
    final synchronized void write(String payload) {
        List<String> events = read();
        events.add(payload.replace('\n', ' '));
        while (events.size() > capacity) {
            events.remove(0);
        }
        save(events);
    }

    /**
     * Posts the oldest batch; a batch the server took is removed. True while events remain.
     */
    final boolean flush() throws Exception {
        List<String> batch;
        synchronized (this) {
            List<String> events = read();
            // Copies the head batch, so the POST runs on a stable list while the lock is released.
            batch = new ArrayList<String>(events.subList(0, Math.min(BATCH, events.size())));
        }
        if (batch.isEmpty()) {
            return false;
        }
        JSONArray array = new JSONArray();
        for (String event : batch) {
            array.put(new JSONObject(event));
        }
        JSONObject body = new JSONObject();
        body.put("events", array);
        boolean sent = new HttpUtil(ServerConfig.debugEnabled, params.get()).sendPost(EVENTS_URL, body, null, 0);
        synchronized (this) {
            List<String> events = read();
            // Removes the batch only if the file still starts with it. A write during the POST may
            // have dropped old events to stay within capacity.
            if (sent && events.size() >= batch.size() && events.subList(0, batch.size()).equals(batch)) {
                events.subList(0, batch.size()).clear();
                save(events);
            }
            // False after a failed POST, so the caller does not reschedule at once.
            return sent && !events.isEmpty();
        }
    }

    /**
     * A missing or empty file gives an empty list. split leaves out the trailing empty piece after
     * the last newline.
     */
    private List<String> read() {
        String content = file.exists() ? FileHelper.read(file.getAbsolutePath()) : null;
        List<String> events = new ArrayList<String>();
        if (content != null && content.length() > 0) {
            events.addAll(Arrays.asList(content.split("\n")));
        }
        return events;
    }

    private void save(List<String> events) {
        StringBuilder content = new StringBuilder();
        for (String event : events) {
            content.append(event).append('\n');
        }
        FileHelper.write(file.getAbsolutePath(), content.toString());
    }
}
