/*
 * Forwards ad and media callbacks to a client listener, catching and logging any exception it
 * throws so the SDK code that raised the callback carries on. Video start, end and progress are
 * forwarded only while the native ad's hasVideoStartListener flag is set, read at each call; the
 * other callbacks are always forwarded.
 */
package com.elderix.sdk;

import com.elderix.sdk.util.Logger2;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.__AdListener;

final class NativeAdMediaListener implements MediaEventListener {
  NativeAdMediaListener(NativeAdImpl nativeAd, __AdListener listener) {
    this.nativeAd = nativeAd;
    this.listener = listener;
  }

  @Override
  public final void onError(AdError error) {
    try {
      this.listener.onError(error);
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onAdLoaded() {
    try {
      this.listener.onAdLoaded();
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onAdClicked() {
    try {
      this.listener.onAdClicked();
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onAdImpression() {
    try {
      this.listener.onAdImpression();
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onAdMute() {
    try {
      this.listener.onAdMute();
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onAdUnmute() {
    try {
      this.listener.onAdUnmute();
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onVideoStart() {
    // The three video callbacks share this check, so clearing the flag silences all of them at
    // once.
    if(!this.nativeAd.hasVideoStartListener) return;
    try {
      this.listener.onVideoStart();
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onVideoEnd() {
    if(!this.nativeAd.hasVideoStartListener) return;
    try {
      this.listener.onVideoEnd();
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  @Override
  public final void onVideoProgress(int elapsedTime, int videoTime) {
    if(!this.nativeAd.hasVideoStartListener) return;
    try {
      this.listener.onVideoProgress(elapsedTime, videoTime);
    }
    catch(Exception e) {
      Logger2.logException(e);
    }
  }

  /**
   * Both fields are set once in the constructor and never reassigned.
   */
  final NativeAdImpl nativeAd;
  final __AdListener listener;
}
