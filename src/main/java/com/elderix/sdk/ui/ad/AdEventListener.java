package com.elderix.sdk.ui.ad;

import java.util.List;

/**
 * Callbacks from an ad view to its host. TrackerForwarder forwards onViewable, and AdClickHandler
 * calls onClicked after launching the link.
 */
public interface AdEventListener {
    void onViewable(String provider);
    void onStarted(String cp);
    void onEvent(String event);
    void onLoaded();
    void onPaused();
    void onResumed();
    void onCompleted();
    void onSkipped();
    void onReplayed();
    void onMuted();
    void onFailed(String message);
    void onClicked();
    void onDismissed();
    void onAttached();
    void onDetached();
    void onExpanded();
    void onCollapsed();
    void onRendered();
    void onWarning(String message);
    void onResized(int newWidth, int newHeight);
    void onViewed(String sender);
    void onTracked(String cp);
    void onTrackingUrls(List<String> urls);
}
