/*
 * Keeps ads for one placement preloaded and serves them. An AdBreakTracker decides how many more
 * ads the break needs. setup resolves the placement and serving config and picks the tracker from
 * the break type. preloadNext then asks SdkCore to preload min(remaining, maxPreload) ads and
 * reposts itself on the main looper until timeout passes. requestAd and preloadAd drop any pending
 * retry, rerun setup when invalid, fetch an ad and record it on the tracker. cancel ends all of
 * this for good. The public methods and the posted task lock the same monitor.
 */
package com.elderix.sdk.config2;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.elderix.sdk.adbreak.AdBreakTracker;
import com.elderix.sdk.adbreak.DurationAdBreakTracker;
import com.elderix.sdk.adbreak.MaxAdBreakTracker;
import com.elderix.sdk.adbreak.NonSkippableAdBreakTracker;
import com.elderix.sdk.adbreak.PlayCountAdBreakTracker;
import com.elderix.sdk.cache.AdRecord;
import com.elderix.sdk.cache.RetryConfig;
import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.context.AdLoadListener;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.PlacementGroups;
import com.elderix.sdk.util.Logger2;
import com.torrobex.sdk.CEAdBreak;

public final class Preloader {
  private Context context;
  private Handler handler;
  private SdkCore manager;
  private SdkConfig serving;
  private PlacementGroups hierarchy;
  private String placement;
  private String adUnitId;
  private String[] placements;

  boolean debug;
  public boolean valid;
  /**
   * Set only by cancel and never cleared.
   */
  boolean canceled;
  /**
   * True while preloadTask is posted, so cancelScheduled knows whether to remove it.
   */
  boolean scheduled;
  boolean autoRetry;
  private boolean longDelay;
  public boolean useAdBreak;
  /**
   * elapsedRealtime of the last preload run; runs less than a second later are dropped.
   */
  private long lastRunTime;
  /**
   * Zero until the first repost; retries stop once now exceeds it by more than timeout.
   */
  private long firstRunTime;
  private long timeout;
  private int maxPreload;

  public CEAdBreak adBreak;
  public AdBreakTracker adapter;

  private Runnable preloadTask;

  public Preloader(Context context, boolean debug) {
    this.context = null;
    this.handler = null;
    this.manager = null;
    this.serving = null;
    this.hierarchy = null;
    this.placement = null;
    this.adUnitId = null;
    this.placements = null;

    this.debug = false;
    this.valid = false;
    this.canceled = false;
    this.scheduled = false;
    this.autoRetry = true;
    this.longDelay = false;
    this.useAdBreak = false;
    this.lastRunTime = 0;
    this.firstRunTime = 0;
    this.timeout = 60000;
    this.maxPreload = 1;

    this.adBreak = null;
    this.adapter = null;

    // Clears scheduled before calling preloadNext so preloadNext can post this task again.
    this.preloadTask = new Runnable() {
      @Override
      public final void run() {
        try {
          synchronized (Preloader.this) {
            if(Preloader.this.debug) {
              Logger2.logMessage("preloader [" + Preloader.this.scheduled + "][" + Preloader.this.autoRetry + "]");
            }
            Preloader.this.scheduled = false;
            Preloader.this.preloadNext();
          }
        }
        catch(Exception e) {
          Logger2.logException(e);
        }
      }
    };

    this.context = context;
    this.debug = debug;

    this.manager = SdkCore.getInstance(this.context);
    // Bound to the main looper, so preloadTask always runs on the main thread.
    this.handler = new Handler(this.context.getMainLooper());
  }

  public final synchronized void preload(String placementName) {
    int SETUP_ERR = this.setup(placementName, null, 0);

    // 0 means setup succeeded
    if (SETUP_ERR == 0)
      this.preloadNext();
  }

  /**
   * Returns 0 on success, otherwise an error code: 6 for a null or unknown placement, 7 when
   * canceled, 12 when the serving config or its placement settings are missing, 11 when not
   * serving, 5 when placement groups are not loaded, 15 when no tracker matches the break type.
   * valid is false after every failure except 7.
   */
  private int setup(String placementName, CEAdBreak adBreak, long timeout) {
    if(this.debug)
      Logger2.logFormat("setup");

    if(placementName == null) {
      this.valid = false;

      if(this.debug)
        Logger2.logMessage("placement is null");
      return 6;
    }

    this.placement = placementName;

    // The given break is kept only when useAdBreak is set; otherwise the default break below is
    // built.
    if(this.useAdBreak)
      this.adBreak = adBreak;
    else
      this.adBreak = null;

    if(this.canceled) {
      if(this.debug)
        Logger2.logMessage("is canceled");
      return 7;
    }

    this.serving = this.manager.getAdConfig();

    // hierarchy keeps its previous value when the engine is null.
    if(null != this.manager.engine) {
      this.hierarchy = this.manager.engine.placementGroups;
    }

    if(this.serving == null || this.serving.placementSettings == null) {
      this.valid = false;

      if(this.debug)
        Logger2.logMessage("config not ready");
      return 12;
    }

    if(!this.serving.isServing()) {
      this.valid = false;

      if(this.debug)
        Logger2.logMessage("ad not serving");
      return 11;
    }

    if(this.hierarchy == null) {
      this.valid = false;

      if(this.debug)
        Logger2.logMessage("hierarchy not ready");
      return 5;
    }

    PlacementGroup p = this.manager.getPlacement(this.placement);
    if(p == null) {
      if(this.debug)
        Logger2.logMessage("invalid placement");
      this.valid = false;
      return 6;
    }
    else {
      this.adUnitId = p.name;
      this.maxPreload = this.serving.placementSettings.getSetting(p.name).maxPreload;

      if(this.debug) Logger2.logFormat("max preload [" + this.maxPreload + "]");

      // Type 1 maps to NonSkippableAdBreakTracker in the switch below.
      if(this.adBreak == null) {
        this.adBreak = new CEAdBreak();
        this.adBreak.setType(1);
        this.adBreak.setNonSkippablePeriod(-1L);
      }

      // A negative timeout keeps the current value. preload passes 0, so after preload only the
      // first run reposts; a run 5000 ms later exceeds the timeout.
      if(timeout >= 0) this.timeout = timeout;

      this.adapter = null;

      if(this.adBreak != null) {
        // Any type outside 1 to 4 leaves adapter null, so setup returns 15.
        switch (this.adBreak.getType()) {
          case 1:
            this.adapter = new NonSkippableAdBreakTracker(this.adBreak);
            break;
          case 2:
            this.adapter = new DurationAdBreakTracker(this.adBreak);
            break;
          case 3:
            this.adapter = new MaxAdBreakTracker(this.adBreak);
            break;
          case 4:
            this.adapter = new PlayCountAdBreakTracker(this.adBreak);
        }
      }

      this.valid = this.adapter != null;

      if(this.valid) {
        if(this.debug) Logger2.logFormat("create [" + this.adapter.toString() + "]");

        this.placements = new String[] { this.placement };
        return 0;
      }
      else {
        return 15;
      }
    }
  }

  final void preloadNext() {
    // Does nothing unless setup succeeded, the Preloader is not canceled and the tracker still
    // needs ads.
    if(this.valid && !this.canceled && !this.adapter.isCompleted) {
      SdkCore manager = this.manager;
      long now;

      // While SdkCore is disabled or uninitialized, now is 0, so the one-second check below always
      // returns.
      if(manager.enabled && manager.initialized) {
        now = SystemClock.elapsedRealtime();
      }
      else {
        now = 0;
      }

      // For example, a run 400 ms after the previous one returns without preloading.
      if(now - this.lastRunTime < 1000) {
        return;
      }

      this.lastRunTime = now;

      AdRecord adRecord = this.manager.placementManager.selectAd(this.adUnitId);

      // The selected record's index and timestamp reach the tracker before remainingAds is read.
      this.adapter.setPlaybackStats(adRecord.index, adRecord.timestamp);

      if(this.debug) Logger2.logFormat(this.adapter.toString());

      if(this.adapter.remainingAds == 0) return;

      // For example, three remaining ads with maxPreload 1 preload one ad.
      int finalDep = Math.min(this.adapter.remainingAds, this.maxPreload);

      if(this.debug) {
        Logger2.logFormat("finalDep[" + finalDep + "]");
      }

      this.manager.preloadAds(this.placements, new int[] { finalDep }, 1);

      // The first post sets firstRunTime. With the default 60000 ms timeout and a 5000 ms delay,
      // runs keep reposting for about a minute.
      if(this.firstRunTime == 0 || now - this.firstRunTime <= this.timeout) {
        if(this.autoRetry) {
          this.scheduled = true;
          final long delay = this.longDelay ? 30000L : 5000L;

          this.handler.postDelayed(this.preloadTask, delay);

          if(this.firstRunTime == 0) {
            this.firstRunTime = now;
          }
        }
      }
    }
  }

  final void cancelScheduled() {
    if(this.scheduled) {
      this.handler.removeCallbacks(this.preloadTask);
      this.scheduled = false;
    }
  }

  /**
   * Fetches an ad synchronously after dropping any pending retry. When the Preloader is canceled
   * or setup fails, the error code goes into optConfig.retryCount, so optConfig must be non-null
   * then. A fetched ad is recorded on the tracker.
   */
  public final synchronized Ad2 requestAd(String cookie, int cookiePlaycount, RetryConfig optConfig) {
    this.cancelScheduled();

    int SETUP_ERR = 0;

    if(this.canceled) {
      SETUP_ERR = 7;
      optConfig.retryCount = SETUP_ERR;
    }
    else if(!this.valid) {
      // Reuses the stored placement, break and timeout.
      SETUP_ERR = this.setup(this.placement, this.adBreak, this.timeout);

      if(SETUP_ERR != 0) {
        optConfig.retryCount = SETUP_ERR;
      }
    }

    Ad2 builtAd = null;

    if(this.valid) {
      builtAd = this.manager.placementManager.fetchAd(cookie, this.placement, cookiePlaycount, optConfig);

      if(builtAd != null) {
        this.adapter.recordCompletedAd(builtAd);
      }
    }

    if(this.debug) Logger2.logMessage("request isValid[" + this.valid + "]isCancel[" + this.canceled + "]success[" + (builtAd != null) + "]");

    return builtAd;
  }

  /**
   * Asynchronous counterpart of requestAd. A setup failure is reported as its code through
   * callback.onAdFailed; a canceled Preloader reports 7. Both fetch outcomes drop the pending
   * retry and reach callback only while not canceled.
   */
  public final synchronized void preloadAd(String cookie, long params, int opt, final AdLoadListener callback) {
    if(!this.valid) {
      final int SETUP_ERR = this.setup(this.placement, this.adBreak, this.timeout);

      if(SETUP_ERR != 0) {
        this.cancelScheduled();
        callback.onAdFailed(SETUP_ERR);
        return;
      }
    }

    this.manager.placementManager.fetchAdAsync(cookie, this.placement, opt, new com.elderix.sdk.cache.AdCallback() {
      @Override
      public final void onComplete(Ad2 builtAd) {
        Preloader.this.cancelScheduled();

        if(!Preloader.this.canceled) {
          Preloader.this.adapter.recordCompletedAd(builtAd);
          callback.onAdLoaded(builtAd);
        }
      }

      @Override
      public final void onError(int errorCode) {
        Preloader.this.cancelScheduled();

        if(!Preloader.this.canceled)
          callback.onAdFailed(errorCode);
      }
    }, params);
  }

  /**
   * Permanent: afterwards preloadNext does nothing, requestAd reports 7 and preloadAd reports 7.
   */
  public final synchronized void cancel() {
    this.canceled = true;
    this.autoRetry = false;
    this.cancelScheduled();
    this.valid = false;
    this.context = null;
    this.placement = null;
    this.adBreak = null;
  }
}
