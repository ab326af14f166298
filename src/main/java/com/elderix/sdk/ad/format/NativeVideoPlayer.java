/*
 * Shows a video ad inside a RelativeLayout: it builds a video surface (a SurfaceView when
 * ServerConfig.traceEnabled is set, otherwise a SnapshotTextureView), an optional cover image and
 * overlay controls, and drives playback through the inherited adManager under adKey. show() starts
 * playback through playRunnable, and hide() stops it and leaves a frozen frame or the cover asset
 * in place. onPlayStarted and onPlayStopped swap the cover and controls and reset the shared tick
 * trackers. Expand events passed to onEvent run zoom animations through the TextureAnimator built
 * in access$14900, and release() detaches listeners, animators and the surface before the base
 * class is released.
 */
package com.elderix.sdk.ad.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.webplayer.CompletionListener;
import com.elderix.sdk.webplayer.EventFilter;
import com.elderix.sdk.webplayer.Player;
import com.elderix.sdk.webplayer.PreparedListener;
import com.elderix.sdk.config2.LayoutSize;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.VideoAsset;
import com.elderix.sdk.media.ProgressTracker;
import com.elderix.sdk.measurement.ias.VisibilityTracker;
import com.elderix.sdk.measurement.ias.Size;
import com.elderix.sdk.measurement.ias.TextureAnimator;
import com.elderix.sdk.ui.ScalableImageView;
import com.elderix.sdk.ui.RectState;
import com.elderix.sdk.ui.SnapshotTextureView;
import com.elderix.sdk.ui.SurfaceDestroyer;
import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.ui.ad.BaseAdView;
import com.elderix.sdk.ui.ad.DisplayMode;
import com.elderix.sdk.ui.ad.RefreshPolicy;
import com.elderix.sdk.ui.ad.ResizableView;
import com.elderix.sdk.ui.ad.TickListener;
import com.elderix.sdk.ui.overlay.CountdownView;
import com.elderix.sdk.ui.slot.SlotLayout;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.util.StringUtils;
import com.elderix.sdk.util.ThreadUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.torrobex.sdk.CEAdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeVideoPlayer extends BaseAdView {
    /**
     * Built in attachToLayout from the video asset's duration, or 0 without a VIDEO field; it is
     * reset with the other trackers in onPlayStopped and notified in onPlayStarted.
     */
    ProgressTracker playProgress;
    private String sdkKey;
    /**
     * Read only in show(): when it is false and adManager is available, show() returns true
     * without calling playVideo.
     */
    boolean autoStartBlocked;
    /**
     * Mute flag: onShowStart sets it true and onShowEnd sets it false. It picks the speaker icon,
     * picks which adController callback fires when playback starts, and is what isSkipAllowed
     * returns.
     */
    boolean audioEnabled;
    /**
     * True from onPlayStarted until onPlayStopped; it gates posting the error runnable and
     * bringing controls back in updateLayoutForWidth.
     */
    private boolean isVideoStarted;
    /**
     * Set by a successful show() and cleared by hide(); access$14600 does nothing while it is
     * false.
     */
    boolean isPlaying;
    boolean isMuted;
    /**
     * Exists only when tracing is off; with tracing on it stays null, which is why each use checks
     * it first.
     */
    SnapshotTextureView videoView2;
    Surface surface;
    /**
     * Created only when the ad has a COVER field. While playback is stopped it also shows the last
     * frame.
     */
    ImageView coverImage;
    /**
     * Shown by showCoverImage instead of coverImage while expandState is not "NONE".
     */
    ImageView pauseCoverImage;
    RelativeLayout adLayout;
    /**
     * Every speaker button made by layoutControls, normal and full-screen alike, so that
     * onShowStart and onShowEnd restyle them together.
     */
    private List<View> audioButtons;
    /**
     * "NONE" until onEvent stores another event name; compared with equals in every check.
     */
    String expandState;
    boolean hasSurface;
    Surface drawSurface;
    /**
     * Created in access$14900; null until then and again after release().
     */
    TextureAnimator zoomAnimator;
    private AccelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;
    /**
     * Last position accepted by access$14800, which keeps values in the range 0 to duration;
     * returned by getState.
     */
    int playbackPosition;
    private ImageView replayOverlay;
    ImageView sideReplayImage;
    private ImageView watchAgainButton;
    ImageView sideReplayOverlay;
    boolean stoppedByUser;
    /**
     * Cleared by show(). Together with autoRepeat, it decides in onPlayStopped whether the replay
     * controls appear.
     */
    boolean completed;
    /**
     * Starts true and is forced false under tracing. It can be overridden by the VIDEO_AUTO_REPEAT
     * property or by onAutoPlayChanged. Its value when attachToLayout runs decides whether the
     * replay overlay and watch-again button are built at all.
     */
    boolean autoRepeat;
    boolean durationKnown;
    /**
     * -1 means not yet read; getStatus fills it from the video asset on first call.
     */
    int duration;
    boolean pendingStart;
    private ScalableImageView audioIcon;
    private ScalableImageView wifiTag;
    CountdownView countdownText;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Calling playVideo runs it directly, and hide() and release paths remove it from the handler.
     */
    private Runnable playRunnable;
    CompletionListener playerListener;
    PreparedListener stateListener;
    EventFilter playerEventListener;
    /**
     * Posted with a 150 ms delay by access$14600 when adManager is not available, and cancelled by
     * hide() and onPlayStopped.
     */
    Runnable delayedHideRunnable;
    Runnable showControlsRunnable;
    /**
     * Shared audio toggle: attached to each speaker button and to the container, and called from
     * handleClick.
     */
    View.OnClickListener clickListener2;
    boolean released;

    /**
     * Starts the expand zoom with the given rotation.
     */
    static void access$5600(NativeVideoPlayer player, float rotation) {
        player.animateExpand(rotation);
    }

    /**
     * Builds the full-screen copy of the overlay controls on the given layout.
     */
    static void access$5700(NativeVideoPlayer player, RelativeLayout layout) {
        player.layoutControls(layout, true);
    }

    NativeVideoPlayer(Context context, AdFormat format, Ad2 adModel, AdEventListener listener) {
        super(context, format, adModel, listener);
        this.playProgress = null;
        this.sdkKey = null;
        this.autoStartBlocked = false;
        this.audioEnabled = true;
        this.isVideoStarted = false;
        this.isPlaying = false;
        this.isMuted = false;
        this.videoView2 = null;
        this.surface = null;
        this.coverImage = null;
        this.pauseCoverImage = null;
        this.adLayout = null;
        this.audioButtons = new ArrayList();
        this.expandState = "NONE";
        this.hasSurface = false;
        this.drawSurface = null;
        this.zoomAnimator = null;
        this.accelerateInterpolator = new AccelerateInterpolator();
        this.decelerateInterpolator = new DecelerateInterpolator();
        this.playbackPosition = 0;
        this.replayOverlay = null;
        this.sideReplayImage = null;
        this.watchAgainButton = null;
        this.sideReplayOverlay = null;
        this.stoppedByUser = false;
        this.completed = false;
        this.autoRepeat = true;
        this.durationKnown = false;
        this.duration = -1;
        this.pendingStart = false;
        this.audioIcon = null;
        this.wifiTag = null;
        this.countdownText = null;
        this.surfaceView = null;
        this.surfaceHolder = null;
        this.surfaceCallback = null;
        // Each helper listener and runnable below keeps a reference to this player and is built
        // once, so later add and remove calls pass the same instance.
        this.playRunnable = new PlayRunnable(this);
        this.playerListener = new VideoCompletionListener(this);
        this.stateListener = new VideoPreparedListener(this);
        this.playerEventListener = new PlayerErrorFilter(this);
        this.delayedHideRunnable = new HideRunnable(this);
        this.showControlsRunnable = new ProgressRunnable(this);
        this.clickListener2 = new AudioToggleListener(this);
        this.trackers = new ArrayList();
        this.listeners = new ArrayList();
        // The sdkKey is filled only when the SDK core is both enabled and initialized; otherwise
        // it stays null and layoutControls leaves out the Wi-Fi tag.
        SdkCore sdkCore = SdkCore.getInstance(this.context);
        if (sdkCore.enabled && sdkCore.initialized) {
            SdkConfig sdkConfig = sdkCore.getAdConfig();
            this.sdkKey = sdkConfig != null && sdkConfig.appConfig != null ? sdkConfig.appConfig.sdkKey : null;
        }
        // Tracing disables auto repeat, so attachToLayout also builds the replay overlay in that
        // mode.
        if (ServerConfig.traceEnabled) {
            this.autoRepeat = false;
        }
    }

    @Override
    public void attachToLayout(RelativeLayout layout) {
        super.attachToLayout(layout);
        this.containerLayout = layout;
        // Opaque black ARGB background shows behind the video wherever it does not fill the
        // container.
        layout.setBackgroundColor(-16777216);
        fitAdSize(getAdSize());
        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (containerParam != null) {
            // An auto width or height means the container takes the adWidth and adHeight computed
            // by fitAdSize just above; a fixed size uses adSize's own dimensions.
            if (this.adSize.isAutoWidth() || this.adSize.isAutoHeight()) {
                containerParam.width = this.adWidth;
                containerParam.height = this.adHeight;
            } else {
                containerParam.width = this.adSize.getWidth();
                containerParam.height = this.adSize.getHeight();
            }
            layout.setLayoutParams(containerParam);
        }
        // The video view is created before the cover and added to the layout first, so the cover
        // and controls added later are drawn above it.
        View videoView = createVideoView();
        RelativeLayout.LayoutParams fullParam2 = createCenterParams();
        if (this.adModel.hasField(AdField.COVER)) {
            this.coverImage = new ImageView(this.context);
            this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.coverImage.setLayoutParams(fullParam2);
            loadImageAsset(AdField.COVER, this.coverImage);
        }
        VisibilityTracker controller = this.adController;
        // The off-screen listener is installed only when the visibility controller is active;
        // otherwise it is dropped.
        OffScreenHideListener eventHandler = new OffScreenHideListener(this);
        if (controller.isActive) {
            controller.offScreenListener = eventHandler;
        }
        setViewabilityData(new RectState());
        this.playProgress = new ProgressTracker(this.adModel.hasField(AdField.VIDEO) ? ((VideoAsset) this.adModel.getField(AdField.VIDEO)).duration : 0, this.listener);
        // Both trackers go into the shared list that onPlayStopped resets in one loop;
        // layoutControls appends the countdown view to the same list.
        this.trackers.add(this.adController);
        this.trackers.add(this.playProgress);
        layout.addView(videoView);
        layoutControls(layout, false);
        if (this.coverImage != null) {
            layout.addView(this.coverImage);
        }
        // Click handling is wired only with autoControlVolume. Under tracing only the SurfaceView
        // gets a click listener. Otherwise both the video view and the container are wired, and
        // only when adManager is available.
        if (this.autoControlVolume) {
            if (ServerConfig.traceEnabled) {
                this.surfaceView.setOnClickListener(new VideoClickListener(this));
            } else if (this.adManager.isAvailable()) {
                this.videoView2.setOnClickListener(new VideoClickListener(this));
                layout.setOnClickListener(this.clickListener2);
            }
        }
        // Replay UI is built only without auto repeat. The overlay is black at alpha 128 of 255,
        // about half transparent, and starts GONE and unclickable; updateLayoutForWidth enables it
        // on narrow layouts.
        if (!this.autoRepeat) {
            this.replayOverlay = new ImageView(this.context);
            this.replayOverlay.setBackgroundColor(-16777216);
            this.replayOverlay.setLayoutParams(createFullParams());
            this.replayOverlay.getBackground().setAlpha(128);
            this.replayOverlay.setVisibility(8);
            this.replayOverlay.setEnabled(false);
            this.replayOverlay.setClickable(false);
            this.watchAgainButton = new ScalableImageView(this.context, this.deviceInfo.getSize(LayoutSize.WATCH_AGAIN_WIDTH), this.deviceInfo.getSize(LayoutSize.WATCH_AGAIN_HEIGHT));
            fullParam2 = new RelativeLayout.LayoutParams(this.deviceInfo.getSize(LayoutSize.WATCH_AGAIN_WIDTH), this.deviceInfo.getSize(LayoutSize.WATCH_AGAIN_HEIGHT));
            // Rule 13 is CENTER_IN_PARENT. The extra top margin is half the leftover height: with
            // adHeight 300 and a button 80 high it is (300 - 80) / 2 = 110.
            fullParam2.addRule(13);
            fullParam2.topMargin = (this.adHeight - this.deviceInfo.getSize(LayoutSize.WATCH_AGAIN_HEIGHT)) / 2;
            this.watchAgainButton.setLayoutParams(fullParam2);
            this.watchAgainButton.setVisibility(8);
            this.watchAgainButton.setBackgroundDrawable(this.drawableLoader.getDrawable("btn_watch_again.png"));
            this.watchAgainButton.setOnClickListener(new ReplayClickListener(this));
        }
        ThreadUtils.addViews(layout, new View[]{this.replayOverlay, this.watchAgainButton});
        // Before the first layout pass getWidth() returns 0, so the ratio is 0 and the controls
        // start hidden; layoutAd calls this again with the real width.
        updateLayoutForWidth(this.containerLayout.getWidth());
    }

    /**
     * The audio toggle runs only when the container's performClick reports that no click listener
     * handled it, and only while the ad is not expanded.
     */
    final void handleClick(View v) {
        if (!this.containerLayout.performClick() && this.expandState.equals("NONE")) {
            this.clickListener2.onClick(v);
        }
    }

    /**
     * Zooms the video out of its slot. It releases the drawing surface when one is held, then
     * reads the view's screen position. The end point is the view's centre, and the translation is
     * the distance from that centre to the animator's half-screen point. The example below traces
     * these numbers.
     */
    private void animateExpand(float rotation) {
        if (this.hasSurface) {
            this.adManager.releaseSurface(this.drawSurface);
        }
        TextureAnimator zoom = this.zoomAnimator;
        AccelerateInterpolator interpolator = this.accelerateInterpolator;
        ZoomStartListener callback = new ZoomStartListener(this);
        // Nothing happens without a texture view or a layout factory, or while an animation is
        // already running.
        if (zoom.textureView == null || zoom.ad == null) {
            return;
        }
        if (!zoom.animating) {
            int[] location;
            if (zoom.textureView == null) {
                location = null;
            } else {
                location = new int[2];
                zoom.textureView.getLocationOnScreen(location);
            }
            if (location != null) {
                int left = location[0];
                int top = location[1];
                zoom.startX = left;
                zoom.startY = top;
                zoom.endX = left + zoom.textureView.getWidth() / 2;
                zoom.endY = top + zoom.textureView.getHeight() / 2;
                // For a 1080x600 view at screen (0, 400) with halfWidth 540 and halfHeight 960,
                // the end point is (540, 700) and the translation is (0, 260). The scale is
                // videoWidth / 1080 by videoHeight / 600.
                zoom.currentX = zoom.halfWidth - zoom.endX;
                zoom.currentY = zoom.halfHeight - zoom.endY;
                zoom.currentScaleX = (float) zoom.videoWidth / zoom.textureView.getWidth();
                zoom.currentScaleY = (float) zoom.videoHeight / zoom.textureView.getHeight();
            }
            // The expanded container is created once, at the view's start position, by the factory
            // set in access$14900; if that still yields null, the zoom is skipped.
            if (zoom.container == null) {
                if (zoom.rootView != null) {
                    Size size = new Size();
                    size.width = zoom.startX;
                    size.height = zoom.startY;
                    zoom.container = zoom.ad.createLayout(zoom.rootView, zoom.textureView, size);
                }
                if (zoom.container == null) {
                    return;
                }
            }
            // When the ad is ready, the container fades in over the animation time plus 200 ms
            // while the texture view fades out over the plain animation time. The zoom then runs
            // with an accelerating curve.
            if (zoom.ad.isReady()) {
                ViewPropertyAnimator.animate(zoom.container).setDuration(TextureAnimator.animationDuration + 200).alpha(1.0f);
                ViewPropertyAnimator.animate(zoom.textureView).setDuration(TextureAnimator.animationDuration).alpha(0.0f);
                zoom.animate(zoom.container, TextureAnimator.animationDuration, zoom.currentX, zoom.currentY, rotation, zoom.currentScaleX, zoom.currentScaleY, interpolator, callback);
            }
        }
    }

    /**
     * Reverses animateExpand. It releases the expanded surface, fades the texture view back in and
     * the container out, and animates the container back to TextureAnimator's static translation,
     * rotation and scale with a decelerating curve.
     */
    final void animateRestore() {
        this.adManager.releaseSurface(this.surface);
        TextureAnimator zoom = this.zoomAnimator;
        DecelerateInterpolator interpolator = this.decelerateInterpolator;
        ZoomStartListener callback = new ZoomStartListener(this);
        if (zoom.textureView == null || zoom.container == null) {
            return;
        }
        if (!zoom.animating) {
            ViewPropertyAnimator.animate(zoom.textureView).setDuration(TextureAnimator.animationDuration + 200).alpha(1.0f);
            ViewPropertyAnimator.animate(zoom.container).setDuration(TextureAnimator.animationDuration).alpha(0.0f);
            zoom.animate(zoom.container, TextureAnimator.animationDuration, TextureAnimator.translationX, TextureAnimator.translationY, TextureAnimator.rotation, TextureAnimator.scaleX, TextureAnimator.scaleY, interpolator, callback);
        }
    }

    @Override
    public final boolean show() {
        // A visible watch-again button means playback has finished without repeat, so show()
        // refuses until the user chooses replay.
        if (this.watchAgainButton != null && this.watchAgainButton.getVisibility() == 0) {
            return false;
        }
        if (super.show()) {
            this.isPlaying = true;
            this.completed = false;
            // When adManager is available and auto start is not blocked, show() succeeds without
            // starting playback here. Otherwise playVideo runs only if the manager does not
            // already hold this adKey.
            if (this.adManager.isAvailable() && !this.autoStartBlocked) {
                return true;
            }
            if (!this.adManager.contains(this.adKey)) {
                playVideo();
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean hide() {
        if (!super.hide()) {
            return false;
        }
        // Resets the mute state to audio enabled before anything is stopped.
        onShowStart();
        // Pending play and hide runnables are removed so that playback does not restart after the
        // view is hidden.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.playRunnable);
            this.handler.removeCallbacks(this.delayedHideRunnable);
        }
        if (this.isPlaying) {
            Logger2.log("NATIVE_VIDEO_PLAYER", "stop video", new Object[0]);
            if (this.adManager != null && this.adManager.isRunning(this.adKey)) {
                this.adManager.stop(this.adKey);
                // A partly played video leaves its current frame on screen. A snapshot is taken if
                // none exists; if it is missing or recycled, the cover falls back to the COVER
                // asset. The cover is then shown over the stopped video.
                if (!this.completed && this.coverImage != null && this.videoView2 != null) {
                    SnapshotTextureView snapshotView = this.videoView2;
                    if (snapshotView.snapshot == null) {
                        snapshotView.takeSnapshot();
                    }
                    Bitmap snapshot = snapshotView.snapshot;
                    if (snapshot == null || snapshot.isRecycled()) {
                        loadImageAsset(AdField.COVER, this.coverImage);
                    } else {
                        this.coverImage.setTag(RefreshPolicy.LATEST);
                        this.coverImage.setBackgroundDrawable(new BitmapDrawable(snapshot));
                    }
                    showCoverImage();
                }
            }
            if (this.adController != null) {
                this.adController.onPause();
            }
            this.stoppedByUser = true;
            if (this.videoView2 != null) {
                // The frame has already been captured here, so detaching the view later does not
                // capture another one.
                this.videoView2.snapshotOnDetach = false;
            }
            onPlayStopped();
        }
        this.isPlaying = false;
        return true;
    }

    /**
     * Builds the local file path by appending the asset's file name to the storage cache
     * directory.
     */
    protected String buildCacheUrl(VideoAsset asset) {
        return StorageUtil.getInstance(this.context).cacheDir + asset.fileName;
    }

    @Override
    public void release() {
        // Set first so that callbacks arriving during teardown can see the player is being
        // released.
        this.released = true;
        releaseCover();
        if (this.videoView2 != null) {
            SnapshotTextureView sview = this.videoView2;
            sview.recycleSnapshot();
            // Each listener reset sits in its own try block, so one failure is logged without
            // skipping the rest of the teardown.
            try {
                sview.setOnLongClickListener(null);
                sview.setOnClickListener(null);
                sview.setOnDragListener(null);
                sview.setOnFocusChangeListener(null);
                sview.setOnTouchListener(null);
            } catch (Throwable throwable) {
                Logger2.logError(throwable);
            }
            // setOnApplyWindowInsetsListener exists from API 20 and stopNestedScroll from API 21,
            // so they are called only on those levels.
            if (Build.VERSION.SDK_INT >= 20) {
                try {
                    sview.setOnApplyWindowInsetsListener(null);
                } catch (Throwable throwable) {
                    Logger2.logError(throwable);
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    sview.stopNestedScroll();
                } catch (Throwable throwable) {
                    Logger2.logError(throwable);
                }
            }
            try {
                sview.jumpDrawablesToCurrentState();
                sview.destroyDrawingCache();
            } catch (Throwable throwable) {
                Logger2.logError(throwable);
            }
            // The surface is destroyed two seconds later on the view's main handler, after the
            // other teardown steps have run.
            if (sview.mainHandler != null && Build.VERSION.SDK_INT > 14) {
                sview.mainHandler.postDelayed(new SurfaceDestroyer(sview), 2000L);
            }
        }
        // Clears animations and drops the views the animator holds so it no longer refers to the
        // detached layout.
        if (this.zoomAnimator != null) {
            TextureAnimator zoom = this.zoomAnimator;
            zoom.rootView = null;
            if (zoom.textureView != null) {
                zoom.textureView.clearAnimation();
                zoom.textureView = null;
            }
            if (zoom.container != null) {
                zoom.container.clearAnimation();
                zoom.container = null;
            }
            this.zoomAnimator = null;
        }
        // The callback added in createVideoView is removed before the holder reference is dropped.
        if (this.surfaceHolder != null) {
            this.surfaceHolder.removeCallback(this.surfaceCallback);
            this.surfaceHolder = null;
        }
        if (ServerConfig.traceEnabled && this.surface != null) {
            this.surface.release();
        }
        this.playerEventListener = null;
        // The player entry for adKey is removed before super.release(), which runs last.
        if (this.adManager != null) {
            this.adManager.remove(this.adKey);
        }
        super.release();
    }

    @Override
    public final void applyProperties(Map<String, Object> properties) {
        super.applyProperties(properties);
        if (properties != null) {
            // Each key is handled in its own try block. A VIDEO_AUTO_REPEAT value that is not a
            // Boolean (ClassCastException) or is null (NullPointerException on unboxing) is
            // logged, and autoRepeat keeps its value.
            for (String key : properties.keySet()) {
                try {
                    if (key.equals("VIDEO_AUTO_REPEAT")) {
                        this.autoRepeat = ((Boolean) properties.get(key)).booleanValue();
                    }
                } catch (Throwable throwable) {
                    Logger2.logError(throwable);
                }
            }
        }
    }

    /**
     * Called when playback begins. It starts the progress runnable, notifies playProgress and the
     * visibility controller, swaps the cover for the controls, hides any replay UI and frees the
     * snapshot cover.
     */
    protected final void onPlayStarted() {
        this.isVideoStarted = true;
        if (this.handler != null) {
            this.handler.post(this.showControlsRunnable);
        }
        if (this.playProgress != null) {
            this.playProgress.notifyCompleted();
        }
        if (this.adController != null) {
            this.adController.onStart();
            // Sends the same audio signal as onShowStart or onShowEnd, matching the current mute
            // state.
            if (this.audioEnabled) {
                this.adController.onViewReady();
            } else {
                this.adController.onVolumeChanged();
            }
        }
        ThreadUtils.setVisibility(8, this.coverImage, this.pauseCoverImage);
        ThreadUtils.setVisibility(0, this.audioIcon, this.countdownText, this.wifiTag, this.adIconView, this.sponsorIconView);
        hideReplayOverlay();
        releaseCover();
        // Lets the view capture a frame if it is detached while playing.
        if (this.videoView2 != null) {
            this.videoView2.snapshotOnDetach = true;
        }
    }

    /**
     * Called when playback stops. It resets every tracker (progress, visibility and countdown) and
     * cancels the hide and progress runnables before choosing what to show.
     */
    protected final void onPlayStopped() {
        this.isVideoStarted = false;
        if (this.trackers != null) {
            for (TickListener tracker : this.trackers) {
                tracker.reset();
            }
        }
        if (this.handler != null) {
            this.handler.removeCallbacks(this.delayedHideRunnable);
            this.handler.removeCallbacks(this.showControlsRunnable);
        }
        // When playback has not completed, or it repeats, the cover is shown only if there is no
        // manager, or the manager is available and not running this ad. Under tracing the cover is
        // always shown; otherwise the screen is left as it is.
        if (!this.completed || this.autoRepeat) {
            if (this.adManager == null || (this.adManager.isAvailable() && !this.adManager.isRunning(this.adKey))) {
                showCoverImage();
                return;
            } else if (ServerConfig.traceEnabled) {
                showCoverImage();
                return;
            } else {
                return;
            }
        }
        // Playback completed without repeat: the cover is shown along with the replay controls.
        // The side replay views are used while expanded, and the centred overlay and watch-again
        // button otherwise.
        showCoverImage();
        if (isFinished()) {
            ThreadUtils.setVisibility(0, this.sideReplayImage, this.sideReplayOverlay);
            return;
        }
        ThreadUtils.setVisibility(0, this.replayOverlay, this.watchAgainButton);
    }

    /**
     * Always returns true, which is reported back to the player. The error runnable is posted only
     * after playback has started and a handler exists.
     */
    protected boolean onPlayerError(Player player, JSONObject data) {
        Logger2.log("NATIVE_VIDEO_PLAYER", "onError, %s", new Object[]{data.toString()});
        if (this.isVideoStarted && this.handler != null) {
            this.handler.post(new PlayerErrorRunnable(this));
        }
        return true;
    }

    @Override
    public final void onAutoPlayChanged(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
    }

    final void playVideo() {
        Logger2.log("NATIVE_VIDEO_PLAYER", "play video", new Object[0]);
        this.playRunnable.run();
    }

    /**
     * While expanded, the pause cover is shown instead of the normal cover. In both cases the
     * overlay controls are set GONE.
     */
    protected final void showCoverImage() {
        if (!isFinished()) {
            ThreadUtils.setVisibility(0, this.coverImage);
        } else {
            ThreadUtils.setVisibility(0, this.pauseCoverImage);
        }
        ThreadUtils.setVisibility(8, this.audioIcon, this.countdownText, this.wifiTag, this.adIconView, this.sponsorIconView);
    }

    final void hideReplayOverlay() {
        ThreadUtils.setVisibility(8, this.replayOverlay, this.watchAgainButton, this.sideReplayImage, this.sideReplayOverlay);
    }

    @Override
    public final boolean isSkipAllowed() {
        return this.audioEnabled;
    }

    /**
     * Turns audio on: it updates the player, if it holds this ad, and the visibility controller,
     * then restyles every speaker button. SlotLayout buttons switch to their secondary bitmaps and
     * plain buttons with id 100 or 101 get the "off" image.
     */
    @Override
    public final void onShowStart() {
        this.audioEnabled = true;
        if (this.adManager != null && this.adManager.contains(this.adKey)) {
            this.adManager.setAudioEnabled(this.audioEnabled);
            if (this.adController != null) {
                this.adController.onViewReady();
            }
        }
        for (View view : this.audioButtons) {
            if (view instanceof SlotLayout) {
                ((SlotLayout) view).loadSecondaryBitmaps();
            } else if (view.getId() == 100 || view.getId() == 101) {
                view.setBackgroundDrawable(this.drawableLoader.getDrawable("stream_audio_off.png"));
            }
        }
    }

    /**
     * Mirror of onShowStart: audio is turned off, the controller gets onVolumeChanged, and the
     * buttons go back to the primary bitmaps or the "on" image.
     */
    @Override
    public final void onShowEnd() {
        this.audioEnabled = false;
        if (this.adManager != null && this.adManager.contains(this.adKey)) {
            this.adManager.setAudioEnabled(this.audioEnabled);
            if (this.adController != null) {
                this.adController.onVolumeChanged();
            }
        }
        for (View view : this.audioButtons) {
            if (view instanceof SlotLayout) {
                ((SlotLayout) view).loadPrimaryBitmaps();
            } else if (view.getId() == 100 || view.getId() == 101) {
                view.setBackgroundDrawable(this.drawableLoader.getDrawable("stream_audio_on.png"));
            }
        }
    }

    @Override
    public final void onEvent(String eventName) {
        // A repeated or null event is ignored. LEFT_SIDE_UP zooms with maxRotation, RIGHT_SIDE_UP
        // with minRotation, and any other name, "NONE" included, restores the view.
        if (eventName != null && !this.expandState.equals(eventName)) {
            this.expandState = eventName;
            if (this.expandState.equals("LEFT_SIDE_UP")) {
                animateExpand(TextureAnimator.maxRotation);
            } else if (this.expandState.equals("RIGHT_SIDE_UP")) {
                animateExpand(TextureAnimator.minRotation);
            } else {
                animateRestore();
            }
        }
    }

    /**
     * "Finished" here means expanded: it is true whenever expandState is anything but "NONE".
     */
    @Override
    public final boolean isFinished() {
        return !this.expandState.equals("NONE");
    }

    /**
     * Builds one set of overlay controls: the speaker, Wi-Fi tag, countdown, ad icon and sponsor
     * icon. It registers them as resizable listeners and adds them to the parent as GONE until
     * playback starts. attachToLayout calls it with fullScreen false and access$5700 with true.
     */
    private void layoutControls(RelativeLayout parent, boolean fullScreen) {
        // The Wi-Fi tag is only shown when an sdk key is configured
        boolean verified = (this.hideWifiTag || StringUtils.isEmpty(this.sdkKey)) ? false : true;
        if (!this.hideSpeaker) {
            int speakerSize = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_SPEAKER_SIZE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(speakerSize, speakerSize);
            // Rules 9 and 10 pin the speaker to the parent's left and top edges. Its id, 100 for
            // full screen and 101 otherwise, is what onShowStart and onShowEnd match on.
            params.addRule(9);
            params.addRule(10);
            ScalableImageView scalableImageView = new ScalableImageView(this.context, speakerSize, speakerSize, fullScreen ? DisplayMode.FULL_SCREEN : DisplayMode.NORMAL);
            scalableImageView.setId(fullScreen ? 100 : 101);
            scalableImageView.setLayoutParams(params);
            scalableImageView.setScaleType(ImageView.ScaleType.FIT_START);
            scalableImageView.setBackgroundDrawable(this.drawableLoader.getDrawable(this.audioEnabled ? "stream_audio_off.png" : "stream_audio_on.png"));
            scalableImageView.setOnClickListener(this.clickListener2);
            this.listeners.add(scalableImageView);
            this.audioButtons.add(scalableImageView);
            this.audioIcon = scalableImageView;
        }
        if (verified) {
            int tagWidth = this.deviceInfo.getSize(LayoutSize.M_TAG_W);
            int tagHeight = this.deviceInfo.getSize(LayoutSize.MQ_TAG_H);
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(tagWidth, tagHeight);
            // Rule 11 aligns the tag to the parent's right edge, inset by the prefetch-hint
            // margins.
            param2.addRule(11);
            param2.topMargin = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_PREFETCH_HINT_TOP_MARGIN);
            param2.rightMargin = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_PREFETCH_HINT_RIGHT_MARGIN);
            ScalableImageView view = createImageView(tagWidth, tagHeight, param2, fullScreen ? DisplayMode.FULL_SCREEN : DisplayMode.NORMAL);
            view.setBackgroundDrawable(this.drawableLoader.getDrawable("wifi_tag.png"));
            ViewHelper.setAlpha(view, 0.8f);
            this.listeners.add(view);
            this.wifiTag = view;
        }
        if (!this.hideCountdown) {
            RelativeLayout.LayoutParams params2;
            boolean left = this.hideSpeaker;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.deviceInfo.getSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH), this.deviceInfo.getSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE));
            params.addRule(10);
            int duration = this.adModel.hasField(AdField.VIDEO) ? ((VideoAsset) this.adModel.getField(AdField.VIDEO)).duration : 0;
            CountdownView rightTimer = new CountdownView(this.context, duration, this.deviceInfo.getSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE), fullScreen ? DisplayMode.FULL_SCREEN : DisplayMode.NORMAL);
            // Countdown placement: without the Wi-Fi tag it takes the top-right corner with
            // right-aligned text. With the tag and no speaker it takes the top-left corner.
            // Otherwise it sits beside the speaker, with the speaker's height and a left margin.
            if (!verified) {
                params2 = params;
                params2.addRule(11);
                params2.topMargin = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_COUNTDOWN_MARGIN);
                params2.rightMargin = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_COUNTDOWN_MARGIN);
                rightTimer.align = Paint.Align.RIGHT;
                rightTimer.paint.setTextAlign(rightTimer.align);
            } else if (left) {
                params2 = params;
                params2.addRule(9);
                params2.topMargin = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_COUNTDOWN_MARGIN);
                params2.leftMargin = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_COUNTDOWN_MARGIN);
            } else {
                params2 = params;
                params2.addRule(9);
                params2.height = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_SPEAKER_COUNDOWN_HEIGHT);
                params2.leftMargin = this.deviceInfo.getSize(LayoutSize.NATIVE_VIDEO_SPEAKER_COUNDOWN_LEFT_MARGIN);
            }
            rightTimer.setLayoutParams(params2);
            // Added to trackers so that onPlayStopped resets it along with the progress and
            // visibility trackers.
            this.trackers.add(rightTimer);
            this.listeners.add(rightTimer);
            this.countdownText = rightTimer;
        }
        // Auto-sized ads use 10001, the id given to the video view in createVideoView; fixed sizes
        // use 0, and the full-screen set uses 201.
        int adGap = (!this.adSize.isAutoWidth() && !this.adSize.isAutoHeight()) ? 0 : 10001;
        int mgId = fullScreen ? 201 : adGap;
        if (!this.hideAdIcon) {
            this.adIconView = createAdIcon(fullScreen, mgId);
        }
        if (!this.hideAdSponsorIcon) {
            this.sponsorIconView = createSponsorIcon(this.deviceInfo.getSize(LayoutSize.AD_SPONSOR_ICON_W), this.deviceInfo.getSize(LayoutSize.AD_SPONSOR_ICON_H), this.deviceInfo.getSize(LayoutSize.AD_SPONSOR_ICON_MG), fullScreen, mgId);
        }
        ThreadUtils.addViews(parent, new View[]{this.audioIcon, this.countdownText, this.wifiTag, this.adIconView, this.sponsorIconView});
        ThreadUtils.setVisibility(8, this.audioIcon, this.countdownText, this.wifiTag, this.adIconView, this.sponsorIconView);
    }

    /**
     * Runs only when both the cover and the snapshot view exist. Clearing the drawable callback
     * and background, resetting the tag to NONE and recycling the snapshot releases the frozen
     * frame's bitmap.
     */
    private void releaseCover() {
        if (this.coverImage != null && this.videoView2 != null) {
            Drawable bgDrawable = this.coverImage.getBackground();
            if (bgDrawable != null) {
                bgDrawable.setCallback(null);
            }
            this.coverImage.setBackgroundDrawable(null);
            this.coverImage.setTag(RefreshPolicy.NONE);
            this.videoView2.recycleSnapshot();
        }
    }

    @Override
    public final int getDurationMs() {
        if (this.coverImage == null || this.coverImage.getLayoutParams() == null) {
            return 0;
        }
        return this.coverImage.getLayoutParams().width;
    }

    @Override
    public final int getPositionMs() {
        if (this.coverImage == null || this.coverImage.getLayoutParams() == null) {
            return 0;
        }
        return this.coverImage.getLayoutParams().height;
    }

    protected final void updateLayoutForWidth(int containerWidth) {
        // Controls are hidden while the ad is narrower than half of the screen
        if ((float) containerWidth / this.deviceInfo.getWidth() < 0.5f) {
            ThreadUtils.setVisibility(8, this.audioIcon, this.countdownText, this.wifiTag, this.adIconView, this.watchAgainButton, this.sponsorIconView);
            if (this.replayOverlay != null) {
                this.replayOverlay.setEnabled(true);
                this.replayOverlay.setClickable(true);
                this.replayOverlay.setOnClickListener(new ReplayClickListener(this));
            }
        } else {
            // On wide layouts the overlay stops taking clicks. If it is showing, the watch-again
            // button returns in its place and the other controls stay hidden.
            if (this.replayOverlay != null) {
                this.replayOverlay.setEnabled(false);
                this.replayOverlay.setClickable(false);
                this.replayOverlay.setOnClickListener(null);
                if (this.replayOverlay.getVisibility() == 0) {
                    ThreadUtils.setVisibility(0, this.watchAgainButton);
                    ThreadUtils.setVisibility(8, this.audioIcon, this.countdownText, this.wifiTag, this.sponsorIconView);
                }
            }
            // Controls come back only while playback is running.
            if (this.isVideoStarted) {
                ThreadUtils.setVisibility(0, this.audioIcon, this.countdownText, this.wifiTag, this.sponsorIconView);
            }
        }
    }

    /**
     * Tracing uses a SurfaceView with push buffers (type 3) and a holder callback. Otherwise a
     * SnapshotTextureView is used, with surface-texture and layout-change listeners. Both get id
     * 10001.
     */
    protected View createVideoView() {
        RelativeLayout.LayoutParams fullParam2 = createCenterParams();
        if (ServerConfig.traceEnabled) {
            this.surfaceView = new SurfaceView(this.context);
            this.surfaceView.setId(10001);
            this.surfaceView.setLayoutParams(fullParam2);
            this.surfaceCallback = new TraceSurfaceCallback(this);
            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.setType(3);
            this.surfaceHolder.addCallback(this.surfaceCallback);
            return this.surfaceView;
        }
        this.videoView2 = new SnapshotTextureView(this.context);
        this.videoView2.setId(10001);
        this.videoView2.setLayoutParams(fullParam2);
        this.videoView2.setSurfaceTextureListener(new VideoSurfaceListener(this));
        this.videoView2.addOnLayoutChangeListener(new VideoLayoutChangeListener(this));
        return this.videoView2;
    }

    @Override
    public final int getState() {
        return this.playbackPosition;
    }

    /**
     * Reads the duration lazily from the video asset and caches it. Without a VIDEO field it stays
     * -1 on every call.
     */
    @Override
    public final int getStatus() {
        if (this.duration == -1 && this.adModel.hasField(AdField.VIDEO)) {
            this.duration = ((VideoAsset) this.adModel.getField(AdField.VIDEO)).duration;
            this.durationKnown = true;
        }
        return this.duration;
    }

    /**
     * Re-applies the cover and overlay layout params for the new size, then re-runs the width
     * check. That check uses adWidth when the width is automatic and adSize's fixed width
     * otherwise.
     */
    @Override
    public void layoutAd(CEAdSize adSize) {
        super.layoutAd(adSize);
        if (this.coverImage != null) {
            this.coverImage.setLayoutParams(createCenterParams());
        }
        if (this.replayOverlay != null) {
            this.replayOverlay.setLayoutParams(createFullParams());
        }
        updateLayoutForWidth(this.adSize.isAutoWidth() ? this.adWidth : this.adSize.getWidth());
        adjustAssetLayout();
    }

    // Rescales the overlay elements that belong to the given display mode.
    static void access$14500(NativeVideoPlayer player, double scaleX, double scaleY, DisplayMode mode) {
        for (ResizableView element : player.listeners) {
            // Only elements of the given mode are scaled, so the normal and full-screen control
            // sets resize independently.
            if (element.getDisplayMode() == mode) {
                element.resize(scaleX, scaleY);
            }
        }
    }

    /**
     * While playing, it hides at once when adManager is available; otherwise it posts the hide
     * runnable 150 ms later. A missing handler means no hide is scheduled.
     */
    static void access$14600(NativeVideoPlayer player) {
        if (player.isPlaying) {
            if (player.adManager.isAvailable()) {
                player.delayedHideRunnable.run();
                return;
            }
            if (player.handler != null) {
                player.handler.postDelayed(player.delayedHideRunnable, 150L);
            }
        }
    }

    // Records the player position when it lies within the video duration.
    static void access$14800(NativeVideoPlayer player) {
        if (player.adManager != null && player.adManager.contains(player.adKey)) {
            int position = player.adManager.getCurrentPosition();
            // While duration is still -1 no position passes this check, so playbackPosition stays
            // 0 until getStatus has read the asset duration.
            if (position >= 0 && position <= player.duration) {
                player.playbackPosition = position;
            }
        }
    }

    /**
     * Builds the zoom animator for the texture view at the full screen size and attaches the
     * factory that animateExpand uses to create the expanded container; animateExpand and
     * animateRestore both read this animator.
     */
    static void access$14900(NativeVideoPlayer player) {
        player.zoomAnimator = new TextureAnimator(player.context, player.videoView2, player.deviceInfo.getSize(LayoutSize.SCREEN_W),
                player.deviceInfo.getSize(LayoutSize.SCREEN_H));
        player.zoomAnimator.ad = new ExpandedLayoutFactory(player);
    }
}
