/*
 * Handles session and background messages: session start and end send OPEN and CLOSE tracking
 * events and record session state, background fetch re-arms its alarm on API 19 and up and reports
 * battery and storage, preload requests are tracked and turned into prefetches, and connectivity
 * broadcasts become NETWORK_CHANGED bundles. Timing relies on an AlarmManager alarm aimed at
 * ScheduleReceiver, which scheduleBackgroundFetch cancels and re-arms from the break settings'
 * adContext interval. updateSchedule reapplies ad mode once the SDK is ready and is shared by
 * several branches. As in the other handlers, shutdown drops messages and any Throwable is
 * reported rather than thrown.
 */
package com.elderix.sdk.dispatch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.MessageCallback;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.config.AdContext;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.tracking.EventBuilder;
import com.elderix.sdk.tracking.EventKey;
import com.elderix.sdk.tracking.EventSource;
import com.elderix.sdk.tracking.EventTracker;
import com.elderix.sdk.util.DeviceInfo;
import com.elderix.sdk.util.DeviceUtils;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.FetchChecker;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.PowerState;
import com.elderix.sdk.util.StorageUtil;
import com.torrobex.sdk.ScheduleReceiver;

import java.util.Calendar;

import org.json.JSONException;

public final class SessionMessageHandler
  implements MessageCallback
{
  private SdkContext sdkContext = null;
  /**
   * Environment that supplies break settings, placements, the Android context, density and the
   * value compared against the network type.
   */
  private SdkEnvironment dataManager = null;
  private FetchChecker fetchChecker = null;
  
  public SessionMessageHandler(SdkContext paramSdkContext, SdkEnvironment paramSdkEnvironment, FetchChecker paramFetchChecker)
  {
    this.sdkContext = paramSdkContext;
    this.dataManager = paramSdkEnvironment;
    this.fetchChecker = paramFetchChecker;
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
      case SESSION_START: 
      {
        // sessionState 1 marks an open session; SESSION_END sets it to 2.
        this.sdkContext.sessionState = 1;
        EventTracker localEventTracker = this.sdkContext.eventTracker;
        // Location and codec level are gathered before building the OPEN event; a null location or
        // a codec level of -1 leaves those keys out of the payload.
        double[] arrayOfDouble = DeviceUtils.getLastLocation(this.sdkContext.context);
        int k = DeviceInfo.getCodecLevel();
        try
        {
          EventBuilder localEventBuilder = localEventTracker.buildEvent(com.elderix.sdk.tracking.EventType.OPEN, EventSource.APP);
          if (k != -1) {
            localEventBuilder.put(EventKey.DEVICE_LEVEL, k);
          }
          // NO_RETARGETING carries the tracker config's isOnline() value, and the event is marked
          // flagged before it is sent.
          EventBuilder.putValue(localEventBuilder.payload, EventKey.NO_RETARGETING, Boolean.valueOf(localEventTracker.config.isOnline()));
          localEventBuilder.flagged = true;
          if (arrayOfDouble != null)
          {
            localEventBuilder.put(EventKey.LATITUDE, arrayOfDouble[0]);
            localEventBuilder.put(EventKey.LONGITUDE, arrayOfDouble[1]);
          }
          localEventTracker.sendEvent(localEventBuilder);
        }
        catch (JSONException localJSONException)
        {
          // A JSON failure is only logged, so the alarm, refresh and ad-mode steps below still
          // run.
          Logger2.logError(localJSONException);
        }
        // After the OPEN event the background alarm is re-armed, the context refreshed and ad mode
        // reapplied when the SDK is ready.
        scheduleBackgroundFetch();
        this.sdkContext.refresh();
        updateSchedule();
        return;
      }
      case SESSION_END: 
      {
        this.sdkContext.sessionState = 2;
        EventTracker localEventTracker = this.sdkContext.eventTracker;
        // A missing duration reads as 0 and is sent as such.
        int k = localBundle.getInt("duration");
        try
        {
          localEventTracker.sendEvent(localEventTracker.buildEvent(com.elderix.sdk.tracking.EventType.CLOSE, EventSource.APP).put(EventKey.DURATION, k));
        }
        catch (JSONException localJSONException)
        {
          Logger2.logError(localJSONException);
        }
        // Ad settings are cleared before ad mode is reapplied and the prefetch scheduler is
        // rescheduled with SESSION_END as the cause.
        this.sdkContext.adSettings.clear();
        updateSchedule();
        this.sdkContext.prefetchScheduler.reschedule(EventType.SESSION_END);
        return;
      }
      case TASK_BACKGROUND_FETCH: 
      {
        SdkConfig localSdkConfig = this.dataManager.getBreakSettings();
        if (localSdkConfig != null)
        {
          AdContext localAdContext = localSdkConfig.adContext;
          // Nothing runs unless break settings exist with an adContext that is not disabled.
          if ((localAdContext != null) && (!localAdContext.disabled))
          {
            // On API 19 and up the alarm is a one-shot setExact, so each background fetch has to
            // re-arm it; below 19 the repeating alarm keeps firing without this.
            if (Build.VERSION.SDK_INT >= 19) {
              scheduleBackgroundFetch();
            }
            // Refresh, the battery report and the fetch check all run only while the context is
            // active.
            if (this.sdkContext.isActive())
            {
              this.sdkContext.refresh();
              if ((this.sdkContext.eventTracker != null) && (localAdContext.enabled))
              {
                // remaining storage in MB, -1 when unknown
                int j = -1;
                long l = StorageUtil.getFreeBytes(StorageUtil.getStorageStats(this.sdkContext.context).dir);
                // Example: 1,073,741,824 free bytes divide to 1024 MB; a -1 from getFreeBytes
                // keeps j at -1.
                if (l != -1L) {
                  j = (int)(l / 1024L / 1024L);
                }
                PowerState localPowerState = DeviceUtils.getBatteryStatus(this.sdkContext.context);
                // The BACKGROUND_FETCH event is sent only with a tracker, adContext.enabled set
                // and a readable battery state.
                if (localPowerState != null)
                {
                  EventTracker localEventTracker = this.sdkContext.eventTracker;
                  String str = localPowerState.status.toString();
                  int k = localPowerState.level;
                  try
                  {
                    EventBuilder localEventBuilder = localEventTracker.buildEvent(com.elderix.sdk.tracking.EventType.BACKGROUND_FETCH, EventSource.APP);
                    localEventBuilder.put(EventKey.BATTERY_STATUS, str);
                    localEventBuilder.put(EventKey.BATTERY_LEVEL, k);
                    localEventBuilder.put(EventKey.REMAINING_SPACE, j);
                    localEventTracker.sendEvent(localEventBuilder);
                  }
                  catch (JSONException localJSONException)
                  {
                    Logger2.logError(localJSONException);
                  }
                }
              }
              // When FetchChecker declines a fetch for this density, network level and adContext,
              // ad mode is reapplied instead.
              if (!FetchChecker.shouldFetch(this.dataManager.getDensity(), this.sdkContext.level, this.sdkContext.context, localAdContext)) {
                updateSchedule();
              }
            }
          }
        }
        return;
      }
      case PRELOAD_PROCESS: 
      {
        String[] arrayOfString = localBundle.getStringArray("placement");
        // Without a placement array nothing is reported or prefetched.
        if (arrayOfString == null) {
          return;
        }
        int[] arrayOfInt = localBundle.getIntArray("preload_count");
        // Only requests with is_internal 0, which is also the value when the key is missing, are
        // reported.
        if (localBundle.getInt("is_internal") == 0)
        {
          EventTracker localEventTracker = this.sdkContext.eventTracker;
          try
          {
            EventBuilder localEventBuilder = localEventTracker.buildEvent(com.elderix.sdk.tracking.EventType.PRELOAD, EventSource.ADREQ);
            // One builder is reused and sent once per placement with that placement's count; a
            // null or shorter count array gives -1, so placements [a, b] with counts [3] send a
            // with 3 and b with -1.
            for (int k = 0; k < arrayOfString.length; k++)
            {
              localEventBuilder.put(EventKey.PLACEMENT, arrayOfString[k]);
              if ((arrayOfInt != null) && (k < arrayOfInt.length)) {
                localEventBuilder.put(EventKey.COUNT, arrayOfInt[k]);
              } else {
                localEventBuilder.put(EventKey.COUNT, -1);
              }
              localEventTracker.sendEvent(localEventBuilder);
            }
          }
          catch (JSONException localJSONException)
          {
            Logger2.logError(localJSONException);
          }
        }
        // Every placement is then looked up regardless of reporting; unknown names are skipped and
        // known ones start a prefetch by group name.
        int j = arrayOfString.length;
        int i = 0;
        while (i < j)
        {
          String str = arrayOfString[i];
          PlacementGroup localPlacementGroup = this.dataManager.getPlacement(str);
          if (localPlacementGroup != null) {
            this.sdkContext.prefetchScheduler.startPrefetchOnly(localPlacementGroup.name);
          }
          i++;
        }
        return;
      }
      case AD_MODE_CHANGED: 
      {
        SdkContext localSdkContext = this.sdkContext;
        // Ad mode is disabled only when the controller reports it is not enabled; otherwise
        // nothing changes.
        if (!localSdkContext.adModeController.isEnabled()) {
          localSdkContext.adModeController.disable();
        }
        return;
      }
      case CONNECTIVITY_ACTION: 
      {
        int i = AppConfig.getNetworkType(this.dataManager.getContext());
        Logger2.logInfo("Update network status [%s]", new Object[] { AppConfig.getNetworkName(i) });
        // A NETWORK_CHANGED bundle with the new type is posted through persistentStore.onEvent
        // only when it differs from the environment's getOrientation() value, using the same type
        // and network_type keys NetworkChangeHandler reads.
        if (this.dataManager.getOrientation() != i)
        {
          Bundle localBundle2 = new Bundle();
          localBundle2.putInt("type", EventType.NETWORK_CHANGED.ordinal());
          localBundle2.putInt("network_type", i);
          this.sdkContext.persistentStore.onEvent(localBundle2);
        }
        break;
      }
      case NETWORK_CHANGED: 
      case DATA_SERVING_CFG_CHANGED: 
      case DATA_ADLIST_CHANGED: 
      case DATA_PH_CFG_CHANGED: 
      case DATA_ASSET_READY: 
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
  
  /**
   * Reapplies ad mode, but only once the SDK reports ready; used by the session start, session end
   * and background fetch branches.
   */
  private void updateSchedule()
  {
    if (this.sdkContext.isSdkReady()) {
      this.sdkContext.adModeController.apply();
    }
  }
  
  /**
   * Arms the alarm that broadcasts to ScheduleReceiver; called on session start and, on API 19 and
   * up, on each background fetch.
   */
  public final void scheduleBackgroundFetch()
  {
    Intent localIntent = new Intent(this.sdkContext.context, ScheduleReceiver.class);
    // The same component, request code 0 and flags 0 give a matching PendingIntent on each call,
    // so the cancel below removes the previous alarm before a new one is set.
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(this.sdkContext.context, 0, localIntent, 0);
    AlarmManager localAlarmManager = (AlarmManager)this.sdkContext.context.getSystemService("alarm");
    if ((localAlarmManager != null) && (localPendingIntent != null))
    {
      localAlarmManager.cancel(localPendingIntent);
      // Missing settings or a null or disabled adContext leave the alarm cancelled.
      SdkConfig localSdkConfig = this.dataManager.getBreakSettings();
      if (localSdkConfig == null) {
        return;
      }
      AdContext localAdContext = localSdkConfig.adContext;
      if ((localAdContext != null) && (!localAdContext.disabled))
      {
        long l = localAdContext.intervalMillis;
        if (Calendar.getInstance() != null) {
          if (Build.VERSION.SDK_INT >= 19) {
            // Type 0 is RTC_WAKEUP; with an interval of 3,600,000 ms the exact alarm fires one
            // hour after now, while below API 19 the repeating alarm starts now and repeats every
            // interval.
            localAlarmManager.setExact(0, Calendar.getInstance().getTimeInMillis() + l, localPendingIntent);
          } else {
            localAlarmManager.setRepeating(0, Calendar.getInstance().getTimeInMillis(), l, localPendingIntent);
          }
        }
      }
    }
  }
}
