package com.elderix.sdk.cache;

import com.torrobex.sdk.ADEventListener;

/**
 * Delivers one click, with the click's URL when it has one, to the app's event listener.
 */
final class ClickRunnable implements Runnable {
    final SdkCore sdk;
    final ADEventListener listener;
    final int adId;
    final String url;

    ClickRunnable(SdkCore sdk, ADEventListener listener, int adId, String url) {
        this.sdk = sdk;
        this.listener = listener;
        this.adId = adId;
        this.url = url;
    }

    @Override
    public final void run() {
        listener.onClick(adId, url);
    }
}
