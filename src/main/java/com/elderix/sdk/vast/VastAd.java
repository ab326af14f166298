/*
 * Collects the fields read from one VAST ad and renders them as a JSON object for the callback.
 * VastParser fills the public fields and lists while it walks the XML, and toJson runs once the
 * last, non-wrapper response has been parsed. Trackers are grouped by event name, and progress
 * trackers carry an offset resolved to milliseconds. Media files, the skip offset and the ad
 * parameters go under a nested creative object, while extensions sit at the top level. Percent
 * offsets are scaled by duration, so duration must be set before toJson is called.
 */
package com.elderix.sdk.vast;

import com.elderix.sdk.util.Logger2;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VastAd {
    public String id;
    public String title;
    public List<Tracker> trackers;
    public List<MediaFile> mediaFiles;
    public String adSystem;
    public List<JSONObject> extensions;
    public long duration;
    public long skipOffset;
    public String redirectUrl;
    public String creativeId;
    public String adParameters;
    public String wrapperTagUri;

    public boolean hasSkipOffset;
    public boolean skipOffsetIsPercent;
    public boolean isWrapper;

    /**
     * The lists start empty so the parser can append to them without null checks; wrapperTagUri
     * and adParameters stay null until their elements are read.
     */
    public VastAd() {
        this.wrapperTagUri = null;
        this.isWrapper = false;

        this.trackers = new LinkedList<>();
        this.mediaFiles = new LinkedList<>();
        this.extensions = new LinkedList<>();
        this.adParameters = null;
    }

    public final void addTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    /**
     * Builds the JSON view of the ad. Any exception while building is logged and the method
     * returns null instead of a partly built object.
     */
    public final JSONObject toJson() {
        JSONObject vastObject = new JSONObject();

        try {
            if (adSystem != null) {
                vastObject.put("ad_system", adSystem);
            }

            if (title != null) {
                vastObject.put("ad_title", title);
            }

            if (id != null) {
                vastObject.put("ad_id", id);
            }

            if (redirectUrl != null) {
                vastObject.put("redirect_url", redirectUrl);
            }

            // Each event name becomes a key holding an array, so several trackers with the same
            // event, such as two impression URLs, share one array in the order they were added.
            JSONObject trackersObject = new JSONObject();
            for (Tracker tracker : trackers) {
                if (!trackersObject.has(tracker.event)) {
                    trackersObject.put(tracker.event, new JSONArray());
                }

                JSONArray trackerURLs = trackersObject.getJSONArray(tracker.event);
                // Progress trackers become url/offset objects, and every other event stores only
                // its URL string.
                if (tracker.event.equals("progress")) {
                    JSONObject progressTracker = new JSONObject();

                    long to = tracker.offset;
                    if (tracker.usePercentOffset) {
                        // A percent offset is scaled against the duration in milliseconds: a
                        // duration of 30000 and an offset of 25 give 30000 * 25 / 100 = 7500.
                        to = (long) ((float) duration * tracker.offset / 100f);
                    }

                    progressTracker.put("url", tracker.url);
                    progressTracker.put("offset", to);

                    trackerURLs.put(progressTracker);
                } else {
                    trackerURLs.put(tracker.url);
                }
            }
            // The trackers key is left out entirely when no tracker was added.
            if (trackers.size() > 0) {
                vastObject.put("trackers", trackersObject);
            }

            JSONObject creativeObject = new JSONObject();
            // Falls back to the ad id when the Creative element had no id attribute.
            if (creativeId != null) {
                creativeObject.put("id", creativeId);
            } else {
                creativeObject.put("id", id);
            }

            creativeObject.put("duration", duration);
            if (hasSkipOffset) {
                if (skipOffsetIsPercent) {
                    // Converts a percent skip offset to milliseconds and writes the result back
                    // into the skipOffset field: 10 percent of 20000 stores 2000.
                    skipOffset = (long) ((float) duration * skipOffset / 100f);
                }

                creativeObject.put("skip_offset", skipOffset);
            }

            JSONArray mediaObjects = new JSONArray();
            for (MediaFile m : mediaFiles) {
                JSONObject mediaObj = new JSONObject();
                mediaObj.put("type", m.type);
                mediaObj.put("bitrate", m.bitrate);
                mediaObj.put("width", m.width);
                mediaObj.put("height", m.height);
                mediaObj.put("url", m.url);
                mediaObj.put("api_framework", m.apiFramework);

                mediaObjects.put(mediaObj);
            }

            creativeObject.put("assets", mediaObjects);

            // Extensions are wrapped as an object with a single "extension" array and are written
            // only when at least one extension was parsed.
            if (this.extensions.size() > 0) {
                JSONObject extensionsObject = new JSONObject();

                JSONArray extensionsArray = new JSONArray();
                for (JSONObject obj : extensions) {
                    extensionsArray.put(obj);
                }

                extensionsObject.put("extension", extensionsArray);

                vastObject.put("extensions", extensionsObject);
            }

            if (adParameters != null) {
                creativeObject.put("ad_parameters", adParameters);
            }

            vastObject.put("creative", creativeObject);
        } catch (Exception e) {
            Logger2.exception(e);
            vastObject = null;
        }

        return vastObject;
    }

}
