/*
 * Reads no content from the message and only consults the shared SdkContext, so any message routed
 * here can trigger a resend.
 */
package com.elderix.sdk.dispatch;

import android.os.Message;

import com.elderix.sdk.cache.MessageCallback;
import com.elderix.sdk.cache.SdkContext;

/**
 * EVENT_TRACKING: the stored tracking urls are sent again.
 */
public final class TrackingEventHandler implements MessageCallback {
  private final SdkContext sdkContext;

  public TrackingEventHandler(SdkContext sdkContext) {
    this.sdkContext = sdkContext;
  }

  @Override
  public final void handleMessage(Message message) {
    // After SDK_FINI or SDK_SHUT_DOWN the flag is set and this becomes a no-op.
    if (!this.sdkContext.shutdown) {
      this.sdkContext.scheduleTracking();
    }
  }
}
