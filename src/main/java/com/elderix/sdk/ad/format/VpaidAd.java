/*
 * Plays a VPAID ad as a video-player variant whose video view is a WebView driven by a
 * WebViewPlayer. The constructor reads the cached script path, the video file name and duration,
 * and the ad-parameter file name from the ad model. createVideoView builds the WebView and
 * tracker, which attachToLayout hands to a new WebViewPlayer, together with a click mask and
 * replay and quartile callbacks, before loading a local player page that carries its settings as
 * URL parameters. Lifecycle overrides send named events to the player's script, and release posts
 * a destroy task to the player's handler.
 */
package com.elderix.sdk.ad.format;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.cache.CacheEntry;
import com.elderix.sdk.measurement.ias.AdEventCallback;
import com.elderix.sdk.measurement.ias.AdTracker;
import com.elderix.sdk.measurement.ias.VisibilityTracker;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.RemoteFileAsset;
import com.elderix.sdk.model.asset.TextFileAsset;
import com.elderix.sdk.model.asset.VideoAsset;
import com.elderix.sdk.ui.NoScrollWebView;
import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.util.DeviceUtils2;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.webplayer.Player;
import com.elderix.sdk.webplayer.ReplayListener;
import com.elderix.sdk.webplayer.VpaidDestroyTask;
import com.elderix.sdk.webplayer.WebViewPlayer;
import com.torrobex.sdk.CEAdSize;

import org.json.JSONObject;

import java.util.List;

public final class VpaidAd extends NativeVideoPlayer {
  private WebView webView = null;
  private AdTracker tracker = null;
  private String scriptUrl = null;
  private String adParameters = null;
  WebViewPlayer vpaidPlayer = null;
  private String videoPath = null;
  private int videoDuration = 0;

  VpaidAd(Context context, AdFormat format, Ad2 ad, AdEventListener listener) {
    super(context, format, ad, listener);

    {
      // Each block returns early when its asset is missing, so without a VPAID asset neither video
      // nor parameters are read, and without a video the parameters are skipped.
      RemoteFileAsset remoteFile = (RemoteFileAsset)this.adModel.getAsset(AdField.VPAID);
      if (remoteFile == null) return;

      // The script path is the cache directory joined directly with the stored file name.
      this.scriptUrl = StorageUtil.getInstance(this.context).cacheDir + remoteFile.fileName;
    }

    {
      VideoAsset videoAsset = (VideoAsset)this.adModel.getAsset(AdField.VIDEO);
      if (videoAsset == null) return;

      this.videoDuration = videoAsset.duration;
      this.videoPath = videoAsset.fileName;
    }

    {
      TextFileAsset paramAsset = (TextFileAsset)this.adModel.getAsset(AdField.AD_PARAM);
      if (paramAsset == null) return;

      this.adParameters = paramAsset.fileName;
    }
  }

  @Override
  public void initManager(Context context) {
    // Uses a CacheEntry as manager; attachToLayout later points its player at the VPAID player.
    this.adManager = new CacheEntry(this.context);
  }

  @Override
  protected String buildCacheUrl(VideoAsset videoAsset) {
    // Ignores the asset passed in and returns the video file name read in the constructor, null if
    // it was missing.
    return videoPath;
  }

  @Override
  public void attachToLayout(RelativeLayout layout) {
    super.attachToLayout(layout);

    {
      // Full-size view laid over the video container to catch taps; with autoControlVolume they go
      // to handleClick, otherwise they are passed on as a click on the container.
      View mask = new View(this.context);
      mask.setLayoutParams(createFullParams());
      if (autoControlVolume) {
        mask.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            handleClick(v);
          }
        });
      } else {
        mask.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            containerLayout.performClick();
          }
        });
      }

      // Inserted right after the child with id 10001 so it draws above it; if none exists,
      // indexOfChild gives -1 and the mask goes in at index 0.
      int videoIndex = containerLayout.indexOfChild(containerLayout.findViewById(10001));
      containerLayout.addView(mask, videoIndex + 1);
    }

    // webView and tracker are set in createVideoView, so they are null here unless that has run
    // first.
    this.vpaidPlayer = new WebViewPlayer(this.handler);
    this.vpaidPlayer.attachWebView(this.context, this.scriptUrl, this.adParameters, this.webView, this.tracker, adModel.getVpaidOptions());
    // Milliseconds converted to seconds, e.g. 15000 becomes 15.0.
    this.vpaidPlayer.updateDuration((float)this.videoDuration / 1000.0f);

    {
      RelativeLayout.LayoutParams params = createCenterParams();
      // Sizing applies only while the player is not disposed and has a WebView.
      if (!this.vpaidPlayer.isDisposed() && this.vpaidPlayer.webView != null) {
        this.vpaidPlayer.webView.setLayoutParams(params);
        this.vpaidPlayer.webView.setPadding(0, 0, 0, 0);

        // Scale the page so that the ad width maps onto the screen width
        int width = params.width;
        int screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The initial scale is a percentage: a 1080-pixel screen and a 540-pixel ad give 1080 /
        // 540 × 100 = 200.
        this.vpaidPlayer.webView.setInitialScale((int) ((double) screenWidth / (double) width * 100.0));
        this.vpaidPlayer.webView.getSettings().setLoadWithOverviewMode(true);
        this.vpaidPlayer.webView.getSettings().setUseWideViewPort(true);
      }
    }

    this.vpaidPlayer.replayListener = new ReplayListener() {
      @Override
      public void onReplay() {
        showCoverImage();
      }
    };
    this.adManager.player = this.vpaidPlayer;

    // Only video start and the three quartile callbacks reach the script; the other events do
    // nothing here.
    addListener(new AdEventCallback() {
      @Override
      public void onVideoStart() {
        vpaidPlayer.scheduleScript("AdVideoStart");
      }

      @Override
      public void onFirstQuartile() {
        vpaidPlayer.scheduleScript("AdVideoFirstQuartile");
      }

      @Override
      public void onMidpoint() {
        vpaidPlayer.scheduleScript("AdVideoMidpoint");
      }

      @Override
      public void onThirdQuartile() {
        vpaidPlayer.scheduleScript("AdVideoThirdQuartile");
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onTrackingUrls(List<String> urls) {

      }

      @Override
      public void onPause() {

      }

      @Override
      public void onResume() {

      }

      @Override
      public void onSkip() {

      }

      @Override
      public void onMute() {

      }

      @Override
      public void onUnmute() {

      }

      @Override
      public void onClose() {

      }
    });

    try {
      adModel.getAsset(AdField.VIDEO);
      this.vpaidPlayer.videoUrl = videoPath;

      if (!this.vpaidPlayer.isDisposed()) {
        // The page is a local file with video path, parameters, mute state, script and SDK
        // versions after the '#', plus the player's extra query text; any exception in this block
        // is only logged.
        this.vpaidPlayer.playerUrl = "file://" + this.vpaidPlayer.placementGroup
            + "#video_path=" + this.vpaidPlayer.videoUrl
            + "&ad_parameters_path=" + this.vpaidPlayer.placementId
            + "&silentstart=" + this.vpaidPlayer.muted
            + "&os_type=0&vpaid_script_version=" + DeviceUtils2.getVpaidScriptVersion()
            + "&sdk_version=" + DeviceUtils2.getSdkVersion()
            + this.vpaidPlayer.queryParams;
        if (ServerConfig.debugEnabled) {
          Logger2.debug(this.vpaidPlayer.playerUrl);
        }
        this.vpaidPlayer.webView.loadUrl(this.vpaidPlayer.playerUrl);
      }
    } catch (Exception e) {
      Logger2.error(e);
    }
  }

  @Override
  public RelativeLayout.LayoutParams getContainerParams() {
    // The container is sized exactly to the ad's width and height in pixels.
    return new RelativeLayout.LayoutParams(adWidth, adHeight);
  }

  @Override
  public View getAdView() {
    // Returns the WebView itself, not the RelativeLayout built around it in createVideoView.
    return webView;
  }

  @Override
  public void release() {
    try {
      // Destruction runs on the player's own handler and is skipped once disposed; super.release
      // follows at once, and any Throwable is logged rather than thrown.
      if (this.vpaidPlayer != null) {
        WebViewPlayer player = this.vpaidPlayer;
        if (!player.disposed) {
          player.handler.post(new VpaidDestroyTask(player));
        }
      }

      super.release();
    } catch (Throwable e) {
      Logger2.error(e);
    }
  }

  @Override
  protected boolean onPlayerError(Player player, final JSONObject object) {
    // Posted work shows the cover image and passes the error JSON to the controller's listener
    // only when the controller is active and has one; the base result returns without waiting, and
    // with no handler only the base handling runs.
    if (handler != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            showCoverImage();
            if (adController != null) {
              VisibilityTracker controller = adController;
              String json = object.toString();
              if (controller.isActive && controller.adListener != null) {
                controller.adListener.onError(json);
              }
            }
          } catch (Exception e) {
            Logger2.error(e);
          }
        }
      });
    }

    return super.onPlayerError(player, object);
  }

  @Override
  public String buildAdKey(AdFormat adFormat, Ad2 ad) {
    // Reuses an adKey that is already set and only builds a new one through the base class when
    // none exists.
    if (adKey == null) {
      return super.buildAdKey(adFormat, ad);
    } else {
      return adKey;
    }
  }

  @Override
  public void onViewShown() {
    super.onViewShown();

    if (this.vpaidPlayer != null) {
      this.vpaidPlayer.scheduleScript("AdClickThru");
    }
  }

  @Override
  public void notifyError(String errorMessage) {
    super.notifyError(errorMessage);

    if (this.vpaidPlayer != null) {
      this.vpaidPlayer.scheduleScript("AdImpression");
    }
  }

  @Override
  public void onViewPaused() {
    super.onViewPaused();

    // Pausing and resuming both send the same AdInteraction event to the script.
    if (vpaidPlayer != null) {
      vpaidPlayer.scheduleScript("AdInteraction");
    }
  }

  @Override
  public void onViewResumed() {
    super.onViewResumed();

    if (vpaidPlayer != null) {
      vpaidPlayer.scheduleScript("AdInteraction");
    }
  }

  @Override
  public void layoutAd(CEAdSize adSize) {
    super.layoutAd(adSize);

    // The WebView is re-centred after each base layout pass.
    webView.setLayoutParams(createCenterParams());
  }

  @Override
  protected View createVideoView() {
    // The wrapper carries id 10001, which attachToLayout uses to place the click mask just above
    // it.
    RelativeLayout rl = new RelativeLayout(this.context);
    rl.setLayoutParams(createCenterParams());
    rl.setId(10001);

    // The tracker and WebView made here are the ones later passed to the WebViewPlayer.
    this.tracker = new AdTracker();
    this.webView = new NoScrollWebView(this.context);
    webView.setLayoutParams(createCenterParams());
    rl.addView(webView);

    return rl;
  }
}
