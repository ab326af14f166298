package mobi.quarador.music.standard;

import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.AdListener;
import com.torrobex.sdk.NativeAd;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PlayPage;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;

/**
 * Listener for a single native ad, kept so it can be published once loaded.
 */
public final class InsideContentAdListener implements AdListener {
    final MainActivity activity;
    final NativeAd nativeAd;

    public InsideContentAdListener(MainActivity activity, NativeAd ad) {
        this.activity = activity;
        this.nativeAd = ad;
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onError(Ad ad, AdError adError) {
        new StringBuilder("adError = ").append(adError);
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onAdLoaded(Ad ad) {
        new StringBuilder("onAdLoaded ad.getAdId() = ").append(ad.getAdId());
        // Only a successful load stores the ad in the static fields; errors leave the previous
        // values.
        MainActivity.adFlag = true;
        MainActivity.nativeAd = nativeAd;
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onAdClicked(Ad ad) {
        new StringBuilder("onAdClicked ad.getAdId() = ").append(ad.getAdId());
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onAdImpression(Ad ad) {
        new StringBuilder("onAdImpression ad.getAdId() = ").append(ad.getAdId());
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onAdMute(Ad ad) {
        // Muting the ad resumes music that was paused, and the Notzz page is refreshed.
        if (SysApplication.getInstance().isPaused) {
            SysApplication.getInstance().setPlayingState(true);
            PlayPanelLayout.dispatchPage(PlayPage.NotzzPage);
        }
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onAdUnmute(Ad ad) {
        // Unmuting pauses playing music. Here only the isPaused field is set, then the Notzz page
        // is refreshed.
        if (SysApplication.getInstance().isPlaying) {
            SysApplication.getInstance().isPaused = true;
            PlayPanelLayout.dispatchPage(PlayPage.NotzzPage);
        }
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onVideoStart(Ad ad) {
        new StringBuilder("onVideoStart ad.getAdId() = ").append(ad.getAdId());
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onVideoEnd(Ad ad) {
        new StringBuilder("onVideoEnd ad.getAdId() = ").append(ad.getAdId());
    }

    @Override // com.torrobex.sdk.AdListener
    public final void onVideoProgress(Ad ad, int totalDuration, int currentPosition) {
        new StringBuilder("onVideoProgress ad.getAdId() = ").append(ad.getAdId()).append(", totalDuration = ").append(totalDuration).append(", currentPosition = ").append(currentPosition);
    }
}
