package com.torrobex.sdk;

/**
 * Told of impressions and clicks of the SDK's ads, by campaign id.
 */
public interface ADEventListener {
    void onImpression(int adId);

    void onClick(int adId, String url);
}
