package com.elderix.sdk.webplayer;

/**
 * Posted on the player's handler when a VPAID ad is released: marks the player disposed, so every
 * guarded call stops, and tears its WebView down.
 */
public final class VpaidDestroyTask implements Runnable {
    final WebViewPlayer player;

    public VpaidDestroyTask(WebViewPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.disposed = true;
        // The WebView reference stays set: scripts already posted still run against it.
        if (this.player.webView != null) {
            this.player.webView.stopLoading();
            this.player.webView.removeJavascriptInterface("cesdk");
            this.player.webView.destroy();
        }
    }
}
