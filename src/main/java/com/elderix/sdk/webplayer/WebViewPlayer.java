/*
 * Implements Player on top of a WebView page. Commands go out as JavaScript calls on the page's
 * i2wAPI object, and the page reports back through this object, registered as cesdk. Listener
 * calls and readiness changes are posted to handler, as is every script evaluation. Preparation
 * completes once both prepareAsync and the page's onPrepared have happened, in either order. Once
 * disposed or stopped is set, playback commands and the page's progress, duration and playing
 * reports are ignored.
 */
package com.elderix.sdk.webplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.measurement.ias.AdTracker;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.AssetMap;
import com.elderix.sdk.model.asset.RemoteFileAsset;
import com.elderix.sdk.util.Logger2;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

public final class WebViewPlayer implements Player {
    public Handler handler = null;
    public WebView webView = null;
    AdTracker settingsHelper = null;
    /**
     * Both hold the page's reported value times 1000, truncated to int: 12.3456 becomes 12345.
     */
    private int duration = 0, position = 0;
    /**
     * Set on the handler thread when the page calls onPrepared; play, pause and volume changes
     * send scripts only after that, and restart does nothing before it.
     */
    boolean jsReady = false;
    boolean playing = false, started = false;
    boolean stopped = false;
    public boolean disposed = false, muted = true;
    /**
     * prepareRequested records a prepareAsync call; pendingPrepare holds a page-ready report that
     * arrived before it, so prepareAsync can deliver it later.
     */
    boolean prepareRequested = false, pendingPrepare = false;
    public String videoUrl = null, placementGroup = null, placementId = null, playerUrl = null, queryParams = "";
    EventFilter eventFilter = null;
    PreparedListener preparedListener = null;
    CompletionListener completionListener = null;

    public ReplayListener replayListener = null;
    /**
     * Scripts given to scheduleScript while not playing; they are submitted again when the page
     * reports onPlaying.
     */
    List<String> pendingScripts = null;

    @Override
    public final void setDataSource(FileDescriptor fd) {}

    @Override
    public final void reset() {}

    @Override
    public final void release() {}

    @Override
    public final boolean isLooping() {
        return false;
    }

    public WebViewPlayer(Handler handler) {
        this.handler = handler;
        this.pendingScripts = new ArrayList<String>();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void attachWebView(Context context, String placementGroup, String placementId, WebView view, AdTracker settingsHelper, AssetMap assetMap) {
        this.webView = view;
        this.settingsHelper = settingsHelper;
        this.placementGroup = placementGroup;
        this.placementId = placementId;

        if (assetMap != null) {
            // Each remote key other than VPAID must map to a RemoteFileAsset, or the cast fails.
            // Keys video and image with files a.mp4 and b.png append &video=a.mp4&image=b.png, and
            // a second call appends again.
            for (String key : assetMap.remoteKeys) {
                if (!key.equals(AdField.VPAID.toString())) {
                    Asset asset = assetMap.get(key);
                    this.queryParams += "&" + key + "=" + ((RemoteFileAsset) asset).fileName;
                }
            }
        }

        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.webView.setVisibility(View.VISIBLE);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is enabled only when the server debug flag is set
            // and the app is debuggable; the switch applies to every WebView in the process.
            if (ServerConfig.debugEnabled && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            this.webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
        }

        this.webView.addJavascriptInterface(this, "cesdk");

        // A plain WebViewClient makes the view load navigations itself rather than handing them to
        // another app.
        this.webView.setWebViewClient(new WebViewClient());

        if (ServerConfig.debugEnabled) {
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    Logger2.debug("script: " + cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                    return true;
                }

            });
        }

        AdTracker.applySettings(webView.getSettings());
        AdTracker.applyExtraSettings(webView.getSettings());
    }

    @Override
    public final  void play() {
        // Before the page is ready only started is set, and the page can read it through
        // isStarted.
        if (isDisposed()) {
            return;
        }
        if (ServerConfig.debugEnabled) {
            Logger2.debug("start");
        }
        this.started = true;
        if (this.jsReady)
            evaluateScript("if(i2wAPI !== undefined) {i2wAPI.play();}");
    }

    @Override
    public final void pause() {
        this.pausePlayback();
    }

    @Override
    public final void halt() {
        this.pausePlayback();
    }

    private void pausePlayback() {
        if (isDisposed()) {
            return;
        }
        // Flags are cleared at once instead of waiting for the page's onPaused report.
        this.started = false;
        this.playing = false;
        if (this.jsReady)
            evaluateScript("if(i2wAPI !== undefined) {i2wAPI.pause();}");
    }

    @Override
    public final void restart() {
        if (isDisposed()) {
            return;
        }
        // At position 0 the seek below is skipped, though replayListener still fires.
        if (this.jsReady) {
            if (replayListener != null) {
                replayListener.onReplay();
            }
            this.seekTo(0);
        }
    }

    @Override
    public final void seekTo(int msec) {
        if (isDisposed()) {
            return;
        }
        // position changes only through onProgressChange, so this compares against the last
        // reported progress. Unlike play, the seek is sent without checking jsReady.
        if (this.position == msec) {
            return;
        }
        evaluateScript("if(i2wAPI !== undefined) {i2wAPI.seek(" + msec + ");}");
    }

    @Override
    public final void setSurface(Surface surface) {

    }

    @Override
    public final void setSurfaceHolder(SurfaceHolder surfaceHolder) {

    }

    @Override
    public final void setMediaUrl(String url) {
        this.videoUrl = url;
    }

    @Override
    public final void prepareAsync() {
        if (ServerConfig.debugEnabled) {
            Logger2.debug("prepareAsync " + this.pendingPrepare);
        }
        if (isDisposed()) {
            return;
        }
        this.prepareRequested = true;
        this.play();
        // The page reported ready before preparation was requested; notify now
        if (this.pendingPrepare) {
            this.pendingPrepare = false;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    preparedListener.onPrepared(WebViewPlayer.this);
                }
            });
        }
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        if (isDisposed()) {
            return;
        }
        // Only the left volume counts: 0 mutes, anything else unmutes. Since muted starts true,
        // setVolume(0, 0) sends nothing, and before the page is ready the new state is stored
        // without a script.
        boolean muted = (leftVolume == 0) ? true : false;
        if (muted == this.muted) {
            return;
        }
        this.muted = muted;
        if (this.jsReady) {
            evaluateScript("if(i2wAPI !== undefined) {i2wAPI.setMute(" + this.muted + ");}");
        }
    }

    @Override
    public final void setEventFilter(EventFilter eventFilter) {
        this.eventFilter = eventFilter;
    }

    @Override
    public final void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public final void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final int getDuration() {
        return this.duration;
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    @Override
    public final boolean isPlaying() {
        return this.playing;
    }

    @JavascriptInterface
    public final void onPrepared() {
        if (ServerConfig.debugEnabled) {
            Logger2.debug("onPrepared " + this.prepareRequested);
        }
        // If prepareAsync has not run yet, the ready report is parked in pendingPrepare rather
        // than delivered.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                WebViewPlayer.this.jsReady = true;
                if (pendingPrepare || !prepareRequested) {
                    pendingPrepare = true;
                } else {
                    preparedListener.onPrepared(WebViewPlayer.this);
                }
            }
        });
    }

    @JavascriptInterface
    public final void onComplete() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                playing = false;
                completionListener.onCompletion(WebViewPlayer.this);
            }
        });
    }

    @JavascriptInterface
    public final void onError(final String error) {
        // The error text is not used; the completion listener is called and playing is left
        // unchanged.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                completionListener.onCompletion(WebViewPlayer.this);
            }
        });
    }

    @JavascriptInterface
    public final void onProgressChange(float progress) {
        if (isDisposed()) {
            return;
        }
        this.position = (int) (progress * 1000);
    }

    @JavascriptInterface
    public final void updateDuration(float duration) {
        if (isDisposed()) {
            return;
        }
        this.duration = (int) (duration * 1000);
    }

    @JavascriptInterface
    public final void onPlaying() {
        if (ServerConfig.debugEnabled) {
            Logger2.debug("onPlaying");
        }
        if (isDisposed()) {
            return;
        }
        // playing is set before flushing, so the re-posted scripts run unless playback stops
        // first, in which case they are queued again.
        this.playing = true;
        if (this.pendingScripts.size() > 0) {
            for (String script : pendingScripts) {
                this.scheduleScript(script);
            }
            this.pendingScripts.clear();
        }
    }

    @JavascriptInterface
    public final void onPaused() {
        if (isDisposed()) {
            return;
        }
        this.playing = false;
    }

    @JavascriptInterface
    public final boolean isStarted() {
        if (isDisposed()) {
            return false;
        }
        return this.started;
    }

    @JavascriptInterface
    public final void log(String msg) {
        if (ServerConfig.debugEnabled) {
            // Messages under 2000 characters are logged whole, newlines included.
            if (msg.length() < 2000) {
                Logger2.debug(msg);
            } else {
                // Log long messages line by line, in chunks of at most 2000 characters
                int startIndex = 0, newLineIndex, endIndex, msgLength = msg.length();
                // A 4500-character message without newlines logs 0 to 2000, 2000 to 4000 and 4000
                // to 4500; a newline at index 10 logs 0 to 10, then resumes at 11. Two newlines in
                // a row log an empty line, as the inner loop always runs once.
                while (startIndex < msgLength) {
                    newLineIndex = msg.indexOf('\n', startIndex);
                    newLineIndex = (newLineIndex == -1) ? msgLength : newLineIndex;
                    do {
                        endIndex = Math.min(newLineIndex, startIndex + 2000);
                        Logger2.debug(msg.substring(startIndex, endIndex));
                        startIndex = endIndex;
                    } while (startIndex < newLineIndex);
                    startIndex++;
                }
            }
        }
    }

    public final void scheduleScript(final String script) {
        if (isDisposed()) {
            return;
        }
        // Scripts keep their order, since the queue is flushed in insertion order.
        handler.post(new Runnable() {
            public final void run() {
                if (playing) {
                    evaluateScript(script);
                } else {
                    pendingScripts.add(script);
                }
            }
        });
    }

    final void evaluateScript(final String script) {
        // Posts even when called from the handler thread, so the script runs after tasks already
        // queued; no disposal check is made here.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // Before KitKat scripts go through a javascript: URL. From KitKat
                // evaluateJavascript is used with its result ignored, falling back to the URL form
                // if the method is missing at run time.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl("javascript:" + script);
                } else {
                    try {
                        webView.evaluateJavascript(script, null);
                    } catch (NoSuchMethodError e) {
                        webView.loadUrl("javascript:" + script);
                    }
                }
            }
        });
    }

    public final boolean isDisposed() {
        return this.disposed || this.stopped;
    }
}
