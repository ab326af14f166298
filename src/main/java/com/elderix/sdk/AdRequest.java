/*
 * Runs one ad load from start to outcome and reports it. loadAd2 stamps the request with fresh
 * identifiers, releases the previous ad session and sends an app-request event. On an initialized
 * core it checks the gating rules in canRequest and starts at once. Otherwise it posts an
 * SdkReadyTask and a delayed timeout runnable, which come back through runRequest, isLoadPending
 * and performLoad. startRequest serves a zero timeout synchronously from the preloader and a
 * positive one through a LoadListener, keeping a holder key that cancelHolder and destroy remove
 * from the group queue. Subclasses supply createView, onReady and onError.
 */
package com.elderix.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.elderix.sdk.cache.AdRequestEvent;
import com.elderix.sdk.cache.AdList;
import com.elderix.sdk.cache.AdRequestManager;
import com.elderix.sdk.cache.RetryConfig;
import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.config2.Preloader;
import com.elderix.sdk.config.AdBreakCache;
import com.elderix.sdk.config.AdBreakRule;
import com.elderix.sdk.config.AdConfigEntry;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.handler.CampaignRepository;
import com.elderix.sdk.handler.OwnerReleaseTask;
import com.elderix.sdk.measurement.ias.CounterStore;
import com.elderix.sdk.measurement.ias.IasVideoTracker;
import com.elderix.sdk.ui.ad.BaseAdView;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.format.AdFormat;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.util.StringUtils;
import com.elderix.sdk.util.ThreadUtils;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.CEAdBreak;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AdRequest {
  /**
   * Result codes for the "result" field of reportRequest; other calls pass literal codes such as
   * 14 (no view) and 17 (zero-timeout load off the UI thread), or the preloader's retryCount.
   */
  protected static final int REQUEST_RESULT_OK            = 1;
  protected static final int REQUEST_RESULT_GUARD         = 3;
  protected static final int REQUEST_RESULT_CANCELED      = 7;

  /**
   * Upper bound in milliseconds on the first wait before timeoutRunnable runs while the core is
   * not initialized.
   */
  protected static final int DELAY_LOAD                   = 100;

  protected String  key = "";
  protected int requestCount = 0;

  protected String tag = "";

  protected  Context  context = null;
  protected SdkCore sdkManager = null;

  protected Ad2 adData = null;

  protected String placement = null;
  protected String adCover = null;

  protected String token = null;

  protected String coverUrl = null;

  protected int placeType = 1;

  protected Rect visibleRect = new Rect();

  /**
   * Event types already tracked for the current ad; trackEvent uses it to tell first sends from
   * repeats, and loadAd2 clears it when it releases the previous session.
   */
  protected Set<EventType> sentTrackingEvents = new HashSet<EventType>();

  protected WeakReference<View> viewRef = null;

  /**
   * Queue key built in startRequest as key_placement_placeType; with key "", placement "home" and
   * placeType 1 it is "_home_1". It is matched against queue entry ids in cancelHolder.
   */
  private String holderKey = null;

  protected BaseAdView adSession = null;
  protected String sessionId = null;
  protected int networkId = -1;

  protected int sequence = -1;
  protected int cuePointType;

  protected Handler handler = null;

  protected long timeoutMillis = 0;
  protected long requestTime = 0;

  /**
   * Taken from SdkCore.now() on each load and copied into the app-request event, every ad-request
   * report and every tracking event, so all of them share one value per load.
   */
  protected long appRequestToken = -1;

  protected Preloader timeoutHandler = null;
  protected  Runnable timeoutRunnable;

  protected ViewGroup     adContainer = null;

  /**
   * Set once a load reaches an outcome; while it is false and the timeout is positive, destroy and
   * the next startRequest cancel the pending holder.
   */
  protected  boolean requestFinished = false;
  protected  boolean destroyed = false;
  protected boolean errorReported = false;

  protected boolean testMode = false;

  protected boolean trackingEnabled = true;

  protected  int  adBreakType;
  protected  long adBreakValue;

  protected int seqNo;

  /**
   * Captured at construction and printed first by toString.
   */
  protected int pid = android.os.Process.myPid();


  /**
   * Keeps the passed context only when IasVideoTracker reports support, otherwise its application
   * context. With a null context, sdkManager and timeoutHandler stay null, and loadAd2 then fails
   * with error 110.
   */
  public AdRequest(Context context, String placement_name) {
    // Created before the context check, so it exists even when the constructor gets a null
    // context.
    this.timeoutRunnable = new TimeoutRunnable(this);

    this.placement = placement_name;

    if(context != null) {
      if(IasVideoTracker.isSupported()) {
        this.context = context;
      }
      else {
        this.context = context.getApplicationContext();
      }

      this.timeoutHandler = new Preloader(this.context, ServerConfig.debugEnabled);

      this.sdkManager = SdkCore.getInstance(this.context);
    }
  }

  /**
   * timeout is in milliseconds; 0 asks for an ad already cached, positive values allow an
   * asynchronous load. Each call bumps requestCount and starts from requestFinished false.
   */
  protected final void loadAd2(long timeout) {
    this.requestFinished = false;
    this.requestCount++;

    // Without a core nothing can be reported, so only onError runs: 110 when the context was null,
    // 102 otherwise. requestFinished is set first, so destroy will not try to cancel a holder.
    if(this.sdkManager == null) {
      this.requestFinished = true;
      if(this.context == null) {
        Logger2.log(this.tag, this + "context is null", new Object[0]);
        onError(new AdError(110, "context is null"));
      }
      else {
        Logger2.log(this.tag, this + "internal error", new Object[0]);
        onError(new AdError(102, "internal error"));
      }
      return;
    }

    // Stage 1
    this.handler.removeCallbacks(timeoutRunnable);

    // Stage 2
    this.requestTime = SystemClock.elapsedRealtime();
    // Negative timeouts are clamped to 0, which selects the synchronous path in startRequest and
    // the immediate failure below when the core is not ready.
    this.timeoutMillis = timeout < 0 ? 0 : timeout;
    this.token = SdkCore.getSdkVersion();
    this.sessionId = this.sdkManager.coreService == null ? "" : this.sdkManager.coreService.getSessionId();
    // Per-placement counter from the core service, or 1 without a service; it is reported as
    // serial_no.
    this.networkId = this.sdkManager.coreService == null ? 1 : this.sdkManager.coreService.incrementCounter(placement);
    this.appRequestToken = SdkCore.now();
    // One more than the preloader adapter's completed count, so a fresh adapter yields 1; also 1
    // when there is no preloader or adapter.
    this.seqNo = (this.timeoutHandler != null && this.timeoutHandler.adapter != null)
        ? this.timeoutHandler.adapter.completedCount + 1 : 1;
    this.sequence = -1;

    // Stage 3 (Reset the status of the previous ad first)
    if(this.adSession != null) {
      // The previous session is hidden and released before the new request, and the sent-event set
      // is cleared so the next ad's events count as first sends again.
      this.adSession.hide();
      this.adSession.release();
      this.adSession = null;

      this.sentTrackingEvents.clear();
    }
    // Ad break type and value come from the preloader's current ad break, -1 when none is set, and
    // are copied into every ad-request report of this load.
    CEAdBreak adBreak = this.timeoutHandler != null ? this.timeoutHandler.adBreak : null;
    this.adBreakType = adBreak != null?adBreak.getType():-1;
    this.adBreakValue = adBreak != null?adBreak.getValue():-1;

    // -1 when there is no ad break or the break has no cue point.
    this.cuePointType
        = (adBreak != null && adBreak.getCuePoint() != null)?adBreak.getCuePoint().getType():-1;

    Logger2.log(this.tag, this + "loadAd timeout: %s", new Object[]{String.valueOf(timeout)});

    // Stage 5 send app request
    if(this.sdkManager.initialized) {
      // The app-request event goes out before the gating checks, so it is sent even when
      // canRequest then rejects the load.
      sendAppRequest(true);

      if(this.canRequest()) {
        this.startRequest();
      }
    }
    else {
      this.sdkManager.postTask(new SdkReadyTask(this));

      // canceled if timeoutMillis is zero
      if(this.timeoutMillis == 0) {
        // A zero timeout cannot wait for the core: the request is finished at once, an
        // SdkTimeoutTask is posted and onError gets code 104, the SDK Init Not Ready message.
        this.requestFinished = true;
        this.sdkManager.postTask(new SdkTimeoutTask(this));
        onError(createError(this.placement, 104, this.testMode));
      }
      else {
        // Caps the wait at DELAY_LOAD: a timeout of 40 gives a delay of 40, a timeout of 3000
        // gives 100.
        long delay = this.timeoutMillis > DELAY_LOAD ? DELAY_LOAD : this.timeoutMillis;
        Logger2.log(this.tag, this + "loadAd delay: %s", new Object[]{String.valueOf(delay)});
        this.handler.postDelayed(this.timeoutRunnable, delay);
      }
    }
  }

  /**
   * Checks run in a fixed order and the first failure marks the request finished and returns
   * false. createView runs before the destroyed and guard checks, so a view is built even for
   * requests those checks reject.
   */
  private boolean canRequest() {
    // Stage 1 check sdk status (Is SDK enable ?)
    if(!sdkManager.enabled) {
      requestFinished = true;

      Logger2.log(tag, this + "SDK hibernate", new Object[0]);
      onError(createError(placement, 108, testMode));
      return false;
    }

    // Stage 2 check view status
    if(createView() == null) {
      // A null view is reported with result 14 but, unlike the other checks, calls no onError.
      requestFinished = true;
      reportRequest(14, requestTime, networkId, sessionId);
      return false;
    }

    // Stage 3 check is already destroyed
    if(destroyed) {
      requestFinished = true;

      Logger2.log(tag, this + "App destroyed", new Object[0]);

      reportRequest(REQUEST_RESULT_CANCELED, requestTime, networkId, sessionId);
      onError(createError(placement, 112, testMode));
      return false;
    }

    // Stage 4 check guard time
    if(guardTimeEffected(sdkManager, placement)) {
      // A guarded request is reported with REQUEST_RESULT_GUARD and gets code 103, whose message
      // reads No Fill.
      requestFinished = true;

      Logger2.log(tag, this + "Request in guard time", new Object[0]);

      reportRequest(REQUEST_RESULT_GUARD, requestTime, networkId, sessionId);
      onError(createError(placement, 103, testMode));
      return false;
    }

    return true;
  }

  /**
   * The old holder is cancelled only while it is still pending with a positive timeout, and only
   * after an earlier startRequest has set holderKey.
   */
  private void startRequest() {
    if(holderKey != null && timeoutMillis > 0 && !requestFinished) {
      cancelHolder(holderKey);
    }
    holderKey = key + "_" + this.placement + "_" + this.placeType;

    // Stage 1 check real-time
    if(timeoutMillis == 0) {
      // A zero timeout is served synchronously, so it is only allowed on the main thread;
      // elsewhere it fails with 110 and reports result 17.
      if(!ThreadUtils.isMainThread()) {
        onError(new AdError(110, "Error: loadAd(0) MUST be called on the UI thread"));

        Logger2.log(
            tag,
            "Error: loadAd(0) MUST be called on the UI thread",
            new Object[0]);

        reportRequest(17, requestTime, networkId, sessionId);
        return;
      }

      // Used as an out-parameter: when requestAd returns null, retryCount holds the failure code
      // that is reported as-is and mapped by createErrorWithTime, e.g. 9 becomes error 105 and 10
      // becomes 100.
      RetryConfig rc = new RetryConfig();
      adData = timeoutHandler.requestAd(holderKey, placeType, rc);
      requestFinished = true;
      if(adData != null) {
        Logger2.log(tag, this + "loadAd on ready", new Object[0]);

        reportRequest(REQUEST_RESULT_OK, requestTime, networkId, sessionId);
        onReady();
        return;
      }

      Logger2.log(tag, this + "loadAd on failed , result: %d", new Object[]{Integer.valueOf(rc.retryCount)});

      reportRequest(rc.retryCount, requestTime, networkId, sessionId);
      onError(createErrorWithTime(placement, rc.retryCount, 0, testMode));
    }
    else {
      // Stage 2 request ad
      timeoutHandler.preloadAd(holderKey, timeoutMillis, placeType, new LoadListener(this));
    }
  }

  // entry points for SdkReadyTask and TimeoutRunnable, which finish a load queued before the SDK was ready
  static void runRequest(AdRequest request, boolean isRequest) {
    // Static helpers let the task classes reach private state and methods without a public API.
    request.sendAppRequest(isRequest);
  }

  /**
   * Lets a delayed task skip a request that already reached an outcome.
   */
  static boolean isLoadPending(AdRequest request) {
    return !request.requestFinished;
  }

  /**
   * Runs the same gating and start that loadAd2 runs on an initialized core.
   */
  static void performLoad(AdRequest request) {
    if(request.canRequest()) {
      request.startRequest();
    }
  }

  /**
   * Does nothing when isRequest is false. Otherwise it resolves the placement's ad break rule and
   * dispatches an APP_REQUEST bundle with code 1.
   */
  private void sendAppRequest(boolean isRequest) {
    if(isRequest) {
      SdkCore core = this.sdkManager;
      long requestToken = this.appRequestToken;
      String placementName = this.placement;

      // look up the ad break settings by placement, then by placement group
      AdConfigEntry breakEntry = null;
      // The break lookup needs a preloader that uses ad breaks and a core that is enabled and
      // initialized; otherwise breakEntry stays null.
      if(this.timeoutHandler != null && this.sdkManager != null && this.timeoutHandler.useAdBreak) {
        if(this.sdkManager.enabled && this.sdkManager.initialized) {
          PlacementGroup group = this.sdkManager.getPlacement(placementName);
          if(this.sdkManager.engine != null && this.sdkManager.engine.getSdkConfig() != null) {
            SdkConfig config = this.sdkManager.engine.getSdkConfig();
            if(config.adBreakCache != null) {
              AdBreakCache cache = config.adBreakCache;
              AdConfigEntry placementEntry = placementName != null ? cache.placementBreaks.get(placementName) : null;
              // A placement entry wins. The group entry is used only when the placement has none
              // and belongs to a group with a name.
              if(placementEntry == null && group != null) {
                if(group.name != null) {
                  breakEntry = cache.groupBreaks.get(group.name);
                }
              }
              else {
                breakEntry = placementEntry;
              }
            }
          }
        }
      }

      String adBreaks;
      // An empty string means no rule was found, while "[]" means a rule exists without break
      // JSON.
      if(breakEntry != null && breakEntry.adRule != null) {
        AdBreakRule rule = breakEntry.adRule;
        adBreaks = rule.adBreakJson != null ? rule.adBreakJson.toString() : "[]";
      }
      else {
        adBreaks = "";
      }

      // Nothing is dispatched when the core is disabled or has no dispatcher, though the lookup
      // above has already run.
      if(!core.enabled || core.eventDispatcher == null) {
        return;
      }

      Bundle bundle = new Bundle();
      bundle.putInt("type", com.elderix.sdk.cache.EventType.APP_REQUEST.ordinal());
      bundle.putLong("app_req_token", requestToken);
      bundle.putString("placement", placementName);
      bundle.putString("ad_breaks", adBreaks);
      bundle.putLong("", -1L);
      bundle.putInt("code", 1);
      core.eventDispatcher.dispatch(bundle);
    }
  }

  /**
   * Only the first call acts: it cancels a pending holder, cancels the preloader, drops the
   * context and sets destroyed. A later load that gets a view from createView then fails in
   * canRequest with 112.
   */
  public final void destroy() {
    Logger2.log(this.tag, this + " call destroy", new Object[0]);

    if(!this.destroyed) {
      if(timeoutMillis > 0 && !requestFinished) {
        cancelHolder(holderKey);
      }

      if(this.timeoutHandler != null) {
        this.timeoutHandler.cancel();
      }

      this.context = null;

      this.destroyed = true;
    }
  }

  /**
   * Removes this request's entry, matched by adId equal to holderKey, from its placement group's
   * queue while holding the lock on the groups map. A placement without a group, or a group
   * without a queue, is left alone.
   */
  private void cancelHolder(String holderKey) {
    if(holderKey != null) {
      AdRequestManager manager = this.sdkManager.placementManager;
      String placementName = this.placement;

      synchronized(manager.groups) {
        PlacementGroup group = manager.sdk.findPlacementGroup(placementName);
        if(group == null) {
          return;
        }

        String groupName = group.name;
        if(!manager.groups.containsKey(groupName)) {
          return;
        }

        AdList queue = manager.groups.get(groupName);
        if(queue.size() > 0) {
          Iterator<com.elderix.sdk.model.AdRequest> iterator = queue.ads.iterator();
          boolean removed;
          while(true) {
            if(!iterator.hasNext()) {
              removed = false;
              break;
            }
            com.elderix.sdk.model.AdRequest entry = iterator.next();
            if(entry.adId.equals(holderKey)) {
              // Only the first matching entry is removed, and the loop breaks right after.
              queue.ads.remove(entry);
              removed = true;
              break;
            }
          }

          if(ServerConfig.debugEnabled) {
            Logger2.debug("cancel holder[" + removed + "" + holderKey + "] remain[" + queue.size() + "]");
          }

          // the last holder of the group is gone
          if(queue.size() == 0 && removed) {
            // The release task is handed to the repository thread rather than run here under the
            // groups lock.
            CampaignRepository repository = manager.context.campaignRepository;
            repository.runOnRepositoryThread(new OwnerReleaseTask(repository, groupName));
          }
        }
      }
    }
  }

  @Override
  public String toString() {
    // Prefix for every log line in this class; after Key the values carry no labels, so they are
    // read by position.
    StringBuilder sb = new StringBuilder();
    sb.append("pid[").append(pid).append("]");
    sb.append(Thread.currentThread().getId()).append("]");
    sb.append("Key[").append(key).append("]");
    sb.append(this.getAdType()).append("]");
    sb.append(this.isAdAvailable()).append("]");
    sb.append(this.token).append("]");
    sb.append(this.requestFinished).append("]");
    sb.append(this.destroyed).append("]");
    sb.append(this.requestCount).append("]");
    sb.append(this.placement).append("]");
    sb.append(this.testMode).append("]");
    sb.append(this.context == null).append("]");
    sb.append(this.errorReported).append("]");
    sb.append("=> ");
    return sb.toString();
  }

  /**
   * Returns a local file path, not a URL: the storage base path joined with the cover image's file
   * name. It returns null with no ad or no cover asset, and expects the cover asset to be an
   * ImageAsset.
   */
  public final String getCoverUrl(Context context) {
    if(adData == null) return null;
    Asset asset = adData.getAsset(AdField.COVER);
    if(asset == null) return null;

    String fileName = ((ImageAsset)asset).fileName;
    return StorageUtil.getInstance(context).basePath + fileName;
  }

  protected abstract Object createView();
  protected abstract void onReady();
  protected abstract void onError(AdError error);

  /**
   * Maps a public error code to its message; any code not listed, including 103, 105 and 106,
   * becomes 103 with the No Fill message. For ("home", 108, true) it gives 108 and "Request Test
   * AD(home), SDK hibernate".
   */
  public static AdError createError(String placement, int resultCode, boolean testMode) {
    if(placement == null) placement = "";

    String type = testMode ? "Test " : "";

    String message;
    switch(resultCode) {
      case 100:
        message = String.format("Request %sAD(%s), Network Error", type, placement);
        break;

      case 101:
        message = String.format("Request %sAD(%s), Server Error", type, placement);
        break;

      case 102:
        message = String.format("Request %sAD(%s), Internal Error", type, placement);
        break;

      case 104:
        message = String.format("Request %sAD(%s), SDK Init Not Ready Error", type, placement);
        break;

      case 107:
        message = String.format("Request %sAD(%s), Ad Not Serving Error", type, placement);
        break;

      case 108:
        message = String.format("Request %sAD(%s), SDK hibernate", type, placement);
        break;

      case 109:
        message = String.format("Request %sAD(%s), storage space not enough", type, placement);
        break;

      case 110:
        message = String.format("Request %sAD(%s), context is null", type, placement);
        break;

      case 111:
        message = String.format("Request %sAD(%s), AD render error", type, placement);
        break;

      case 112:
        message = String.format("Request %sAD(%s), APP canceled this request", type, placement);
        break;

      default:
        resultCode = 103;
        message = String.format("Request %sAD(%s), No Fill Error", type, placement);
        break;
    }

    return new AdError(resultCode, message);
  }

  /**
   * Turns an internal result code into a public error code and a message stamped with
   * elapsedRealTime; 4, 5 and 12 all map to 104, and unknown codes map to 103. For ("home", 9, 0,
   * false) it gives 105 and "Request AD(home), timeout for 0 milliseconds".
   */
  public static AdError createErrorWithTime(String placement, int code, long elapsedRealTime, boolean testMode) {
    if(placement == null) placement = "";

    String type = testMode ? "Test " : "";

    int errorCode;
    String message;
    switch (code){
      case 4:
      case 5:
      case 12:
        errorCode = 104;
        message = String.format("Request %sAD(%s)(%d), SDK Init Not Ready Error", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 6:
        errorCode = 106;
        message = String.format("Request %sAD(%s)(%d), invalid placement", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 7:
        errorCode = 112;
        message = String.format("Request %sAD(%s)(%d), APP canceled this request", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 8:
        errorCode = 108;
        message = String.format("Request %sAD(%s)(%d), SDK hibernate", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 9:
        errorCode = 105;
        message = String.format("Request %sAD(%s), timeout for %d milliseconds", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 10:
        errorCode = 100;
        message = String.format("Request %sAD(%s)(%d), Network Error", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 11:
        errorCode = 107;
        message = String.format("Request %sAD(%s)(%d), Ad Not Serving Error", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 13:
        errorCode = 109;
        message = String.format("Request %sAD(%s)(%d), storage space not enough", type, placement, Long.valueOf(elapsedRealTime));
        break;

      case 15:
        errorCode = 102;
        message = String.format("Request %sAD(%s)(%d), internal error", type, placement, Long.valueOf(elapsedRealTime));
        break;

      default:
        errorCode = 103;
        message = String.format("Request %sAD(%s)(%d), No Fill Error", type, placement, Long.valueOf(elapsedRealTime));
        break;
    }

    return new AdError(errorCode, message);
  }

  /**
   * True only when an ad is loaded, tracking is enabled, the core is enabled and its campaign
   * repository agrees that this ad id can still be delivered for the placement.
   */
  public final boolean isAdAvailable() {
    if(this.adData != null && this.trackingEnabled) {
      SdkCore core = this.sdkManager;
      if(core.enabled && core.coreService != null) {
        SdkContext manager = core.coreService;
        if(manager.campaignRepository != null) {
          return manager.campaignRepository.canDeliver(this.placement, this.adData.adId);
        }
        return false;
      }
      return false;
    }
    return false;
  }

  public final String getAdId() {
    if(this.adData == null) return null;
    return this.adData.adId;
  }

  public final String getPlacement() {
    return this.placement;
  }

  public final String getToken() {
    return this.token;
  }

  public final int getPlaceType() {
    return this.placeType;
  }

  public final long getAppRequestToken() {
    return this.appRequestToken;
  }

  public final int getSeqNo() {
    return this.seqNo;
  }

  public final int getAdBreakType() {
    return this.adBreakType;
  }

  public final long getAdBreakValue() {
    return this.adBreakValue;
  }

  /**
   * Returns the session's viewable time value, or -1 when no session is attached.
   */
  public final long getNetworkId() {
    return this.adSession != null?this.adSession.viewableTimeValue:-1;
  }

  /**
   * Stores the value as the session's viewable time; ignored without a session.
   */
  public final void setSequence(long viewableTime) {
    if(this.adSession != null) {
      this.adSession.setViewableTime(viewableTime);
    }
  }

  public final int getCuePointType() {
    return this.cuePointType;
  }

  /**
   * How far this ad has played at its cue point, -1 before it plays.
   */
  public final long getCuePointProgressTime() {
    // The value is the session's elapsed time, read through getSequence.
    return getSequence();
  }

  /**
   * The cue point's first mid-roll parameter (seconds or percent), -1 without one.
   */
  public final long getCuePointValue() {
    CEAdBreak adBreak = this.timeoutHandler != null ? this.timeoutHandler.adBreak : null;
    java.util.List<Long> params = adBreak != null && adBreak.getCuePoint() != null ? adBreak.getCuePoint().getMidParams() : null;
    // Only the first mid-roll parameter is returned; params [30, 60] give 30.
    return params != null && !params.isEmpty() ? params.get(0) : -1L;
  }

  public final long getSequence() {
    // Returns the session's elapsed time value, or -1 when no session is attached.
    return this.adSession != null?this.adSession.elapsedTimeValue:-1;
  }

  public final void setTimeout(long elapsedTime) {
    // Stores the value as the session's elapsed time; ignored without a session.
    if(this.adSession != null) {
      this.adSession.setElapsedTime(elapsedTime);
    }
  }

  public final long getTotalFileSize() {
    if(adData == null) {
      Logger2.log("", "getTotalFileSize data is null", new Object[0]);
      return 0;
    }
    // destroy clears the context, so a destroyed request always reports 0 here.
    if(context == null) {
      Logger2.log("", "getTotalFileSize context is null", new Object[0]);
      return 0;
    }

    return adData.getTotalFileSize(context);
  }

  public final boolean isValid() {
    if(adData == null) return false;
    // False when no ad is loaded; otherwise it depends on whether AdFormat supports the ad's
    // format name.
    return AdFormat.isSupported(adData.getFormatName());
  }

  public final int getAdType() {
    if(adData != null) {
      return adData.getType();
    }

    return 0;
  }

  public final String getClickUrl() {
    if(adData != null) {
      // Reads the click trigger stored under the "*" key; null when there is no ad or no such
      // trigger.
      TriggerResponse response = adData.getTrigger("*", EventType.CLICK);
      if (null != response) {
        return response.getUrl();
      }
    }

    return null;
  }

  /**
   * Guarded means the last recorded request time for the placement, or failing that for its group,
   * is closer to now than the guard time. With a guard of 60000 ms and a last request 20000 ms ago
   * it returns true; a guard of 0 or no recorded time returns false.
   */
  private boolean guardTimeEffected(SdkCore sdkManager, String placementName) {
    // without an enabled store the request is treated as guarded
    if(!sdkManager.enabled || sdkManager.adPreloader == null || sdkManager.engine == null) {
      return true;
    }

    boolean isOnGuardTime = false;

    CounterStore store = sdkManager.adPreloader;
    // A suspended store skips the check, so the request passes.
    if(!store.store.suspended) {
      PlacementGroup ps = StringUtils.isEmpty(placementName) ? null : store.store.findPlacementGroup(placementName);
      if(ps != null && ps.name != null) {
        String adName = ps.name;
        long guardTimeMilliseconds = 0;
        SdkConfig config;
        if(store.store != null && (config = SdkCore.getInstance(store.context).getAdConfig()) != null) {
          // The placement's own guard time wins; the group's is read only when the placement's is
          // 0.
          guardTimeMilliseconds = config.getPlacementGuardTime(placementName);
          if(guardTimeMilliseconds == 0) {
            guardTimeMilliseconds = config.getGroupGuardTime(adName);
          }
        }
        if(guardTimeMilliseconds != 0) {
          long lastRequestTime
              = store.getCounter(CounterStore.joinKey(adName, placementName));
          if(lastRequestTime <= 0) {
            lastRequestTime = store.getCounter(CounterStore.joinKey(adName, null));
          }

          // Math.abs counts a recorded time ahead of the current clock by its distance too.
          long timeDiff = Math.abs(System.currentTimeMillis() - lastRequestTime);
          if(lastRequestTime > 0 && timeDiff < guardTimeMilliseconds) {
            isOnGuardTime = true;
          }
        }
      }
    }

    return isOnGuardTime;
  }

  /**
   * Dispatches an AD_REQUEST bundle with the result code and the time elapsed since
   * requestStartTime, only when the core is enabled and has a dispatcher. The networkId and
   * sessionId parameters shadow the fields of the same name.
   */
  protected final void reportRequest(int event, long requestStartTime,  int networkId, String sessionId) {
    if(sdkManager == null) return;
    SdkCore core = sdkManager;
    if(core.enabled && core.eventDispatcher != null) {
      Bundle bundle = new Bundle();
      bundle.putInt("type", com.elderix.sdk.cache.EventType.AD_REQUEST.ordinal());
      bundle.putString("placement", placement);
      bundle.putInt("place", placeType);
      bundle.putString("token", token);
      bundle.putInt("result", event);
      bundle.putLong("elapsed_time", SystemClock.elapsedRealtime() - requestStartTime);
      bundle.putInt("serial_no", networkId);
      bundle.putString("app_session", sessionId);
      bundle.putLong("app_req_token", appRequestToken);
      bundle.putInt("seq_no", seqNo);
      bundle.putInt("ad_break_type", adBreakType);
      bundle.putLong("ad_break_value", adBreakValue);
      core.eventDispatcher.dispatch(bundle);
    }
  }

  /**
   * Each send method stores the token first, because trackEvent copies this.token into the event
   * and passes it to trackTrigger.
   */
  protected final boolean sendImpression(String token) {
    this.token = token;
    return this.trackEvent(EventType.IMPRESSION);
  }

  protected final boolean sendViewableImpression(String token) {
    this.token = token;
    return this.trackEvent(EventType.VIEWABLE_IMPRESSION);
  }

  /**
   * Sends CLICK_TRACKING and then CLICK, and returns only the CLICK result.
   */
  protected final boolean sendClick(String token) {
    this.token = token;
    this.trackEvent(EventType.CLICK_TRACKING);
    return this.trackEvent(EventType.CLICK);
  }

  protected final boolean sendMute(String token) {
    this.token = token;
    return this.trackEvent(EventType.MUTE);
  }

  protected final boolean sendUnmute(String token) {
    this.token = token;
    return this.trackEvent(EventType.UNMUTE);
  }

  protected final boolean sendReplay(String token) {
    this.token = token;
    return this.trackEvent(EventType.REPLAY);
  }

  protected final boolean sendProgress(List<String> urls) {
    // Progress and error events use an empty event key and leave the current token unchanged.
    return this.trackEvent("", EventType.PROGRESS, urls, null);
  }

  protected final boolean sendAdError(String errorMsg) {
    return this.trackEvent("", EventType.AD_ERROR, null, errorMsg);
  }

  /**
   * Builds a snapshot of the ad and the current session, hands it to the core's trackTrigger and
   * returns whether it was marked to be sent. It reads adData on every path, so an ad must be
   * loaded.
   */
  private boolean trackEvent(String eventKey,
                             EventType eventType,
                             List<String> urls,
                             String moreInfo) {

    boolean firstTime = false;

    if(!this.sentTrackingEvents.contains(eventType)) {
      this.sentTrackingEvents.add(eventType);
      firstTime = true;
    }

    AdRequestEvent event = new AdRequestEvent();

    event.ad = this.adData;
    event.placeType = this.placeType;
    event.placement = this.placement;
    event.eventKey = eventKey;

    event.token = this.token;
    event.firstTime = firstTime;

    // a repeated event is only sent when the ad allows repeats
    if(firstTime) {
      event.shouldSend = true;
    }
    else if(!this.adData.trackable) {
      event.shouldSend = false;
    }
    else {
      boolean repeat = this.adData.repeatable;
      // These interaction types may repeat even when the ad itself is not repeatable, provided it
      // is trackable.
      switch(eventType) {
        case MUTE:
        case UNMUTE:
        case CLICK:
        case CLICK_TRACKING:
        case PROGRESS:
        case AD_MARKER_CLICK:
          repeat = true;
          break;
        default:
          break;
      }
      event.shouldSend = repeat;
    }

    event.eventType = eventType;
    event.urls = urls;

    // For COMPLETE the event state takes the session's status instead of its state; -1 without a
    // session.
    event.eventState = this.adSession != null
        ? (eventType == EventType.COMPLETE
        ? this.adSession.getStatus()
        : this.adSession.getState())
        : -1;

    event.status = this.adSession != null
        ? this.adSession.getStatus()
        : -1;

    event.formatType = this.adData.getFormatType();

    // The cached JSON is looked up by eventKey followed by the event type.
    event.cachedJson = this.adSession != null
        ? this.adSession.popCachedJson(eventKey + eventType)
        : null;

    event.errorMessage = moreInfo;
    event.appRequestToken = appRequestToken;

    // Session playback values default to -1 when no session is attached.
    event.displayMode = this.adSession != null ? this.adSession.displayModeValue : -1;
    event.videoTime   = this.adSession != null ? this.adSession.videoTimeValue : -1;
    event.endTime     = this.adSession != null ? this.adSession.endTimeValue : -1;
    event.viewableTime = this.adSession != null ? this.adSession.viewableTimeValue : -1;

    event.videoDuration = this.adSession != null ? this.adSession.videoDurationValue : -1;
    event.elapsedTime = this.adSession != null ? this.adSession.elapsedTimeValue : -1;

    this.sdkManager.trackTrigger(this.token, event);

    return event.shouldSend;
  }

  final boolean trackEvent(EventType eventType) {
    // Package-level shortcut with an empty event key, no URLs and no error message.
    return this.trackEvent("", eventType, null, null);
  }
}
