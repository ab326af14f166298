/*
 * Holds an ad id and a listener so one impression callback can run later as a Runnable; run only
 * calls onImpression with that id.
 */
package com.elderix.sdk.cache;

import com.torrobex.sdk.ADEventListener;

/**
 * Delivers one impression to the app's event listener.
 */
final class ImpressionRunnable implements Runnable {
    final SdkCore sdk;
    final ADEventListener listener;
    final int adId;

    ImpressionRunnable(SdkCore sdk, ADEventListener listener, int adId) {
        this.sdk = sdk;
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public final void run() {
        listener.onImpression(adId);
    }
}
