package com.elderix.sdk;

import com.torrobex.sdk.AdError;

/**
 * What a native ad and its media view report to the app's listener.
 */
interface MediaEventListener {
    void onError(AdError error);

    void onAdLoaded();

    void onAdClicked();

    void onAdImpression();

    void onAdMute();

    void onAdUnmute();

    void onVideoStart();

    void onVideoEnd();

    void onVideoProgress(int elapsedTime, int videoTime);
}
