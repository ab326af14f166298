package com.torrobex.sdk;

/**
 * The engine's listener: AdListener's callbacks without the ad.
 */
public interface __AdListener {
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
