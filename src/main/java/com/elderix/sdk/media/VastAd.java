/*
 * Tracks VAST ad progress from Trackable playback events and notifies every AdEventCallback in
 * listeners. updatePosition fires first quartile, midpoint and third quartile once each. It also
 * sends batches of tracking URLs from the JSON event list as their offsets are reached. setMuted
 * acts as the start: it clears every one-shot flag and sets started, which the other callbacks
 * require. onSeek sets completed, after which the resume, close, pause and start callbacks stop.
 * Several Trackable methods do nothing here.
 */
package com.elderix.sdk.media;

import android.view.View;

import com.elderix.sdk.measurement.ias.AdEventCallback;
import com.elderix.sdk.measurement.ias.Trackable;
import com.elderix.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public final class VastAd implements Trackable {
    /**
     * Indices into trackingEvents already handled; the set's size is where the next scan begins.
     */
    private Set<Integer> firedOffsets = new HashSet();
    private JSONArray trackingEvents = null;
    public boolean skippable = false;
    private boolean pauseNotified = false;
    private boolean firstQuartileNotified = false;
    private boolean midpointNotified = false;
    private boolean thirdQuartileNotified = false;
    private boolean completed = false;
    private boolean resumeNotified = false;
    /**
     * Set once every tracking event has been handled; it stops further URL scans.
     */
    private boolean urlsLoaded = false;
    private boolean started = false;
    public List<AdEventCallback> listeners = null;
    private int quarterOffset = 0;
    private int midOffset = 0;
    private int threeQuarterOffset = 0;

    /**
     * Offsets use integer division, so 30000 ms gives 7500, 15000 and 22500.
     */
    public VastAd(int adDuration, JSONArray adEvents) {
        this.quarterOffset = adDuration / 4;
        this.midOffset = adDuration / 2;
        this.threeQuarterOffset = (adDuration * 3) / 4;
        this.trackingEvents = adEvents;
        this.listeners = new ArrayList();
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void pause() {
        this.started = false;
    }

    @Override
    public final boolean isVisible() {
        // Reports the public skippable flag.
        return this.skippable;
    }

    @Override
    public final boolean isReady() {
        // started is set by setMuted and cleared by pause and refresh.
        return this.started;
    }

    @Override
    public final void refresh() {
        // Only started and the handled indices are reset. Quartile flags and urlsLoaded remain, so
        // a later setMuted is needed before those fire again.
        this.started = false;
        this.firedOffsets.clear();
    }

    @Override
    public final String getName() {
        return "VAST";
    }

    @Override
    public final void onViewReadyTrack() {
    }

    @Override
    public final void attachView(View view) {
    }

    @Override
    public final void detachView(View view) {
    }

    @Override
    public final void updatePosition(int currentTime) {
        // Runs unless the ad was stopped after completing: being started, or not yet completed, is
        // enough.
        if (this.started || !this.completed) {
            // Thresholds are strict, so with 30000 ms, 7500 does not fire the first quartile and
            // 7501 does. A jump past several offsets fires each of them in one call.
            if (currentTime > this.quarterOffset && !this.firstQuartileNotified) {
                Iterator<AdEventCallback> iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    ((AdEventCallback) iterator.next()).onFirstQuartile();
                }
                this.firstQuartileNotified = true;
            }
            if (currentTime > this.midOffset && !this.midpointNotified) {
                Iterator<AdEventCallback> iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    ((AdEventCallback) iterator.next()).onMidpoint();
                }
                this.midpointNotified = true;
            }
            if (currentTime > this.threeQuarterOffset && !this.thirdQuartileNotified) {
                Iterator<AdEventCallback> iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    ((AdEventCallback) iterator.next()).onThirdQuartile();
                }
                this.thirdQuartileNotified = true;
            }
            if (this.trackingEvents != null && this.trackingEvents.length() > 0 && !this.urlsLoaded) {
                try {
                    // Collect the URLs of tracking events whose offset has been reached
                    List<String> urls = new ArrayList();
                    // Scanning from the count of handled indices relies on events being sorted by
                    // offset. For example, offsets 0, 5000 and 10000 at time 6000 handle indices 0
                    // and 1 and stop at 2; the next call starts at 2.
                    int i = this.firedOffsets.size();
                    while (i < this.trackingEvents.length()) {
                        if (this.firedOffsets.contains(Integer.valueOf(i))) {
                            i++;
                        } else if (((long) currentTime) < this.trackingEvents.getJSONObject(i).optLong("offset")) {
                            break;
                        } else {
                            // A missing offset reads as 0 and fires at once. The index is marked
                            // handled even when its URL is blank and skipped.
                            this.firedOffsets.add(Integer.valueOf(i));
                            String url = this.trackingEvents.getJSONObject(i).optString("url");
                            if (!(url == null || url.trim().isEmpty())) {
                                urls.add(url);
                            }
                        }
                    }
                    // Listeners get the list on every call until urlsLoaded is set, even when the
                    // list is empty.
                    Iterator<AdEventCallback> listenerIterator = this.listeners.iterator();
                    while (listenerIterator.hasNext()) {
                        ((AdEventCallback) listenerIterator.next()).onTrackingUrls(urls);
                    }
                    if (this.firedOffsets.size() == this.trackingEvents.length()) {
                        this.urlsLoaded = true;
                    }
                } catch (Exception e) {
                    // After a JSON error, the URLs collected so far are not sent, but their
                    // indices stay handled.
                    Logger2.logException(e);
                }
            }
        }
    }

    @Override
    public final void onTimeChanged(int ms) {
    }

    @Override
    public final void onResumeAt(int ms) {
        // Fires onResume on every call, with no one-shot flag.
        if (this.started && !this.completed) {
            Iterator<AdEventCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((AdEventCallback) iterator.next()).onResume();
            }
        }
    }

    @Override
    public final void onComplete() {
        // resumeNotified limits onClose to once per start.
        if (this.started && !this.completed && !this.resumeNotified) {
            Iterator<AdEventCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((AdEventCallback) iterator.next()).onClose();
            }
            this.resumeNotified = true;
        }
    }

    @Override
    public final void onSeek(int ms) {
        // Sends onComplete and sets completed, which silences the resume, close, pause and start
        // callbacks until setMuted.
        if (this.started && !this.completed) {
            Iterator<AdEventCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((AdEventCallback) iterator.next()).onComplete();
            }
            this.completed = true;
        }
    }

    @Override
    public final void onFocusLost(int ms) {
        // onPause is sent on every call.
        if (this.started && !this.completed) {
            Iterator<AdEventCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((AdEventCallback) iterator.next()).onPause();
            }
        }
    }

    @Override
    public final void onFocusGained(int ms) {
        // pauseNotified limits onVideoStart to once per start.
        if (this.started && !this.completed && !this.pauseNotified) {
            Iterator<AdEventCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((AdEventCallback) iterator.next()).onVideoStart();
            }
            this.pauseNotified = true;
        }
    }

    @Override
    public final void setContentId(String contentId) {
    }

    @Override
    public final void setMuted(boolean isMuted) {
        // isMuted is ignored. Any call restarts tracking from scratch, so every quartile and
        // tracking URL can fire again.
        this.pauseNotified = false;
        this.firstQuartileNotified = false;
        this.midpointNotified = false;
        this.thirdQuartileNotified = false;
        this.completed = false;
        this.resumeNotified = false;
        this.urlsLoaded = false;
        this.started = true;
        this.firedOffsets.clear();
    }

    @Override
    public final void setMediaUrl(String path) {
    }

    @Override
    public final void setVolume(double volume) {
    }

    @Override
    public final void updateVolume(double v) {
    }

    @Override
    public final void setMaxDuration(int duration) {
        // Only the offsets change. A quartile already fired is not fired again, even if its new
        // offset is later.
        this.quarterOffset = duration / 4;
        this.midOffset = duration / 2;
        this.threeQuarterOffset = (duration * 3) / 4;
    }
}
