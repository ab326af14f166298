/*
 * Wraps the Moat library's native display, reactive video and web view trackers behind Trackable
 * for a single ad. create samples which ads get a tracker. Callers then set placement and group,
 * attach a view and call setMuted, which builds the tracker matching the MediaType. Image and web
 * trackers start at once, while video tracking starts only at finish, after which playback
 * callbacks post Moat events. trackedEvents records the start calls and events already sent so
 * that once-only ones fire once. Library work runs directly on the main thread or is posted to the
 * supplied handler, and pause stops the active tracker and resets the session.
 */
package com.elderix.sdk.measurement.ias;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.triggerresponse.ResponseParams;
import com.elderix.sdk.triggerresponse.TrackingHelper;
import com.elderix.sdk.util.DeviceUtils2;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;
import com.elderix.sdk.util.ThreadUtils;
import com.ixdenor.analytics.mobile.video.MoatAdEvent;
import com.ixdenor.analytics.mobile.video.MoatAdEventType;
import com.ixdenor.analytics.mobile.video.MoatAnalytics;
import com.ixdenor.analytics.mobile.video.MoatFactory;
import com.ixdenor.analytics.mobile.video.MoatOptions;
import com.ixdenor.analytics.mobile.video.NativeDisplayTracker;
import com.ixdenor.analytics.mobile.video.ReactiveVideoTracker;
import com.ixdenor.analytics.mobile.video.ReactiveVideoTrackerPlugin;
import com.ixdenor.analytics.mobile.video.WebAdTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MoatAdTracker implements Trackable {
  /**
   * Set by create. Its "info" object supplies the tracking parameter templates, and while it is
   * null addInfoParams adds nothing.
   */
  private JSONObject moatConfig = null;
  private MoatFactory factory = null;
  /**
   * -1 means no volume has been reported in this session. applyVolume compares against it and
   * stopActiveTracker resets it.
   */
  private double lastVolume = -1.0D;
  /**
   * setMuted sets only the one of these three trackers that matches adType, and stopActiveTracker
   * nulls whichever is set.
   */
  private ReactiveVideoTracker videoTracker = null;
  private NativeDisplayTracker displayTracker = null;
  private WebAdTracker webTracker = null;
  private Ad2 ad = null;
  /**
   * Filled by addInfoParams. The display tracker receives it at creation and the video tracker at
   * trackVideoAd in finish.
   */
  private Map<String, String> trackingParams = null;
  private String deviceId = null;
  private String placement = null;
  private String group = null;
  private String userAgent = null;
  private MediaType adType = MediaType.IMAGE;
  private View adView = null;
  private int duration = 0;
  /**
   * Set by setMuted and cleared by stopActiveTracker. Every tracking path returns early while it
   * is false.
   */
  private boolean started = false;
  private boolean trackingEnabled = false;
  /**
   * Threshold in the same units as setMaxDuration's argument. It and the other two thresholds stay
   * 0 until setMaxDuration runs.
   */
  private int firstQuartile;
  /**
   * Holds MediaType names for start calls and MoatAdEventType names for sent events in one set.
   * Only setMuted clears it, when a new session starts.
   */
  private Set<String> trackedEvents = new HashSet();
  /**
   * Used when a call arrives off the main thread. If it is null, such calls are dropped.
   */
  private Handler handler = null;
  private int midPoint;
  /**
   * create overwrites this with the config's partnerCode before setMuted can pass it to
   * ReactiveVideoTrackerPlugin.
   */
  private String partnerCode = "YOUR_MOAT_VIDEO_PARTNER_CODE";
  private int thirdQuartile;
  private Context context = null;

  /**
   * If the library is unsupported, returns with every field at its default, so factory stays null
   * and all tracking calls return early. A null or throwing factory marks the library unsupported
   * for the whole process and calls refresh, which clears ad, context and factory.
   */
  private MoatAdTracker(Context paramContext, Handler paramHandler, Ad2 paramAd, MediaType paramMediaType) {
    if (!isMoatSupported()) {
      return;
    }
    this.context = paramContext;
    this.handler = paramHandler;
    this.ad = paramAd;
    this.deviceId = DeviceUtils2.getDeviceId(this.context);
    this.userAgent = DeviceUtils2.getUserAgent(this.context);
    this.adType = paramMediaType;
    this.trackingEnabled = this.ad.isTrackingEnabled();
    try {
      this.trackingParams = new HashMap();
      this.factory = MoatFactory.create();
      if (this.factory == null) {
        supportState = 0;
        refresh();
        Logger2.log("MOAT", "get null MoatFactory", new Object[0]);
        return;
      }
    } catch (Throwable localThrowable) {
      supportState = 0;
      refresh();
      Logger2.log("MOAT", "create Moat fail %s", new Object[]{localThrowable.toString()});
      Logger2.log(localThrowable);
      return;
    }
    Logger2.log("MOAT", "create Moat tracking", new Object[0]);
  }

  /**
   * Does nothing unless the SDK config exists with moatEnabled set. The library is always started
   * on the main thread, posting to the main looper when called from another thread.
   */
  public static void init(final Application paramApplication, final boolean paramBoolean) {
    if (paramApplication == null) {
      return;
    }
    SdkConfig localSdkConfig = SdkCore.getInstance(paramApplication).getAdConfig();
    if ((localSdkConfig == null) || (!localSdkConfig.moatEnabled)) {
      return;
    }
    if (ThreadUtils.isMainThread()) {
      startMoat(paramApplication, paramBoolean);
      return;
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public final void run() {
        MoatAdTracker.startMoat(paramApplication, paramBoolean);
      }
    });
  }

  /**
   * Throwables are logged rather than rethrown, so a library failure leaves tracking unstarted
   * without disturbing the caller.
   */
  static void startMoat(Application paramApplication, boolean paramBoolean) {
    try {
      MoatOptions localMoatOptions = new MoatOptions();
      localMoatOptions.loggingEnabled = paramBoolean;
      MoatAnalytics.getInstance().start(localMoatOptions, paramApplication);
      MoatAnalytics.getInstance().prepareNativeDisplayTracking("YOUR_MOAT_DISPLAY_PARTNER_CODE");
      return;
    } catch (Throwable localThrowable) {
      Logger2.log(localThrowable);
    }
  }

  @Override
  public final void attachView(View paramView) {
    // Only stores the view. A view attached after setMuted has no effect on the tracker that call
    // already built.
    if ((paramView == null) || (this.adView == paramView)) {
      return;
    }
    this.adView = paramView;
  }

  /**
   * The argument is unused, and the call acts as the start of a tracking session. It needs an
   * attached view and does nothing while a session is running. setContentId must have run first,
   * or tracker creation returns null.
   */
  @Override
  public final synchronized void setMuted(boolean paramBoolean) {
    if ((this.adView == null) || (this.started)) {
      return;
    }
    // Clearing here lets a session restarted after pause send its start call and once-only events
    // again.
    this.trackedEvents.clear();
    // Set before the switch, so a tracker that fails to build, or a view that is not a WebView,
    // still leaves the session marked started until pause.
    this.started = true;
    switch (this.adType) {
      case IMAGE:
        this.displayTracker = createDisplayTracker(this.adView, this.factory, this.trackingParams, this.ad, this.deviceId, this.placement, this.userAgent, this.group);
        if (ThreadUtils.isMainThread()) {
          trackImageAd();
        } else if (this.handler != null) {
          this.handler.post(new Runnable() {
            public final void run() {
              try {
                MoatAdTracker.this.trackImageAd();
                return;
              } catch (Throwable localThrowable) {
                Logger2.log(localThrowable);
              }
            }
          });
        }
        break;
      // Only builds the tracker. finish sends trackVideoAd once the duration and view are known.
      case VIDEO: {
        this.videoTracker = createVideoTracker(this.factory, this.trackingParams, this.ad, this.deviceId, this.placement, this.userAgent, this.group);
        return;
      }

      case WEBVIEW: {
        if (!(this.adView instanceof WebView)) {
          return;
        }
        this.webTracker = createWebTracker((WebView)this.adView, this.factory);
        if (ThreadUtils.isMainThread()) {
          trackWebViewAd();
        } else if (this.handler != null) {
          this.handler.post(new Runnable() {
            public final void run() {
              try {
                MoatAdTracker.this.trackWebViewAd();
                return;
              } catch (Throwable localThrowable) {
                Logger2.log(localThrowable);
              }
            }
          });
        }
      }
    }
  }

  @Override
  public final synchronized void pause() {
    // The stop runs on the main thread. Off it, the stop is posted to the handler, or dropped if
    // there is none.
    if (ThreadUtils.isMainThread()) {
      stopActiveTracker();
    } else if (this.handler != null) {
      this.handler.post(new Runnable() {
        public final void run() {
          try {
            MoatAdTracker.this.stopActiveTracker();
            return;
          } catch (Throwable localThrowable) {
            Logger2.log(localThrowable);
          }
        }
      });
    }
  }

  @Override
  public final void release() {
  }

  @Override
  public final boolean isVisible() {
    // Returns the ad's tracking flag as read in the constructor, not anything measured by the
    // library.
    return this.trackingEnabled;
  }

  @Override
  public final boolean isReady() {
    return this.started;
  }

  @Override
  public final String getName() {
    return "MOAT";
  }

  @Override
  public final void setMediaUrl(String paramString) {
    // A null argument keeps the earlier value. The value becomes GROUP in addInfoParams, so it
    // must be set before setMuted to count.
    if (paramString == null) {
      return;
    }
    this.group = paramString;
  }

  @Override
  public final void setContentId(String paramString) {
    // This value is required for tracker creation and becomes PLACEMENT in addInfoParams.
    if (paramString == null) {
      return;
    }
    this.placement = paramString;
  }

  @Override
  public final void finish() {
    // Runs once per session, and only after setMuted has built a video tracker. duration is 0
    // unless setMaxDuration was called first.
    if ((this.factory == null) || (this.trackedEvents.contains(MediaType.VIDEO.toString())) || (this.videoTracker == null) || (this.ad == null) || (!this.started)) {
      return;
    }
    Iterator localIterator = this.trackingParams.keySet().iterator();
    while (localIterator.hasNext()) {
      String str = (String)localIterator.next();
      Logger2.log("MOAT", "moat trackVideoAd key %s value %s", new Object[]{str, this.trackingParams.get(str)});
    }
    this.videoTracker.trackVideoAd(this.trackingParams, Integer.valueOf(this.duration), this.adView);
    // Recording VIDEO unlocks onSeek, onFocusLost, onResumeAt and onTimeChanged, which all return
    // until it is present.
    this.trackedEvents.add(MediaType.VIDEO.toString());
    Logger2.log("MOAT", "moat trackVideoAd duration %d for adid %d", new Object[]{Integer.valueOf(this.duration), Integer.valueOf(this.ad.getId())});
  }

  @Override
  public final void onFocusGained(int paramInt) {
    // Unlike the other playback callbacks this does not wait for finish. dispatchEvent still sends
    // START whenever a video tracker exists.
    postEvent(MoatAdEventType.AD_EVT_START, paramInt, true);
  }

  @Override
  public final void onSeek(int paramInt) {
    if (!this.trackedEvents.contains(MediaType.VIDEO.toString())) {
      return;
    }
    // COMPLETE is sent once. After it, dispatchEvent and applyVolume drop everything.
    postEvent(MoatAdEventType.AD_EVT_COMPLETE, paramInt, true);
  }

  @Override
  public final void onFocusLost(int paramInt) {
    if (!this.trackedEvents.contains(MediaType.VIDEO.toString())) {
      return;
    }
    // Passes false, so every pause reaches the tracker rather than only the first.
    postEvent(MoatAdEventType.AD_EVT_PAUSED, paramInt, false);
  }

  @Override
  public final void onResumeAt(int paramInt) {
    if (!this.trackedEvents.contains(MediaType.VIDEO.toString())) {
      return;
    }
    postEvent(MoatAdEventType.AD_EVT_PLAYING, paramInt, false);
  }

  @Override
  public final void onTimeChanged(int paramInt) {
    if (!this.trackedEvents.contains(MediaType.VIDEO.toString())) {
      return;
    }
    // Sends STOPPED once per session.
    postEvent(MoatAdEventType.AD_EVT_STOPPED, paramInt, true);
  }

  @Override
  public final void onComplete() {
  }

  @Override
  public final void updatePosition(int paramInt) {
    // Uses strict comparisons and may post several events in one call. With setMaxDuration(10000)
    // the thresholds are 2500, 5000 and 7500, so position 5001 posts FIRST_QUARTILE and MID_POINT,
    // and dispatchEvent drops any of them already sent.
    if (paramInt > this.firstQuartile) {
      postEvent(MoatAdEventType.AD_EVT_FIRST_QUARTILE, paramInt, true);
    }
    if (paramInt > this.midPoint) {
      postEvent(MoatAdEventType.AD_EVT_MID_POINT, paramInt, true);
    }
    if (paramInt > this.thirdQuartile) {
      postEvent(MoatAdEventType.AD_EVT_THIRD_QUARTILE, paramInt, true);
    }
  }

  @Override
  public final void setMaxDuration(int paramInt) {
    // Integer division applies. setMaxDuration(10) gives 2, 5 and 7, since multiplying first gives
    // 30 / 4 = 7 rather than 3 * 2 = 6. 3 * duration overflows int for durations above
    // Integer.MAX_VALUE / 3.
    this.duration = paramInt;
    this.firstQuartile = this.duration / 4;
    this.midPoint = this.duration / 2;
    this.thirdQuartile = 3 * this.duration / 4;
  }

  /**
   * onViewReadyTrack passes true, and setVolume(double) ignores its argument and passes false.
   */
  @Override
  public final void onViewReadyTrack() {
    setVolume(true);
  }

  @Override
  public final void setVolume(double paramDouble) {
    setVolume(false);
  }

  /**
   * The boolean marks a once-only event. On the main thread the dispatch is synchronous; otherwise
   * it is posted, and it is dropped when there is no handler.
   */
  private void postEvent(final MoatAdEventType paramMoatAdEventType, final int paramInt, final boolean paramBoolean) {
    if (ThreadUtils.isMainThread()) {
      dispatchEvent(paramMoatAdEventType, paramInt, paramBoolean);
      return;
    }
    if (this.handler != null) {
      this.handler.post(new Runnable() {
        public final void run() {
          try {
            MoatAdTracker.this.dispatchEvent(paramMoatAdEventType, paramInt, paramBoolean);
            return;
          } catch (Throwable localThrowable) {
            Logger2.log(localThrowable);
          }
        }
      });
    }
  }

  final void trackImageAd() {
    // The started check is repeated because pause may run between the post in setMuted and this
    // call.
    if ((this.factory == null) || (this.trackedEvents.contains(MediaType.IMAGE.toString())) || (this.ad == null) || (this.displayTracker == null) || (!this.started)) {
      return;
    }
    Iterator localIterator = this.trackingParams.keySet().iterator();
    while (localIterator.hasNext()) {
      String str = (String)localIterator.next();
      Logger2.log("MOAT", "moat trackImageAd key %s value %s", new Object[]{str, this.trackingParams.get(str)});
    }
    // IMAGE is recorded before startTracking, so a start that throws is not retried in this
    // session.
    this.trackedEvents.add(MediaType.IMAGE.toString());
    this.displayTracker.startTracking();
    Logger2.log("MOAT", "moat trackImageAd for adid %d", new Object[]{Integer.valueOf(this.ad.getId())});
  }

  final void trackWebViewAd() {
    // Repeats the session checks for the same reason as trackImageAd, and starts the web tracker
    // once per session.
    if ((this.factory == null) || (this.trackedEvents.contains(MediaType.WEBVIEW.toString())) || (this.webTracker == null) || (this.ad == null) || (!this.started)) {
      return;
    }
    this.trackedEvents.add(MediaType.WEBVIEW.toString());
    this.webTracker.startTracking();
    Logger2.log("MOAT", "moat trackWebViewAd for adid %d", new Object[]{Integer.valueOf(this.ad.getId())});
  }

  final void dispatchEvent(MoatAdEventType paramMoatAdEventType, int paramInt, boolean paramBoolean) {
    if ((!this.started) || (this.factory == null) || (this.videoTracker == null) || (this.ad == null)) {
      return;
    }
    // With paramBoolean set, an event already in trackedEvents is dropped. Once COMPLETE is
    // recorded, every event is dropped. Repeatable events such as PAUSED are still added to the
    // set, so sending one also blocks a later once-only send of the same type.
    if (((paramBoolean) && (this.trackedEvents.contains(paramMoatAdEventType.toString()))) || (this.trackedEvents.contains(MoatAdEventType.AD_EVT_COMPLETE.toString()))) {
      return;
    }
    this.trackedEvents.add(paramMoatAdEventType.toString());
    MoatAdEvent localMoatAdEvent = new MoatAdEvent(paramMoatAdEventType, Integer.valueOf(paramInt));
    this.videoTracker.dispatchEvent(localMoatAdEvent);
    Logger2.log("MOAT", "moat dispatchEvent type = " + paramMoatAdEventType + " position %d for adid %d", new Object[]{Integer.valueOf(paramInt), Integer.valueOf(this.ad.getId())});
  }

  /**
   * Follows the same thread rule as postEvent: run now on the main thread, post otherwise, drop if
   * there is no handler.
   */
  private void setVolume(final boolean paramBoolean) {
    if (ThreadUtils.isMainThread()) {
      applyVolume(paramBoolean);
      return;
    }
    if (this.handler != null) {
      this.handler.post(new Runnable() {
        public final void run() {
          try {
            MoatAdTracker.this.applyVolume(paramBoolean);
            return;
          } catch (Throwable localThrowable) {
            Logger2.log(localThrowable);
          }
        }
      });
    }
  }

  private void applyVolume(boolean paramBoolean) {
    // Needs a video tracker, so image and web sessions never report volume.
    if ((!this.started) || (this.trackedEvents.contains(MoatAdEventType.AD_EVT_COMPLETE.toString())) || (!isMoatSupported()) || (this.factory == null) || (this.videoTracker == null) || (this.ad == null)) {
      return;
    }
    // true selects MoatAdEvent.b and false selects MoatAdEvent.c.
    double volume = paramBoolean ? MoatAdEvent.b : MoatAdEvent.c;
    // Only report the player volume when it actually changes
    if (this.lastVolume != volume) {
      this.lastVolume = volume;
      this.videoTracker.setPlayerVolume(Double.valueOf(this.lastVolume));
      Logger2.log("MOAT", "moat setPlayerVolume for adid %d, volume: %f", new Object[]{Integer.valueOf(this.ad.getId()), Double.valueOf(this.lastVolume)});
    }
  }

  final void stopActiveTracker() {
    if (!this.started) {
      return;
    }
    int i = 0;
    if (this.ad != null) {
      // The id stays 0 in the logs when refresh has already cleared ad.
      i = this.ad.getId();
    }
    if (this.videoTracker != null) {
      this.videoTracker.stopTracking();
      this.videoTracker = null;
      Logger2.log("MOAT", "NativeVideoTracker stopTracking for adid %d", new Object[]{Integer.valueOf(i)});
    } else if (this.displayTracker != null) {
      this.displayTracker.stopTracking();
      this.displayTracker = null;
      Logger2.log("MOAT", "NativeDisplayTracker stopTracking for adid %d", new Object[]{Integer.valueOf(i)});
    } else if (this.webTracker != null) {
      this.webTracker.stopTracking();
      this.webTracker = null;
      Logger2.log("MOAT", "WebAdTracker stopTracking for adid %d", new Object[]{Integer.valueOf(i)});
    }
    // Resetting lastVolume and started lets a later setMuted begin a fresh session whose first
    // volume call is always reported.
    this.lastVolume = -1.0D;
    this.started = false;
  }

  @Override
  public final void updateVolume(double paramDouble) {
  }

  @Override
  public final void detachView(View paramView) {
  }

  private WebAdTracker createWebTracker(WebView paramWebView, MoatFactory paramMoatFactory) {
    // Returns null when there is no view or factory. A null or throwing creation marks the library
    // unsupported process-wide and refresh drops this instance's ad and factory, and a null
    // tracker is still returned.
    if ((paramWebView == null) || (paramMoatFactory == null)) {
      return null;
    }
    try {
      WebAdTracker localWebAdTracker = paramMoatFactory.createWebAdTracker(paramWebView);
      if (localWebAdTracker == null) {
        supportState = 0;
        refresh();
        Logger2.log("MOAT", "create WebAdTracker null", new Object[0]);
      }
      return localWebAdTracker;
    } catch (Throwable localThrowable) {
      supportState = 0;
      refresh();
      Logger2.log("MOAT", "create WebAdTracker fail %s", new Object[]{localThrowable.toString()});
      Logger2.log(localThrowable);
    }
    return null;
  }

  private NativeDisplayTracker createDisplayTracker(View paramView, MoatFactory paramMoatFactory, Map<String, String> paramMap, Ad2 paramAd, String paramString1, String paramString2, String paramString3, String paramString4) {
    // Arguments after the ad are deviceId, placement, userAgent and group in that order. Only
    // group may be null, and a null in any of the others returns null without touching the
    // library.
    if ((paramView == null) || (paramMoatFactory == null) || (paramMap == null) || (paramAd == null) || (paramString1 == null) || (paramString2 == null) || (paramString3 == null)) {
      return null;
    }
    try {
      // Parameters are added before creation because the display tracker receives the map when it
      // is built.
      addInfoParams(paramMap, paramString4, paramString2);
      NativeDisplayTracker localNativeDisplayTracker = paramMoatFactory.createNativeDisplayTracker(paramView, paramMap);
      if (localNativeDisplayTracker != null) {
        Logger2.log("MOAT", "NativeDisplayTracker is created for adid %d", new Object[]{Integer.valueOf(paramAd.getId())});
      } else {
        supportState = 0;
        refresh();
        Logger2.log("MOAT", "create NativeDisplayTracker null", new Object[0]);
      }
      return localNativeDisplayTracker;
    } catch (Throwable localThrowable) {
      supportState = 0;
      refresh();
      Logger2.log("MOAT", "create NativeDisplayTracker fail %s", new Object[]{localThrowable.toString()});
      Logger2.log(localThrowable);
    }
    return null;
  }

  private ReactiveVideoTracker createVideoTracker(MoatFactory paramMoatFactory, Map<String, String> paramMap, Ad2 paramAd, String paramString1, String paramString2, String paramString3, String paramString4) {
    // Takes the same argument order as createDisplayTracker. Parameters are added only after the
    // tracker exists, since the map reaches it later through trackVideoAd.
    if ((paramMoatFactory == null) || (paramMap == null) || (paramAd == null) || (paramString1 == null) || (paramString2 == null) || (paramString3 == null)) {
      return null;
    }
    ReactiveVideoTracker localReactiveVideoTracker = null;
    try {
      localReactiveVideoTracker = paramMoatFactory.createCustomTracker(new ReactiveVideoTrackerPlugin(this.partnerCode));
      if (localReactiveVideoTracker != null) {
        addInfoParams(paramMap, paramString4, paramString2);
        Logger2.log("MOAT", "NativeVideoTracker is created for adid %d", new Object[]{Integer.valueOf(paramAd.getId())});
        return localReactiveVideoTracker;
      }
      supportState = 0;
      refresh();
      Logger2.log("MOAT", "create NativeVideoTracker null", new Object[0]);
      return localReactiveVideoTracker;
    } catch (Throwable localThrowable) {
      supportState = 0;
      refresh();
      Logger2.log("MOAT", "create NativeVideoTracker fail %s", new Object[]{localThrowable.toString()});
      Logger2.log(localThrowable);
    }
    return null;
  }

  /**
   * For each key of the config's "info" object, stores that key's string with macros replaced,
   * using the engine's macro context and parameters built from the ad's info plus PLACEMENT and
   * GROUP.
   */
  private void addInfoParams(Map<String, String> paramMap, String paramString1, String paramString2) {
    if (this.moatConfig == null) {
      return;
    }
    JSONObject localJSONObject = this.moatConfig.optJSONObject("info");
    if (localJSONObject == null) {
      return;
    }
    Iterator localIterator = localJSONObject.keys();
    // The info JSON is parsed into a new object, so the PLACEMENT and GROUP entries added below
    // stay out of the ad's own object.
    Object localObject = this.ad.getInfo();
    try {
      if (localObject == null) {
        localObject = new JSONObject();
      } else {
        localObject = new JSONObject(localObject.toString());
      }
      String str = "placement".toUpperCase();
      // A blank value becomes "UNKNOWN". For example, placement "" with group "g1" gives
      // PLACEMENT=UNKNOWN and GROUP=g1.
      if (StringUtils.isBlank(paramString2)) {
        paramString2 = "UNKNOWN";
      }
      ((JSONObject)localObject).put(str, paramString2);
      paramString2 = "group".toUpperCase();
      if (StringUtils.isBlank(paramString1)) {
        paramString1 = "UNKNOWN";
      }
      ((JSONObject)localObject).put(paramString2, paramString1);
      while (localIterator.hasNext()) {
        paramString2 = (String)localIterator.next();
        paramString1 = TrackingHelper.replaceMacros(localJSONObject.optString(paramString2), SdkCore.getInstance(this.context).engine.macroContext, ResponseParams.parse(((JSONObject)localObject).toString()));
        paramMap.put(paramString2, paramString1);
      }
      return;
    } catch (JSONException localJSONException) {
      Logger2.log(localJSONException);
    }
  }

  @Override
  public final void refresh() {
    // pause may only post the stop, while the fields below are cleared at once. After this, every
    // tracking call returns early for the life of this instance.
    pause();
    this.context = null;
    this.ad = null;
    this.factory = null;
    this.moatConfig = null;
  }

  /**
   * -1 means not yet checked, 1 supported and 0 unsupported. It is static, so a failure in one
   * instance makes isMoatSupported false for instances created later.
   */
  private static int supportState = -1;

  public static boolean isMoatSupported() {
    // Probes once by building a MoatOptions. Any Throwable, such as a linkage error when the
    // library is absent, records the library as unsupported.
    if (supportState == -1) {
      try {
        new MoatOptions();
        supportState = 1;
      } catch (Throwable localThrowable) {
        supportState = 0;
      }
      Logger2.debug("is support moat sdk " + (supportState == 1));
    }
    return supportState == 1;
  }

  public static JSONArray getMoat2Info(Ad2 paramAd) {
    // Returns null when the ad or its extras are missing or "moat2" is not an array.
    if ((paramAd != null) && (paramAd.getExtras() != null)) {
      return paramAd.getExtras().optJSONArray("moat2");
    }
    return null;
  }

  /**
   * Returns null for missing arguments, an empty partnerCode, or an ad not sampled. With ratio
   * 0.25 a non-VPAID ad gets a tracker about a quarter of the time, and a missing ratio defaults
   * to 0 so that only VPAID ads qualify.
   */
  public static MoatAdTracker create(Context paramContext, Handler paramHandler, Ad2 paramAd, MediaType paramMediaType, JSONObject paramJSONObject) {
    if ((paramContext == null) || (paramAd == null) || (paramJSONObject == null)) {
      return null;
    }
    String str = paramJSONObject.optString("partnerCode", "");
    if (str.isEmpty()) {
      return null;
    }
    // VPAID ads are always tracked, others only for a sampled ratio
    boolean bool = paramAd.getAdType().toString().contains("VPAID") || (new Random().nextDouble() < paramJSONObject.optDouble("ratio", 0.0D));
    if (!bool) {
      return null;
    }
    MoatAdTracker localMoatAdTracker = new MoatAdTracker(paramContext, paramHandler, paramAd, paramMediaType);
    // These fields are set after the constructor, which never reads them. setMuted reads them
    // later through addInfoParams and createVideoTracker.
    localMoatAdTracker.partnerCode = str;
    localMoatAdTracker.moatConfig = paramJSONObject;
    return localMoatAdTracker;
  }
}
