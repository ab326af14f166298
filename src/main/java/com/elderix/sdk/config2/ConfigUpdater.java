/*
 * Refreshes the SDK's remote configuration in one staged run of deferred promises that all carry
 * one shared FlowRecordMap, on which each step records a begin and a result state. Geo info,
 * ad-serving config and placement hierarchy are fetched one after another, since later steps read
 * what earlier ones saved. Then assets, ad-source config with its script follow-up, tag settings
 * and audience user tags run side by side through a DefaultDeferredManager. Each step reports
 * failure by recording FAILED and resolving, not rejecting, so the chain moves on. A handler
 * timeout and a CONFIG_UPDATE_FINISH event to the persistent store mark the end of a run.
 */
package com.elderix.sdk.config2;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.DonePipe;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.jdeferred.multiple.MasterProgress;
import com.elderix.script.ScriptContext;
import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.config.BuildConfig;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.context.AppEnvironment;
import com.elderix.sdk.download2.CacheSpec;
import com.elderix.sdk.download2.JsonCallback;
import com.elderix.sdk.download2.PrefetchItem;
import com.elderix.sdk.download2.PrefetchListener;
import com.elderix.sdk.handler.AdSourceReloadTask;
import com.elderix.sdk.handler.BooleanCallback;
import com.elderix.sdk.handler.CampaignRepository;
import com.elderix.sdk.measurement.ias.MoatAdTracker;
import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.util.DeviceUtils;
import com.elderix.sdk.util.DeviceUtils2;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigUpdater {
  /**
   * Public and never set by the constructor, so it must be assigned before startUpdate or
   * needsUpdate. Nearly every step reads its handler, HTTP requester, campaign repository and
   * persistent store.
   */
  public SdkContext sdk = null;

  AdRepository settings = null;

  AppEnvironment environment = null;

  /**
   * True while a run is in progress; every read and write synchronizes on this instance, so at
   * most one run starts at a time.
   */
  boolean updating = false;

  /**
   * Taken lazily from sdk.handler on the first startUpdate; it carries the timeout task.
   */
  Handler handler = null;

  /**
   * 30 * 1000 = 30000 ms between timeout firings.
   */
  private final int timeoutMs = 30 * 1000;

  /**
   * Fires if a run has not finished within timeoutMs. It dispatches the same CONFIG_UPDATE_FINISH
   * event as a normal finish, but it does not clear updating.
   */
  Runnable timeoutTask = new Runnable() {
    @Override
    public final void run() {
      Bundle config = new Bundle();
      config.putInt("type", EventType.CONFIG_UPDATE_FINISH.ordinal());
      sdk.persistentStore.dispatch(config);

      // Reposts itself, so it fires again every 30000 ms until the final done callback or some
      // other caller removes it from the handler.
      handler.postDelayed(timeoutTask, timeoutMs);
    }
  };

  /**
   * Written only after a run completes while AppConfig.isActive reports the session as active;
   * SystemClock.elapsedRealtime counts from boot, so compare it only with other elapsedRealtime
   * values.
   */
  public long lastUpdateTime = 0;

  public ConfigUpdater(AdRepository configs, AppEnvironment environment) {
    this.settings = configs;
    this.environment = environment;
  }

  /**
   * Starts one update run, or returns at once if one is already running. The chain is wired fully
   * before tcs is resolved, so resolving it begins the geo step. Any exception thrown while
   * setting up is logged; updating is reset and the finish event is still sent, so listeners are
   * not left waiting.
   */
  public final void startUpdate() {
    final ConfigUpdater self = this;

    try {
      // Check and set happen under one lock, so two threads calling together cannot both pass and
      // start two runs.
      synchronized(this) {
        if (this.updating) {
          return;
        }

        this.updating = true;
      }

      if (ServerConfig.debugEnabled) {
        Logger2.debug("Update config begin");
      }

      // Throws NullPointerException if sdk is unset; the outer catch then resets updating.
      if (this.handler == null) {
        this.handler = this.sdk.handler;
      }

      // One record map is shared by every step, including the four that run side by side, so all
      // their results land in the same object.
      final FlowRecordMap flowMap = new FlowRecordMap(this);

      DeferredObject<FlowRecordMap, Object, Object> tcs = new DeferredObject<FlowRecordMap, Object, Object>();
      // Each DonePipe returns the next step's promise, so a step starts only after the one before
      // it has resolved, and it receives the same map.
      tcs.promise().
        then(new DonePipe<FlowRecordMap, FlowRecordMap, Object, Object>() {
          @Override
          public Promise<FlowRecordMap, Object, Object> pipeDone(FlowRecordMap d) {
            return self.fetchGeoInfo(d);
          }
        }).
        then(new DonePipe<FlowRecordMap, FlowRecordMap, Object, Object>() {
          @Override
          public Promise<FlowRecordMap, Object, Object> pipeDone(FlowRecordMap d) {
            return self.fetchAdServingConfig(d);
          }
        }).
        then(new DonePipe<FlowRecordMap, FlowRecordMap, Object, Object>() {
          @Override
          public Promise<FlowRecordMap, Object, Object> pipeDone(FlowRecordMap d) {
            return self.fetchPlacementHierarchy(d);
          }
        }).
        then(new DonePipe<FlowRecordMap, MultipleResults, OneReject, MasterProgress>() {
          // when() resolves once all four promises resolve, and MultipleResults keeps their order.
          // Because none of these steps ever rejects, one failed section does not stop the others.
          @Override
          public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(FlowRecordMap d) {
            DefaultDeferredManager aggregator = new DefaultDeferredManager();
            return aggregator.when(
                    self.fetchAssets(d),
                    self.runAdSourceConfigUpdate(d),
                    self.fetchTagSetting(d),
                    self.fetchAudienceUserTag(d));
          }
        }).
        done(new DoneCallback<MultipleResults>() {
          @Override
          public void onDone(MultipleResults results) {
            // Cancels the pending timeout so it does not send a second finish event for a run that
            // has ended normally.
            self.handler.removeCallbacks(self.timeoutTask);

            Bundle config = new Bundle();
            config.putInt("type", EventType.CONFIG_UPDATE_FINISH.ordinal());
            self.sdk.persistentStore.dispatch(config);

            if (ServerConfig.debugEnabled) {
              // Index 0 is the fetchAssets result. Every branch resolves with the same shared map,
              // so this logs the state of all flows.
              Logger2.debug("Update config result: \n%s",
                results.get(0).getResult().toString());
            }

            if (AppConfig.isActive(self.sdk.sessionState)) {
              self.lastUpdateTime = SystemClock.elapsedRealtime();
            }

            // updating is cleared before the force-update check on purpose: forceUpdate calls
            // startUpdate, whose guard would return at once if the flag were still set.
            synchronized(self) {
              self.updating = false;
            }

            // The flag is read after the whole run, so any step that set it during this run (for
            // example while saving the ad-serving config) triggers a fresh full update right away.
            if (self.settings.isForceUpdateRequired()) {
              self.forceUpdate();
            }

            // The tracker is set up only when the SDK context is an Application instance and
            // MoatAdTracker reports support; it is passed whether SdkCore is ready.
            if (self.sdk.context instanceof Application) {
              Application app = (Application)self.sdk.context;
              if (MoatAdTracker.isMoatSupported()) {
                MoatAdTracker.init(app, SdkCore.getInstance(app).isReady());
              }
            }
          }
        });

      // Resolving the head deferred starts the chain. Any step that finishes synchronously runs
      // inside this call.
      tcs.resolve(flowMap);

      // The timeout is armed after the chain has been started; see timeoutTask for how often it
      // fires.
      this.handler.postDelayed(this.timeoutTask, timeoutMs);
    }
    catch(Throwable t) {
      Logger2.error(t);

      synchronized(this) {
        this.updating = false;
      }

      // Guards against the case that sdk itself was null, which is a likely cause of reaching this
      // catch.
      if (this.sdk != null && this.sdk.persistentStore != null) {
        Bundle config = new Bundle();
        config.putInt("type", EventType.CONFIG_UPDATE_FINISH.ordinal());
        this.sdk.persistentStore.dispatch(config);
      }
    }
  }

  public final synchronized boolean isUpdating() {
    return this.updating;
  }

  /**
   * Returns true while a run is in progress or when any section reports that it needs fetching,
   * with checks in order: geo, ad-serving config, assets, placement hierarchy, ad source, tag
   * setting, audience tags and ad-list expiry. When none applies, the result is the negation of
   * the campaign repository's isResolving flag. Any exception logs and yields false.
   */
  public final boolean needsUpdate() {
    boolean resolving = false;

    try {
      synchronized(this) {
        if (this.updating) {
          return true;
        }
      }

      if (this.settings.needsGeoUpdate() || this.settings.needsAdServingConfigUpdate()) {
        return true;
      }

      if (!this.settings.hasLatestAssets() ||
          this.settings.needsPlacementHierarchyUpdate() ||
          this.sdk.campaignRepository.shouldReloadAdSource() ||
          this.settings.needsTagSettingUpdate() ||
          this.settings.needsAudienceUserTagUpdate() ||
          this.sdk.campaignRepository.isAdListExpired()) {
        return true;
      }

      // Read outside the lock; only the updating check is synchronized.
      resolving = this.sdk.campaignRepository.isResolving;
    }
    catch(Throwable t) {
      Logger2.error(t);
      return false;
    }
    return !resolving;
  }

  /**
   * Marks geo, ad-serving config and placement hierarchy as expired, so their needs-update checks
   * pass, and wipes cached campaigns and ads before starting a new run.
   */
  public final void forceUpdate() {
    this.settings.setGeoInfoExpired(true);
    this.settings.setAdServingConfigExpired(true);
    this.settings.setPlacementHierarchyExpired(true);

    this.sdk.campaignRepository.clearCampaignDb();
    this.sdk.campaignRepository.clearAdCache();

    // Cleared before startUpdate, so the new run's done callback does not call forceUpdate again
    // unless something sets the flag anew.
    this.settings.setForceUpdateRequired(false);

    this.startUpdate();
  }

  /**
   * Fetches geo info when the repository says it is stale and saves the JSON through saveGeoInfo.
   * SUCCESS or FAILED follows that call's boolean; an exception thrown while saving is reported
   * and counts as FAILED. The returned promise always resolves with the map.
   */
  final Promise<FlowRecordMap, Object, Object> fetchGeoInfo(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      // Every step calls begin before any early return, so even skipped flows appear in the map
      // with a state.
      flowMap.begin(FlowType.GEO_INFO);
      if (!this.settings.needsGeoUpdate()) {
        flowMap.setResult(FlowType.GEO_INFO, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      String endPoint = getGeoEndpoint(this.sdk, this.settings);

      // No endpoint means no geo URL, or a missing sdk, context or repository. An empty geo list
      // is stored and the flow counts as not needing an update, not as failed.
      if (endPoint == null) {
        this.settings.setGeoInfo(new ArrayList<String>());
        flowMap.setResult(FlowType.GEO_INFO, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      this.sdk.httpRequester.getJson(endPoint, null, new JsonCallback() {
        @Override
        public final void onSuccess(JSONObject json) {
          boolean success = false;

          try {
            success = self.settings.saveGeoInfo(json);

            if (success) {
              flowMap.setResult(FlowType.GEO_INFO, FlowState.SUCCESS);
            } else {
              flowMap.setResult(FlowType.GEO_INFO, FlowState.FAILED);
            }
          } catch (Throwable t) {
            flowMap.setResult(FlowType.GEO_INFO, FlowState.FAILED);
            ErrorReporter.report(self.sdk.persistentStore, t);
          } finally {
            // Resolving in finally keeps the chain moving whether saving succeeded, returned false
            // or threw.
            source.resolve(flowMap);
          }
        }

        @Override
        public final void onFailure(int statusCode) {
          Logger2.warn("Update geogrphic info failed: %d", statusCode);
          flowMap.setResult(FlowType.GEO_INFO, FlowState.FAILED);
          source.resolve(flowMap);
        }
      });
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.GEO_INFO, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Fetches the ad-serving config and, on a good save, checks whether its configTime moved forward
   * and passes the ad-source settings, extras and URL to the campaign repository. Every path
   * resolves with the shared map.
   */
  final Promise<FlowRecordMap, Object, Object> fetchAdServingConfig(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.AD_SERVING_CONFIG);
      if (!this.settings.needsAdServingConfigUpdate()) {
        flowMap.setResult(FlowType.AD_SERVING_CONFIG, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      // For example crystalId "c1", app version code 42, SDK versionCode 7, group 3, test mode on
      // and userGroup "u" give ?crystalId=c1&av=42&sv=7&gid=3&test=1&ug=u appended to
      // adConfigBaseUrl.
      String endPoint = String.format(
        "%s?crystalId=%s&av=%s&sv=%s&gid=%s&test=%s&ug=%s",
        ServerConfig.adConfigBaseUrl,
        this.settings.crystalId,
        Integer.valueOf(DeviceUtils2.getAppVersionCode(this.sdk.context)),
        String.valueOf(BuildConfig.versionCode),
        String.valueOf(this.settings.getGroupId()),
        String.valueOf(this.settings.isTestMode() ? 1 : 0),
        this.settings.userGroup);

      this.sdk.httpRequester.getJson(endPoint, null, new JsonCallback() {
        @Override
        public final void onSuccess(JSONObject json) {
          boolean success = false;

          try {
            success = self.settings.saveAdServingConfig(json);

            if (success) {
              SdkConfig config = self.settings.getConfig();
              CampaignRepository campaignRepository = self.sdk.campaignRepository;

              long newConfigTime = config.configTime;
              // Stored as a string under preference 5 with default "0"; a value that is not
              // numeric makes parseLong throw, which the catch below records as FAILED.
              long oldConfigTime = Long.parseLong(self.settings.getPreference(5, "0"));

              // Only a strictly newer time triggers the hook: stored "100" with new 120 calls
              // onConfigTimeChanged, while 120 against "120" does not.
              if (newConfigTime > oldConfigTime) {
                self.settings.onConfigTimeChanged();
              }

              campaignRepository.updateConfig(
                config.getAdSourceSettings(),
                config.adSourceExtras,
                config.adSourceUrl);

              flowMap.setResult(FlowType.AD_SERVING_CONFIG, FlowState.SUCCESS);
            } else {
              flowMap.setResult(FlowType.AD_SERVING_CONFIG, FlowState.FAILED);
            }
          } catch (Throwable t) {
            flowMap.setResult(FlowType.AD_SERVING_CONFIG, FlowState.FAILED);
            ErrorReporter.report(self.sdk.persistentStore, t);
          } finally {
            source.resolve(flowMap);
          }
        }

        @Override
        public final void onFailure(int statusCode) {
          Logger2.warn("Update ad serving config failed : %d", statusCode);
          flowMap.setResult(FlowType.AD_SERVING_CONFIG, FlowState.FAILED);
          source.resolve(flowMap);
        }
      });
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.AD_SERVING_CONFIG, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Downloads and unpacks the assets zip through the prefetch queue. It skips when there is no
   * config, the config is disabled, configTime is 0 or hasLatestAssets is true. The promise
   * resolves from the prefetch listener, so it stays pending until the queue reports completion or
   * an error.
   */
  final Promise<FlowRecordMap, Object, Object> fetchAssets(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.ASSETS);
      if (this.settings.getConfig() == null) {
        flowMap.setResult(FlowType.ASSETS, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      if (!this.settings.getConfig().isEnabled()) {
        flowMap.setResult(FlowType.ASSETS, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      if (this.settings.getConfig().configTime == 0) {
        flowMap.setResult(FlowType.ASSETS, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      if (this.settings.hasLatestAssets()) {
        flowMap.setResult(FlowType.ASSETS, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      final long startTime = System.currentTimeMillis();
      final String assetsUrl = this.settings.getConfig().assetsUrl;
      // Any zip left by an earlier run is removed first, so the download starts from a fresh file.
      File assetsFile = new File(StorageUtil.getInstance(this.sdk.context).basePath + "_assets.zip");

      if (assetsFile.exists()) {
        assetsFile.delete();
      }

      // The job is built fresh each run, and its local path matches the file deleted above.
      PrefetchItem task = new PrefetchItem();
      task.spec = CacheSpec.DEFAULT;
      task.url = assetsUrl;
      task.localPath = StorageUtil.getInstance(this.sdk.context).basePath + "_assets.zip";
      task.listener = new PrefetchListener() {
        @Override
        public final void onComplete(PrefetchItem item, long fileSize) {
          // A successful extraction stores the current config's configTime under preference "Y";
          // if extraction fails, "Y" is left unchanged.
          if (extractZip(item.localPath)) {
            long configTimestamp = self.settings.getConfig().configTime;
            self.settings.putPreference("Y", configTimestamp);
            flowMap.setResult(FlowType.ASSETS, FlowState.SUCCESS);
          } else {
            Logger2.warn("Assets unzip failed ... (%d ms)", System.currentTimeMillis() - startTime);
            flowMap.setResult(FlowType.ASSETS, FlowState.FAILED);
          }

          source.resolve(flowMap);
          // Traffic is reported after resolving, with -1 as the error code on success and the
          // queue's errorCode on failure.
          self.environment.onDownloadTraffic(item, fileSize, -1);
        }

        @Override
        public final void onError(PrefetchItem item, int errorCode, long fileSize) {
          Logger2.warn("Assets Download Faild %s (%d ms)", assetsUrl, System.currentTimeMillis() - startTime);
          flowMap.setResult(FlowType.ASSETS, FlowState.FAILED);
          source.resolve(flowMap);
          self.environment.onDownloadTraffic(item, fileSize, errorCode);
        }

        @Override
        public final boolean validate(PrefetchItem item) {
          return true;
        }
      };

      this.sdk.prefetchQueue.enqueue(task);
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.ASSETS, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Fetches the placement hierarchy from the repository's URL when it is stale and saves it. It
   * runs last in the sequence, and runAdSourceConfigUpdate later reads its result from the shared
   * map.
   */
  final Promise<FlowRecordMap, Object, Object> fetchPlacementHierarchy(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.PLACEMENT_HIERARCHY);
      if (!this.settings.needsPlacementHierarchyUpdate()) {
        flowMap.setResult(FlowType.PLACEMENT_HIERARCHY, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      String endPoint = this.settings.getPlacementHierarchyUrl();

      this.sdk.httpRequester.getJson(endPoint, null, new JsonCallback() {
        @Override
        public final void onSuccess(JSONObject json) {
          boolean success = false;

          try {
            success = self.settings.savePlacementHierarchy(json);

            if (success) {
              flowMap.setResult(FlowType.PLACEMENT_HIERARCHY, FlowState.SUCCESS);
            } else {
              flowMap.setResult(FlowType.PLACEMENT_HIERARCHY, FlowState.FAILED);
            }
          } catch (Throwable t) {
            flowMap.setResult(FlowType.PLACEMENT_HIERARCHY, FlowState.FAILED);
            ErrorReporter.report(self.sdk.persistentStore, t);
          } finally {
            source.resolve(flowMap);
          }
        }

        @Override
        public final void onFailure(int statusCode) {
          Logger2.warn("Update placement hierarchy failed: %d", statusCode);
          flowMap.setResult(FlowType.PLACEMENT_HIERARCHY, FlowState.FAILED);
          source.resolve(flowMap);
        }
      });
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.PLACEMENT_HIERARCHY, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Runs the ad-source fetch, then exactly one follow-up: fetchHotpatch or prepareScripts. The
   * returned promise resolves with the follow-up's map. If fetchAdSourceConfig throws,
   * AD_SOURCE_CONFIG is recorded as FAILED and the promise resolves with no follow-up.
   */
  final Promise<FlowRecordMap, Object, Object> runAdSourceConfigUpdate(final FlowRecordMap flowMap) {
    DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      fetchAdSourceConfig(flowMap).
        done(new DoneCallback<FlowRecordMap>() {
          @Override
          public final void onDone(FlowRecordMap f) {
            // The placement hierarchy result comes from the earlier sequential stage. A fresh
            // hierarchy alone forces the hotpatch path; otherwise a fresh ad source also needs the
            // repository to report it dirty. Any other case, skipped or failed, goes to
            // prepareScripts.
            if (f.isSuccess(FlowType.PLACEMENT_HIERARCHY) ||
                (f.isSuccess(FlowType.AD_SOURCE_CONFIG) &&
                sdk.campaignRepository.isAdSourceDirty())) {
              fetchHotpatch(f).
                done(new DoneCallback<FlowRecordMap>() {
                  @Override
                  public final void onDone(FlowRecordMap f) {
                    source.resolve(f);
                  }
                });
            } else {
              prepareScripts(f).
                done(new DoneCallback<FlowRecordMap>() {
                  @Override
                  public final void onDone(FlowRecordMap f) {
                    source.resolve(f);
                  }
                });
            }
          }
        });
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.AD_SOURCE_CONFIG, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Reloads the ad source without a prepared script and resolves when the campaign repository
   * calls readyCallback. It skips when there is no config, the config is disabled or scripts are
   * disabled.
   */
  final Promise<FlowRecordMap, Object, Object> fetchHotpatch(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.HOTPATCH);
      if (this.settings.getConfig() == null ||
          !this.settings.getConfig().isEnabled() ||
          this.settings.scriptDisabled) {
        flowMap.setResult(FlowType.HOTPATCH, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      CampaignRepository campaignRepository = self.sdk.campaignRepository;

      // readyCallback is a single field that prepareScripts also sets. Only one of the two runs
      // per update, and this promise stays pending until the repository calls the callback.
      campaignRepository.readyCallback = new BooleanCallback() {
        @Override
        public final void onComplete(boolean success) {
          flowMap.setResult(FlowType.HOTPATCH, success? FlowState.SUCCESS : FlowState.FAILED);
          source.resolve(flowMap);
        }
      };

      // Clearing the prepared script makes the reload run without the cached script that
      // prepareScripts would load.
      ScriptContext.preparedScript = null;

      // When the repository is already resolving, its pending refreshTask is cancelled and a
      // reload task is queued on the repository thread, not started directly.
      if (!campaignRepository.isResolving) {
        campaignRepository.refreshAdSource();
      } else {
        campaignRepository.cancelCallback(campaignRepository.refreshTask);
        campaignRepository.runOnRepositoryThread(new AdSourceReloadTask(campaignRepository));
      }
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.HOTPATCH, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Used when no hotpatch is needed. It loads the cached script into ScriptContext and reloads the
   * ad source, but only when the repository reports a stale ad list. It resolves through
   * readyCallback, like fetchHotpatch.
   */
  final Promise<FlowRecordMap, Object, Object> prepareScripts(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.PREPARE);
      if (this.settings.getConfig() == null ||
          !this.settings.getConfig().isEnabled() ||
          this.settings.scriptDisabled) {
        flowMap.setResult(FlowType.PREPARE, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      // An ad list that is not stale means nothing to prepare, so readyCallback is not replaced
      // and no reload starts.
      if (!self.sdk.campaignRepository.hasStaleAdList()) {
        flowMap.setResult(FlowType.PREPARE, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      CampaignRepository campaignRepository = self.sdk.campaignRepository;

      campaignRepository.readyCallback = new BooleanCallback() {
        @Override
        public final void onComplete(boolean success) {
          flowMap.setResult(FlowType.PREPARE, success? FlowState.SUCCESS : FlowState.FAILED);
          source.resolve(flowMap);
        }
      };

      // Read from the repository's key-value store with index 0 and suffix ".script"; whatever
      // comes back, including null, becomes the prepared script.
      ScriptContext.preparedScript = campaignRepository.keyValueStore.readNetworkJson(0, ".script");

      if (!campaignRepository.isResolving) {
        campaignRepository.refreshAdSource();
      } else {
        // Unlike fetchHotpatch, this path does not cancel refreshTask before queuing the reload
        // task.
        campaignRepository.runOnRepositoryThread(new AdSourceReloadTask(campaignRepository));
      }
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.PREPARE, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Fetches tag settings from the config's tagSettingUrl when stale and saves them; a null config
   * makes the URL lookup throw, which is recorded as FAILED.
   */
  final Promise<FlowRecordMap, Object, Object> fetchTagSetting(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.TAG_SETTING);
      if (!this.settings.needsTagSettingUpdate()) {
        flowMap.setResult(FlowType.TAG_SETTING, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      this.sdk.httpRequester.getJson(this.settings.getConfig().tagSettingUrl, null, new JsonCallback() {
        @Override
        public final void onSuccess(JSONObject json) {
          boolean success = false;

          try {
            success = self.settings.saveTagSetting(json);

            if (success) {
              flowMap.setResult(FlowType.TAG_SETTING, FlowState.SUCCESS);
            } else {
              flowMap.setResult(FlowType.TAG_SETTING, FlowState.FAILED);
            }
          } catch (Throwable t) {
            flowMap.setResult(FlowType.TAG_SETTING, FlowState.FAILED);
            ErrorReporter.report(self.sdk.persistentStore, t);
          } finally {
            source.resolve(flowMap);
          }
        }

        @Override
        public final void onFailure(int statusCode) {
          Logger2.warn("Update tag setting failed : %d", statusCode);
          flowMap.setResult(FlowType.TAG_SETTING, FlowState.FAILED);

          source.resolve(flowMap);
        }
      });
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.TAG_SETTING, FlowState.FAILED);

      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Posts device identifiers to the audience-tag URL and saves the returned tag list. With no
   * config or an empty URL, it stores an empty tag list and records the flow as not needing an
   * update.
   */
  final Promise<FlowRecordMap, Object, Object> fetchAudienceUserTag(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.AUDIENCE_USER_TAG);
      if (!this.settings.needsAudienceUserTagUpdate()) {
        flowMap.setResult(FlowType.AUDIENCE_USER_TAG, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      if (this.settings.getConfig() == null ||
          StringUtils.isEmpty(this.settings.getConfig().audienceUserTagUrl)) {
        this.settings.saveAudienceUserTags(new ArrayList<String>());
        flowMap.setResult(FlowType.AUDIENCE_USER_TAG, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      JSONObject params = new JSONObject();
      String idfa = this.settings.getIdfa();
      String idfaMd5 = this.settings.getIdfaMd5();
      String idfaSha1 = this.settings.getIdfaSha1();
      String androidIdMd5 = this.settings.getAndroidIdMd5();

      // Each missing identifier is sent as an empty string, so the request always carries those
      // four keys; deviceId is passed as it stands.
      params.put("device_id", this.settings.deviceId);
      params.put("idfa", idfa != null? idfa : "");
      params.put("idfa_md5", idfaMd5 != null? idfaMd5 : "");
      params.put("idfa_sha1", idfaSha1 != null? idfaSha1 : "");
      params.put("android_id_md5", androidIdMd5 != null? androidIdMd5 : "");

      this.sdk.httpRequester.postJson(
          this.settings.getConfig().audienceUserTagUrl, params, new JsonCallback() {
            @Override
            public final void onSuccess(JSONObject json) {
              boolean success = false;

              try {
                List<String> tags = new ArrayList<String>();
                // optJSONArray returns null when "tags" is absent or not an array, which leaves
                // the list empty. Empty strings are dropped, and an element that getString rejects
                // is logged and skipped: ["a", "", "b"] saves [a, b].
                JSONArray tagArray = json.optJSONArray("tags");

                if (tagArray != null) {
                  for (int i = 0; i < tagArray.length(); ++i) {
                    try {
                      String tag = tagArray.getString(i);

                      if (tag.length() > 0) {
                        tags.add(tag);
                      }
                    } catch (JSONException e) {
                      Logger2.error(e);
                    }
                  }
                }

                // An empty list is still saved, and the flow counts as SUCCESS whenever
                // saveAudienceUserTags returns true.
                success = self.settings.saveAudienceUserTags(tags);

                if (success) {
                  flowMap.setResult(FlowType.AUDIENCE_USER_TAG, FlowState.SUCCESS);
                } else {
                  flowMap.setResult(FlowType.AUDIENCE_USER_TAG, FlowState.FAILED);
                }
              } catch (Throwable t) {
                flowMap.setResult(FlowType.AUDIENCE_USER_TAG, FlowState.FAILED);
                ErrorReporter.report(self.sdk.persistentStore, t);
              } finally {
                source.resolve(flowMap);
              }
            }

            @Override
            public final void onFailure(int statusCode) {
              Logger2.warn("Update audience user tag failed : %d", statusCode);
              flowMap.setResult(FlowType.AUDIENCE_USER_TAG, FlowState.FAILED);

              source.resolve(flowMap);
            }
          });
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.AUDIENCE_USER_TAG, FlowState.FAILED);
      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Fetches the ad-source config when the campaign repository asks for a reload and hands the JSON
   * to saveAdSource. It is called only from runAdSourceConfigUpdate, which picks the follow-up
   * step from this result.
   */
  private Promise<FlowRecordMap, Object, Object> fetchAdSourceConfig(final FlowRecordMap flowMap) {
    final ConfigUpdater self = this;
    final DeferredObject<FlowRecordMap, Object, Object> source =
      new DeferredObject<FlowRecordMap, Object, Object>();
    try {
      flowMap.begin(FlowType.AD_SOURCE_CONFIG);
      if (!this.sdk.campaignRepository.shouldReloadAdSource()) {
        flowMap.setResult(FlowType.AD_SOURCE_CONFIG, FlowState.DOES_NOT_NEED_UPDATE);
        return source.resolve(flowMap);
      }

      // With adSourceUrl "base", crystalId "c1" and key "k", the request goes to "base/c1/k"; a
      // null config throws here and is recorded as FAILED.
      String endpoint = String.format(
        "%s/%s/%s",
        this.settings.getConfig().adSourceUrl,
        this.settings.crystalId,
        this.settings.getAdSourceKey());

      this.sdk.httpRequester.getJson(endpoint, null, new JsonCallback() {
        @Override
        public final void onSuccess(JSONObject json) {
          boolean success = false;

          try {
            try {
              // optString gives "" for an absent key, so a body with no providers field is logged
              // in full at debug level; this check does not affect success.
              if (json.optString("providers").isEmpty()) {
                Logger2.debug(json.toString());
              }
            }
            catch(Exception e) {
              Logger2.error(e);
            }

            success = self.sdk.campaignRepository.saveAdSource(json);

            if (success) {
              flowMap.setResult(FlowType.AD_SOURCE_CONFIG, FlowState.SUCCESS);
            } else {
              flowMap.setResult(FlowType.AD_SOURCE_CONFIG, FlowState.FAILED);
            }
          } catch (Throwable t) {
            flowMap.setResult(FlowType.AD_SOURCE_CONFIG, FlowState.FAILED);
            ErrorReporter.report(self.sdk.persistentStore, t);
          } finally {
            source.resolve(flowMap);
          }
        }

        @Override
        public final void onFailure(int statusCode) {
          Logger2.warn("Update ad source config failed : %d", statusCode);
          flowMap.setResult(FlowType.AD_SOURCE_CONFIG, FlowState.FAILED);

          source.resolve(flowMap);
        }
      });
    }
    catch(Throwable t) {
      Logger2.error(t);
      flowMap.setResult(FlowType.AD_SOURCE_CONFIG, FlowState.FAILED);

      source.resolve(flowMap);
    }

    return source;
  }

  /**
   * Unpacks each zip entry at path under the storage base path and deletes the zip when all
   * entries are done. It returns true only when the loop finishes without error. On any throwable
   * the error is reported and false is returned, and the zip file stays on disk.
   */
  final boolean extractZip(String path) {
    boolean success = false;
    InputStream fis = null;
    ZipInputStream zis = null;

    try {
      fis = new FileInputStream(path);
      zis = new ZipInputStream(new BufferedInputStream(fis));
      ZipEntry ze = null;

      // One 1 KB buffer is shared by every entry. Each chunk is copied into baos and written at
      // once, so baos never holds more than one chunk.
      byte[] buffer = new byte[1024];

      while ((ze = zis.getNextEntry()) != null) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String filename = ze.getName();
        String basePath = StorageUtil.getInstance(this.sdk.context).basePath;

        // skip entries that would be written outside the storage directory
        if (!new File(basePath + filename).getCanonicalPath()
            .startsWith(new File(basePath).getCanonicalPath())) {
          // For example, with base "/s/d", an entry named "../x" resolves to "/s/x", which does
          // not start with "/s/d", so its data is skipped.
          zis.closeEntry();
          continue;
        }

        // The target is built by plain string concatenation, so an entry whose path cannot be
        // opened for writing, such as a directory or a file with a missing parent folder, throws
        // and fails the whole extraction.
        FileOutputStream fos =
          new FileOutputStream(basePath + filename);
        int count = 0;

        // read returns -1 at the end of the current entry, not the whole archive, so this loop
        // copies exactly one entry.
        while ((count = zis.read(buffer)) != -1) {
          baos.write(buffer, 0, count);
          fos.write(baos.toByteArray());
          baos.reset();
        }

        fos.close();
        zis.closeEntry();
      }

      // Closed here so the file can be deleted below; the finally block closes them again, and
      // closing a closed stream has no effect.
      zis.close();
      fis.close();

      File assetZip = new File(path);

      if (assetZip.exists()) {
        assetZip.delete();
      }

      success = true;
    } catch (Throwable t) {
      ErrorReporter.report(this.sdk.persistentStore, t);
    } finally {
      try {
        if (zis != null) {
          zis.close();
        }

        if (fis != null) {
          fis.close();
        }
      } catch (Exception e) { }
    }

    return success;
  }

  /**
   * Returns the repository's geo URL, adding the last known location as lat and long query values
   * when one is available. It returns null if sdk, its context or configs is null, or if no geo
   * URL is set.
   */
  private String getGeoEndpoint(SdkContext sdk, AdRepository configs) {
    String endpoint = null;

    if (sdk != null && sdk.context != null && configs != null) {
      endpoint = configs.getGeoUrl();

      if (endpoint != null) {
        double[] latLong =
          DeviceUtils.getLastLocation(sdk.context);

        if (latLong != null) {
          // For example, latitude 35.5 and longitude 139.25 append ?lat=35.500000&long=139.250000,
          // since %f prints six decimal places.
          endpoint =
            String.format("%s?lat=%f&long=%f", endpoint, latLong[0], latLong[1]);
        }

        if (ServerConfig.debugEnabled) {
          Logger2.debug(String.format("GeoEndpoint = %s", endpoint));
        }
      }
    }

    return endpoint;
  }
}
