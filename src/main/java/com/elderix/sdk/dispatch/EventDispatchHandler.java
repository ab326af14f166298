/*
 * Routes SDK lifecycle and task messages: each Message's Bundle holds an EventType ordinal under
 * "type", and the switch acts on the shared SdkContext, the AdRepository or the executor. Any
 * throwable raised while handling, including a bad ordinal or bad JSON, is caught and reported, so
 * it never leaves handleMessage.
 */
package com.elderix.sdk.dispatch;

import android.os.Bundle;
import android.os.Message;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.MessageCallback;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.tracking.EventSource;
import com.elderix.sdk.tracking.EventTracker;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.Logger2;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * SDK lifecycle and task messages: start-up, shutdown, ad preview and download traffic.
 */
public final class EventDispatchHandler implements MessageCallback {
  private final SdkContext sdkContext;
  private final AdRepository repository;
  private final ExecutorService executor;

  public EventDispatchHandler(SdkContext sdkContext, AdRepository repository, ExecutorService executor) {
    this.sdkContext = sdkContext;
    this.repository = repository;
    this.executor = executor;
  }

  @Override
  public final void handleMessage(Message message) {
    try {
      Bundle data = message.getData();
      // The int is an index into EventType.values(), so the sender and the enum order must agree;
      // a missing key reads as 0, which selects the first constant, and an out-of-range value
      // throws into the catch below.
      switch (EventType.values()[data.getInt("type")]) {
      case SDK_INIT:
        // Pending tracking urls are sent again and the configs are brought up to date.
        this.sdkContext.scheduleTracking();
        this.sdkContext.refresh();
        break;
      case SDK_FINI:
      case SDK_SHUT_DOWN:
        // TrackingEventHandler checks this flag, so once it is set, tracking resends stop;
        // prefetching is paused as well.
        this.sdkContext.shutdown = true;
        this.sdkContext.prefetchScheduler.pause();
        break;
      case TASK_ADPREVIEW:
        // Preview runs in test mode: the configs are fetched again so the preview campaigns come
        // down.
        this.repository.testMode = true;
        this.sdkContext.configUpdater.forceUpdate();
        break;
      case TASK_DOWNLOAD_PREVIEW_OK:
        Logger2.log("Preview ad ready: %s", new Object[] { data.getString("ADPROFILE") });
        break;
      case TASK_SNAPSHOT:
        // The snapshot write is handed to the executor so the file work does not run on this
        // handler's thread.
        this.executor.execute(new Runnable() {
          @Override
          public final void run() {
            sdkContext.campaignRepository.saveSnapshot();
          }
        });
        break;
      case SDK_DOWNLOAD_TRAFFIC:
        // Without "props" nothing is sent; a props string that is not valid JSON throws
        // JSONException, which the catch reports.
        if (data.containsKey("props")) {
          EventTracker tracker = this.sdkContext.eventTracker;
          tracker.sendEvent(tracker.buildEvent(com.elderix.sdk.tracking.EventType.TRAFFIC, EventSource.APP)
              .putAll(new JSONObject(data.getString("props"))));
        }
        break;
      default:
        break;
      }
    } catch (Throwable t) {
      // Catching Throwable means one bad message cannot end the thread running this handler; the
      // error is reported together with the persistent store.
      ErrorReporter.report(this.sdkContext.persistentStore, t);
    }
  }
}
