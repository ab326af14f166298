/*
 * Decides which registered ad view in each group is actively tracked, by polling visibility on the
 * main thread every 100 ms while the app is in the foreground. addAd puts views into the "default"
 * group and starts the tick, removeAd takes them out, and onEvent starts or stops ticking from
 * activity resume and pause events. Each tick measures every view, pauses views that do not
 * qualify and picks one candidate per group. The tracked ad in playingAds changes only when no
 * view moved since the previous tick. The group maps and the baselines are changed under lock, and
 * timerRunning keeps a single tick chain scheduled.
 */
package com.elderix.sdk.cache;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.ui.RectState;
import com.elderix.sdk.ui.ad.BaseAdView;
import com.elderix.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdPlaybackManager implements EventListener {
    /**
     * Main-looper handler. It is null when the constructor gets a null context, and then addAd
     * does nothing and no tick is ever posted.
     */
    Handler handler = null;
    /**
     * Group key to registered views. addAd and removeAd only use "default", and removeAd drops the
     * key once its list is empty.
     */
    Map<String, List<BaseAdView>> adGroups = new HashMap<>();
    /**
     * Per group, the view whose startTracking was called. stopGroup and pauseAd call stopTracking
     * and remove the entry together.
     */
    Map<String, BaseAdView> playingAds = new HashMap<>();
    /**
     * True while a playTask chain is scheduled or running, so addAd and ACTIVITY_RESUME post a new
     * chain only when none exists.
     */
    boolean timerRunning = false;
    /**
     * Starts true, so ticks take the pause-all branch until an ACTIVITY_RESUME event clears it.
     */
    boolean inBackground = true;
    /**
     * When false, addAd, removeAd and onEvent do nothing, and the next tick stops the timer.
     */
    boolean enabled = true;
    Object lock = new Object();
    Iterator<String> groupIterator = null;
    String currentGroup = null;
    /**
     * Time of the last debug log, so tick logging runs at most about every 1.5 seconds.
     */
    long lastLogTime = 0;

    /**
     * Viewability state of each instanceId as saved at the end of the previous tick, or at addAd.
     * Each tick compares against it to see whether anything moved.
     */
    Map<Integer, RectState> visibilityById = new HashMap<>();

    /**
     * One polling tick, run on the handler's looper. It reposts itself every 100 ms until no group
     * holds ads, the app goes to the background, or an exception occurs.
     */
    Runnable playTask = new Runnable() {
        @Override
        public final void run() {
            boolean isPlayedOne;
            boolean isPass;
            int viewablePercent;
            boolean isVisible;
            boolean isValidDimension;
            synchronized (AdPlaybackManager.this.lock) {
                try {
                    // Math.abs keeps logging working even if the wall clock jumps backwards.
                    boolean needLog = ServerConfig.debugEnabled && Math.abs(System.currentTimeMillis() - lastLogTime) > 1500;
                    if (needLog) {
                        lastLogTime = System.currentTimeMillis();
                    }
                    if (AdPlaybackManager.this.enabled && !inBackground && handler != null) {
                        groupIterator = adGroups.keySet().iterator();
                        isPlayedOne = false;
                        if (needLog) {
                            Logger2.debug("group size=[" + adGroups.size() + "]");
                        }
                        while (groupIterator.hasNext()) {
                            // Best candidate to play in this group so far, or null.
                            BaseAdView playAd2 = null;
                            currentGroup = groupIterator.next();
                            List<BaseAdView> group = adGroups.get(currentGroup);
                            int size = group.size();
                            if (needLog) {
                                Logger2.debug("group[" + currentGroup + "] size=[" + size + "]");
                            }
                            if (size > 0) {
                                // Switching the playing ad is only allowed once no ad's visibility changed since the last tick
                                isPass = true;
                                if (adGroups.containsKey(currentGroup)) {
                                    List<BaseAdView> handlerGroup = adGroups.get(currentGroup);
                                    // Refreshes each view's viewabilityData first, so the
                                    // comparison below sees the current state against the previous
                                    // tick's baseline.
                                    for (int i = 0; i < handlerGroup.size(); i++) {
                                        measureVisibility(handlerGroup.get(i));
                                    }
                                }
                                // Walks from the newest view to the oldest. A later view replaces
                                // the candidate only when it wins strictly, so on a tie the newest
                                // view stays chosen. For example, two fully visible views of the
                                // same type both at 100 keep index 1 over index 0.
                                for (int i2 = size - 1; i2 >= 0; i2--) {
                                    BaseAdView ad = group.get(i2);

                                    if (ad.viewabilityData != null) {
                                        if (isPass) {
                                            // Uses RectState.equals against the stored baseline.
                                            // An ad with no baseline counts as unchanged.
                                            if (visibilityById.containsKey(ad.instanceId) &&
                                                    !visibilityById.get(ad.instanceId)
                                                            .equals(ad.viewabilityData)) {
                                                isPass = false;
                                            }
                                        }
                                        boolean isMax = false;
                                        // Only autoPlay views whose video is ready and playing,
                                        // whose visible area is over getViewablePercent of the
                                        // full area, and whose view reports isVisibleInList can be
                                        // chosen.
                                        if (ad.autoPlay) {
                                            if (!ad.isVideoReady() || !ad.isVideoPlaying()) {
                                                isMax = false;
                                            } else {
                                                View videoView = ad.getVideoView();
                                                viewablePercent = ad.getViewablePercent();
                                                isValidDimension = false;
                                                if (videoView != null && videoView.getVisibility() == 0 && videoView.getParent() != null) {
                                                    Rect vRect = new Rect();
                                                    if (videoView.getGlobalVisibleRect(vRect)) {
                                                        long vArea = ((long) vRect.height()) * vRect.width();
                                                        long vTotal = ((long) videoView.getHeight()) * videoView.getWidth();
                                                        // Compares by multiplying instead of dividing, using
                                                        // longs so large areas do not overflow. With a
                                                        // 1000x500 view, 1000x300 visible and a 50 percent
                                                        // threshold, 30,000,000 is greater than 25,000,000,
                                                        // so the view passes.
                                                        isValidDimension = vTotal > 0 && vArea * 100 > viewablePercent * vTotal;
                                                    }
                                                }
                                                isMax = isValidDimension ? ad.getVideoView().isVisibleInList() : false;
                                            }
                                        }
                                        if (isMax) {

                                            if (playAd2 != null && playAd2.viewabilityData != null) {
                                                // The new view replaces the candidate if it is more
                                                // visible or has a lower type ordinal. Otherwise it
                                                // is skipped without being paused.
                                                if ((playAd2.viewabilityData.alpha < ad.viewabilityData.alpha) || playAd2.getTypeOrdinal() > ad.getTypeOrdinal()) {
                                                    //Do nothing;
                                                } else {
                                                    continue;
                                                }
                                            }

                                            if (needLog && playAd2 != null && playAd2.viewabilityData != null) {
                                                if (playAd2.viewabilityData.alpha < ad.viewabilityData.alpha) {
                                                    Logger2.debug("group[" + currentGroup + "] change from=[" + playAd2.instanceId + "][" + playAd2.viewabilityData.alpha + "] to [" + ad.instanceId + "][" + ad.viewabilityData.alpha + "]");
                                                } else {
                                                    Logger2.debug("group[" + currentGroup + "] change from=[" + playAd2.instanceId + "][" + playAd2.getTypeOrdinal() + "] to [" + ad.instanceId + "][" + ad.getTypeOrdinal() + "]");
                                                }
                                            }
                                            playAd2 = ad;
                                        } else {
                                            if (needLog) {
                                                Logger2.debug("group[" + currentGroup + "] ad=[" + ad.instanceId + "] stop");
                                            }
                                            // Views that cannot play are paused on every tick.
                                            ad.pauseAd();
                                        }
                                    }
                                }

                                // The tracked ad changes only on a tick where no view moved. This
                                // holds back switching while the page is scrolling.
                                if (isPass) {
                                    if (playAd2 != null) {
                                        if (needLog) {
                                            Logger2.debug("group[" + currentGroup + "], playAd=[" + playAd2.instanceId + "] isStarted[" + playAd2.isVisible() + "]");
                                        }
                                        BaseAdView historyAd = playingAds.containsKey(currentGroup) ? playingAds.get(currentGroup) : null;

                                        // Stops the old view's tracking through pauseAd, which
                                        // also removes its entry, so the put below then records
                                        // the new candidate.
                                        if (historyAd != null && !historyAd.equals(playAd2)) {
                                            pauseAd(currentGroup, historyAd.instanceId);
                                        }

                                        // If the same view is already tracked, its entry stays as
                                        // it is.
                                        if (!playingAds.containsKey(currentGroup)) {
                                            playingAds.put(currentGroup, playAd2);
                                        }

                                        // Starts tracking only when the view does not already
                                        // report isVisible.
                                        if (!playAd2.isVisible()) {
                                            playAd2.startTracking();
                                        }
                                    } else {
                                        if (needLog) {
                                            Logger2.debug("group[" + currentGroup + "], pause");
                                        }
                                        // No view qualifies, so tracking of the group's current ad
                                        // stops.
                                        stopGroup(currentGroup);
                                    }
                                }

                                // Runs even on ticks where isPass was false and no switch
                                // happened.
                                if (playAd2 != null) {
                                    playAd2.restartTimer();
                                }
                                // For every measured view, calls suspend if its video is visibly
                                // playing with a viewable share above zero, and resume otherwise.
                                // It then saves the current state as the baseline for the next
                                // tick.
                                for (int i3 = 0; i3 < size; i3++) {
                                    BaseAdView ad2 = group.get(i3);
                                    if (ad2.viewabilityData != null) {
                                        if (ad2.isVideoReady() && ad2.isVideoPlaying() && ad2.getVideoView().isVisibleInList()) {
                                            isVisible = true;
                                        } else {
                                            isVisible = false;
                                        }
                                        if (isVisible && ad2.viewabilityData.alpha > 0) {
                                            ad2.suspend();
                                        } else {
                                            ad2.resume();
                                        }
                                        visibilityById.put(ad2.instanceId, ad2.viewabilityData);
                                    }
                                    // Set for any group with at least one view, so the chain keeps
                                    // going while any group is non-empty.
                                    isPlayedOne = true;
                                }
                            } else {
                                if (needLog) {
                                    Logger2.debug("pause group[" + currentGroup + "]");
                                }
                                stopGroup(currentGroup);
                            }
                        }
                        if (needLog) {
                            Logger2.debug("size=" + adGroups.size());
                        }
                        // Stops the chain when every group was empty. A later addAd or
                        // ACTIVITY_RESUME restarts it.
                        if (!isPlayedOne || inBackground) {
                            timerRunning = false;
                            if (ServerConfig.debugEnabled) {
                                Logger2.debug("stop " + isPlayedOne + " " + inBackground);
                                return;
                            }
                            return;
                        }

                        handler.postDelayed(playTask, 100);
                        return;
                    }

                    // Reached when disabled, in the background or without a handler. It ends the
                    // chain and stops tracking in the "default" group.
                    if (ServerConfig.debugEnabled) {
                        Logger2.debug("pauseAll [" + enabled + "] [" + inBackground + "]");
                    }
                    timerRunning = false;
                    Iterator<String> it = playingAds.keySet().iterator();
                    while (it.hasNext()) {
                        playingAds.get(it.next());
                        stopGroup("default");
                    }
                    return;
                } catch (Exception e) {
                    // Clearing the flag lets the next addAd or ACTIVITY_RESUME start a fresh chain
                    // after a failure.
                    timerRunning = false;
                    Logger2.logException(e);
                }
            }
        }
    };

    /**
     * Posted one second after ACTIVITY_PAUSE and cancelled by a resume within that time. It marks
     * the manager as in the background and calls resume on every registered view. The next tick
     * then takes the pause-all branch.
     */
    Runnable pauseTask = new Runnable() {
        @Override
        public final void run() {
            AdPlaybackManager.this.inBackground = true;
            synchronized (AdPlaybackManager.this.lock) {
                Iterator<String> it = AdPlaybackManager.this.adGroups.keySet().iterator();
                while (it.hasNext()) {
                    List<BaseAdView> group = AdPlaybackManager.this.adGroups.get(it.next());
                    for (int i = 0; i < group.size(); i++) {
                        group.get(i).resume();
                    }
                }
            }
        }
    };

    /**
     * The only events onEvent acts on, given back through getEventTypes.
     */
    private final EventType[] lifecycleEvents = {EventType.ACTIVITY_RESUME, EventType.ACTIVITY_PAUSE};

    public AdPlaybackManager(Context context) {
        if (context != null) {
            handler = new Handler(context.getMainLooper());
        }
    }

    /**
     * Stops tracking the group's current view, if any, and forgets it.
     */
    final void stopGroup(String group) {
        if (playingAds.containsKey(group)) {
            playingAds.get(group).stopTracking();
            playingAds.remove(group);
        }
    }

    /**
     * Acts only when the group's tracked view has this instanceId. Any other id leaves the tracked
     * view alone.
     */
    final void pauseAd(String group, int instanceId) {
        if (playingAds.containsKey(group)) {
            BaseAdView playAd = playingAds.get(group);
            if (playAd.instanceId == instanceId) {
                if (ServerConfig.debugEnabled) {
                    Logger2.debug("pause [" + playingAds.get(group).instanceId + "] [" + instanceId + "]");
                }
                playAd.stopTracking();
                playingAds.remove(group);
            }
        }
    }

    /**
     * Records on the ad the global visible rect of its video view and the visible share as a float
     * from 0 to 100, and also returns it. For example, a 200x100 view with 200x50 visible gives
     * 10000 / 20000 * 100 = 50.0. A view that is hidden, detached or of zero size gets 0. Without
     * a video view, the ad's data is cleared and null is returned.
     */
    static RectState measureVisibility(BaseAdView ad) {
        if (ad == null) {
            return null;
        }
        RectState out = new RectState();
        Rect currentRect = new Rect();
        View view = ad.getVideoView();
        if (view == null) {
            ad.setViewabilityData(null);
            return null;
        } else {
            view.getGlobalVisibleRect(currentRect);
            out.rect = currentRect;
            //@formatter:off
            float percentage = 0;
            if (view != null && view.getVisibility() == 0 && view.getParent() != null) {
                Rect visibleRect = new Rect();
                if (view.getGlobalVisibleRect(visibleRect)) {
                    long visibleArea = ((long)visibleRect.height()) * visibleRect.width();
                    long totalArea = ((long)view.getHeight()) * view.getWidth();
                    if (totalArea > 0) {
                        percentage = ((float) visibleArea) / totalArea * 100;
                    }
                }
            }
            out.alpha = percentage;
            //@formatter:on
            ad.setViewabilityData(out);
            return out;
        }
    }

    /**
     * Registers a view once in the "default" group. A repeat, found by indexOf and therefore by
     * equals, is ignored. With no handler or when disabled, nothing happens.
     */
    public final void addAd(BaseAdView ad) {
        List<BaseAdView> list;
        if (enabled && handler != null) {
            synchronized (lock) {
                if (!adGroups.containsKey("default")) {
                    list = new ArrayList<>();
                    adGroups.put("default", list);
                } else {
                    list = adGroups.get("default");
                    if (list.indexOf(ad) != -1) {
                        return;
                    }
                }
                // Measured before the first tick so there is a baseline. A view with no video view
                // gets its baseline removed instead.
                RectState measureVisibility = measureVisibility(ad);
                list.add(ad);
                if (ServerConfig.debugEnabled) {
                    Logger2.debug("add [" + ad.instanceId + "] " + timerRunning);
                }
                if (measureVisibility != null) {
                    visibilityById.put(ad.instanceId, measureVisibility);
                } else {
                    visibilityById.remove(ad.instanceId);
                }
                // Starts the 100 ms chain only if none is running, which avoids a second parallel
                // chain.
                if (!timerRunning) {
                    timerRunning = true;
                    handler.postDelayed(playTask, 100);
                }
            }
        }
    }

    /**
     * Stops tracking if this view is the one tracked, takes it off the list, drops the group when
     * it is empty, forgets its baseline and calls resume on it.
     */
    public final void removeAd(BaseAdView ad) {
        if (enabled) {
            synchronized (lock) {
                pauseAd("default", ad.instanceId);
                if (adGroups.containsKey("default")) {
                    List<BaseAdView> list = adGroups.get("default");
                    list.remove(ad);
                    if (ServerConfig.debugEnabled) {
                        Logger2.debug("remove [" + ad.instanceId + "]");
                    }
                    if (list.size() == 0) {
                        adGroups.remove("default");
                    }
                }
                visibilityById.remove(ad.instanceId);
                ad.resume();
            }
        }
    }

    @Override
    public final void onEvent(Bundle b) {
        if (enabled) {
            // "type" must hold an EventType ordinal. A missing key reads as 0, and an
            // out-of-range value throws.
            EventType value = EventType.values()[b.getInt("type")];
            if (value == EventType.ACTIVITY_RESUME) {
                if (ServerConfig.debugEnabled) {
                    Logger2.debug("ACTIVITY_RESUME [" + inBackground + "]");
                }
                if (handler == null) {
                    return;
                }
                // Cancels a pending pauseTask, so a short pause followed by a resume never marks
                // the app as in the background.
                handler.removeCallbacks(pauseTask);
                inBackground = false;
                if (!timerRunning) {
                    timerRunning = true;
                    handler.postDelayed(playTask, 100);
                }
            } else if (value == EventType.ACTIVITY_PAUSE) {
                if (ServerConfig.debugEnabled) {
                    Logger2.debug("ACTIVITY_PAUSE [" + inBackground + "]");
                }
                if (handler != null) {
                    // The one-second delay leaves time for a matching resume to cancel the switch
                    // to the background.
                    handler.postDelayed(pauseTask, 1000);
                }
            }
        }
    }

    @Override
    public final List<EventType> getEventTypes() {
        // Returns a fixed-size list backed by the array.
        return Arrays.asList(lifecycleEvents);
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();

        buffer.append("=====================\n");
        buffer.append("mIsTimerRunning[").append(timerRunning).append("]\n");
        buffer.append("background     [").append(inBackground).append("]\n");
        if (playingAds != null) {
            buffer.append("PlayingAd :    [\n");
            for (String key : playingAds.keySet()) {
                BaseAdView playing = playingAds.get(key);
                buffer.append("\t").append(playing).append(playing.viewabilityData).append("\n");
            }
            buffer.append("]\n");
        }
        buffer.append("size           [").append(adGroups.size()).append("]\n");
        if (adGroups.size() > 0) {
            buffer.append("[\n");
            for (String k : adGroups.keySet()) {
                List<BaseAdView> group = adGroups.get(k);
                for (int i = 0; i < group.size(); i++) {
                    BaseAdView ad = group.get(i);
                    buffer.append("\t").append(ad).append("inParent[").append(ad.getVideoView().isVisibleInList()).append("]").append(ad.viewabilityData).append("\n");
                }
            }
            buffer.append("]\n");
        }
        buffer.append("=====================\n");
        return buffer.toString();
    }
}
