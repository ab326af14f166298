package com.torrobex.sdk;

/**
 * Callbacks of a NativeAd, each with the ad it concerns.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onAdImpression(Ad ad);

    void onAdMute(Ad ad);

    void onAdUnmute(Ad ad);

    void onVideoStart(Ad ad);

    void onVideoEnd(Ad ad);

    void onVideoProgress(Ad ad, int totalDuration, int currentPosition);
}
