/*
 * Factory whose createAd always returns a new SingleImageAd for the given context, format, ad and
 * listener, exposing its package-private constructor through ViewFactory.
 */
package com.elderix.sdk.ad.format;

import android.content.Context;

import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.ui.ad.BaseAdView;
import com.elderix.sdk.ui.ad.ViewFactory;

public final class SingleImageAdFactory implements ViewFactory {
  @Override
  public BaseAdView createAd(Context context, AdFormat format, Ad2 ad, AdEventListener listener) {
    return new SingleImageAd(context, format, ad, listener);
  }
}
