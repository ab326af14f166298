/*
 * Builds a BaseAdView for a context, ad format, ad and event listener.
 */
package com.elderix.sdk.ui.ad;

import android.content.Context;

import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.model.Ad2;

public interface ViewFactory {
    BaseAdView createAd(Context context, AdFormat format, Ad2 ad, AdEventListener listener);
}
