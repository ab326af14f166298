package com.elderix.sdk.ui.ad;

import java.util.List;

/**
 * Callbacks from an ad view to its host. ImpressionListener forwards onViewableImpression, and IconClickListener
 * calls onClick after launching the link.
 */
public interface AdEventListener {
    void onStart();
    void onStop();
    void onClick(String clickType);
    void onMute(String playType);
    void onUnmute(String playType);
    void onReplay(String playType);
    void onImpression(String playType);
    void onViewableImpression(String playType);
    void onPlaybackStart();
    void onFirstQuartile();
    void onMidpoint();
    void onThirdQuartile();
    void onComplete();
    void onVideoStart();
    void onVideoEnd();
    void onPlaybackProgress(int msg, int extra);
    void onRewind();
    void onProgressEvents(List<String> playTypeList);
    void onPause();
    void onResume();
    void onError(String playType);
    void onViewAttached();
    void onAdMarkerClick();
}
