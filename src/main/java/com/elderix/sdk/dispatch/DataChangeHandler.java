/*
 * Reacts to the five data-change message types by updating the shared SdkContext: it marks assets
 * ready, stops or starts a unit fetch in the PrefetchScheduler, reapplies scheduler settings and
 * reschedules, or loads new serving settings and restarts event tracking. The message bundle
 * carries an EventType ordinal under "type" plus keys specific to that type, and all other types
 * fall through unhandled. Nothing runs after shutdown is set, and any Throwable is passed to
 * ErrorReporter with the persistent store rather than thrown to the caller.
 */
package com.elderix.sdk.dispatch;

import android.os.Bundle;
import android.os.Message;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.MessageCallback;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.download.PrefetchScheduler;
import com.elderix.sdk.download.UnitSelector;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.Logger2;

import java.io.File;

public final class DataChangeHandler
  implements MessageCallback
{
  private SdkContext sdkContext = null;
  private SdkEnvironment environment = null;
  
  public DataChangeHandler(SdkContext paramSdkContext, SdkEnvironment paramSdkEnvironment)
  {
    this.sdkContext = paramSdkContext;
    this.environment = paramSdkEnvironment;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    try
    {
      // Once shutdown is set, messages are dropped before the bundle is even read.
      if (this.sdkContext.shutdown)
      {
        return;
      }
      Bundle localBundle = paramMessage.getData();
      // The "type" int is an EventType ordinal; a missing key reads as 0, the first constant, and
      // a value outside values() throws and ends in the catch below.
      EventType localEventType = EventType.values()[localBundle.getInt("type")];
      switch (localEventType)
      {
      case DATA_ASSET_READY: 
      {
        PrefetchScheduler localPrefetchScheduler = this.sdkContext.prefetchScheduler;
        // Only the scheduler's assetReady flag changes here; no fetch is started from this branch.
        localPrefetchScheduler.assetReady = true;
        if (localPrefetchScheduler.logEnabled) {
          Logger2.logDebug("isAssetReady[true]");
        }
        return;
      }
      case DATA_UNIT_RESOLVE_COMPLETE: 
      {
        String str = localBundle.getString("group");
        PrefetchScheduler localPrefetchScheduler = this.sdkContext.prefetchScheduler;
        int i = localBundle.getInt("unit_id");
        // Nothing happens for this unit when the scheduler reports it should skip.
        if (!localPrefetchScheduler.shouldSkip()) {
          // The group's timer is stopped only while isPending reports one for this group.
          if (localPrefetchScheduler.repository.hasFlag(i))
          {
            if (localPrefetchScheduler.decisionTimer.isPending(str))
            {
              if (localPrefetchScheduler.logEnabled) {
                Logger2.logDebug("    [" + str + "] stop by invalid unit");
              }
              localPrefetchScheduler.decisionTimer.cancelPrefetch(str);
            }
          }
          else
          {
            // A unit without the repository flag starts a fetch from the data source's start time
            // up to Long.MAX_VALUE; for unit_id 7 the label is getTypeName(4) followed by "[7]",
            // and the same 4 is passed as the last argument.
            long l = localPrefetchScheduler.dataSource.getStartTime();
            localPrefetchScheduler.startFetch(UnitSelector.getTypeName(4) + "[" + i + "]", str, null, l, l, Long.MAX_VALUE, 4);
          }
        }
        return;
      }
      case DATA_ADLIST_CHANGED: 
        this.sdkContext.prefetchScheduler.applySettings();
        // A missing is_unit_resolved reads as 0, so only an explicit 1 skips the reschedule; the
        // settings are reapplied either way.
        if (localBundle.getInt("is_unit_resolved") != 1) {
          this.sdkContext.prefetchScheduler.reschedule(EventType.DATA_ADLIST_CHANGED);
        }
        return;
      case DATA_PH_CFG_CHANGED: 
        this.sdkContext.prefetchScheduler.applySettings();
        this.sdkContext.prefetchScheduler.reschedule(EventType.DATA_PH_CFG_CHANGED);
        return;
      case DATA_SERVING_CFG_CHANGED: 
      {
        SdkConfig localSdkConfig = this.environment.getBreakSettings();
        // A null config leaves ad settings, scheduler and tracker untouched.
        if (localSdkConfig != null)
        {
          // The new serving and unit configs are copied into adSettings before applySettings runs
          // and before the tracker is restarted.
          this.sdkContext.adSettings.servingConfig = localSdkConfig.servingConfig;
          this.sdkContext.adSettings.unitConfig = localSdkConfig.unitConfig;
          this.sdkContext.prefetchScheduler.applySettings();
          // getDir with mode 0 (private) returns the app directory of that name, creating it if
          // needed, and it is handed to the tracker as its storage directory.
          File localFile = this.sdkContext.context.getDir("I2WEVENTS", 0);
          this.sdkContext.eventTracker.start(this.sdkContext.handler, localSdkConfig, localFile, this.environment, this.environment.isTestMode());
          this.sdkContext.scheduleTracking();
        }
        return;
      }
      case CONNECTIVITY_ACTION: 
      case NETWORK_CHANGED: 
      case SESSION_START: 
      case SESSION_END: 
      case TASK_BACKGROUND_FETCH: 
      case PRELOAD_PROCESS: 
      case AD_MODE_CHANGED: 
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
