/*
 * Turns network-type and download-strategy messages into SDK state changes. A NETWORK_CHANGED
 * message stores the new type in the context's level, recomputes the serve state when the type
 * changed and emits a DOWNLOAD_STRATEGY_CHANGED bundle through the serve status source, then
 * resumes or pauses the event tracker. A DOWNLOAD_STRATEGY_CHANGED message notifies the ad load
 * listener and pauses and reschedules prefetching. Other types are ignored, messages after
 * shutdown are dropped, and any Throwable goes to ErrorReporter.
 */
package com.elderix.sdk.dispatch;

import android.os.Bundle;
import android.os.Message;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.MessageCallback;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.cache.SdkEvent;
import com.elderix.sdk.cache.ServeStatus;
import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.tracking.EventTracker;
import com.elderix.sdk.util.ErrorReporter;

public final class NetworkChangeHandler
  implements MessageCallback
{
  private SdkContext sdkContext = null;
  
  public NetworkChangeHandler(SdkContext paramSdkContext)
  {
    this.sdkContext = paramSdkContext;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    try
    {
      if (this.sdkContext.shutdown)
      {
        return;
      }
      Bundle localBundle = paramMessage.getData();
      EventType localEventType = EventType.values()[localBundle.getInt("type")];
      switch (localEventType)
      {
      case NETWORK_CHANGED: 
      {
        int i = localBundle.getInt("network_type");
        // level always takes the new type, even when the serve status below is left unchanged.
        this.sdkContext.level = i;
        ServeStatus localServeStatus = this.sdkContext.serveStatus;
        // serveStatus.retries holds the last network type seen, so the state recomputation and the
        // strategy event happen only when the type differs; a repeat of the same type goes
        // straight to the tracker step.
        if (localServeStatus.retries != i)
        {
          localServeStatus.retries = i;
          int j;
          if (!AppConfig.isNetworkUsable(localServeStatus.retries))
          {
            j = ServeStatus.STATE_IDLE;
          }
          else
          {
            int k = localServeStatus.retries;
            // Unusable networks give STATE_IDLE; among usable ones, types 2 and 5 give STATE_READY
            // and any other type gives STATE_LIMITED.
            j = ((k != 2) && (k != 5)) ? ServeStatus.STATE_LIMITED : ServeStatus.STATE_READY;
          }
          localServeStatus.state = j;
          Bundle localBundle2 = new Bundle();
          localBundle2.putInt("type", EventType.DOWNLOAD_STRATEGY_CHANGED.ordinal());
          localBundle2.putInt("download_strategy", localServeStatus.state);
          // The new state goes out through the serve status source as a DOWNLOAD_STRATEGY_CHANGED
          // bundle with the state under download_strategy.
          localServeStatus.source.onEvent(localBundle2);
        }
        if (AppConfig.isNetworkUsable(i))
        {
          // On a usable network ad mode is applied only when the SDK is ready, then the context is
          // refreshed and the tracker unpaused and asked to flush; on an unusable one the tracker
          // is only paused.
          if (this.sdkContext.isSdkReady()) {
            this.sdkContext.adModeController.apply();
          }
          this.sdkContext.refresh();
          EventTracker localEventTracker = this.sdkContext.eventTracker;
          localEventTracker.paused = false;
          localEventTracker.scheduleFlush();
          return;
        }
        this.sdkContext.eventTracker.paused = true;
        return;
      }
      case DOWNLOAD_STRATEGY_CHANGED: 
      {
        SdkContext localSdkContext = this.sdkContext;
        // The listener is optional; with none set, only the scheduler is paused and then
        // rescheduled with DOWNLOAD_STRATEGY_CHANGED as the cause.
        if (localSdkContext.adLoadListener != null) {
          localSdkContext.adLoadListener.onAdLoaded(null, SdkEvent.NETWORK_CHANGE);
        }
        this.sdkContext.prefetchScheduler.pause();
        this.sdkContext.prefetchScheduler.reschedule(EventType.DOWNLOAD_STRATEGY_CHANGED);
        break;
      }
      case DATA_SERVING_CFG_CHANGED: 
      case DATA_ADLIST_CHANGED: 
      case DATA_PH_CFG_CHANGED: 
      case DATA_ASSET_READY: 
      case DATA_UNIT_RESOLVE_COMPLETE: 
      case SESSION_START: 
      case SESSION_END: 
      case TASK_BACKGROUND_FETCH: 
      case PRELOAD_PROCESS: 
      case AD_MODE_CHANGED: 
      case CONNECTIVITY_ACTION: 
      default: 
        break;
      }
      return;
    }
    catch (Throwable localThrowable)
    {
      ErrorReporter.report(this.sdkContext.persistentStore, localThrowable);
    }
  }
}
