package com.elderix.sdk.measurement.ias;

import java.util.List;

/**
 * Playback milestones of a video ad, as VastAd reports them to its listeners.
 */
public interface AdEventCallback {
    void onVideoStart();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();

    void onTrackingUrls(List<String> urls);

    void onPause();

    void onResume();

    void onSkip();

    void onMute();

    void onUnmute();

    void onClose();
}
