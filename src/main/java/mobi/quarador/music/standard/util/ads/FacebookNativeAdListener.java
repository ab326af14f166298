/*
 * Native ad listener that reports ad clicks through the shared AdClickEvent, the same event
 * FacebookNativeAdHolder sends. Its other callbacks record nothing.
 */
package mobi.quarador.music.standard.util.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import mobi.quarador.music.standard.util.amplitude.events.AdClickEvent;

final public class FacebookNativeAdListener implements NativeAdListener {
    final FacebookNativeAdHolder holder;
    public FacebookNativeAdListener(FacebookNativeAdHolder holder) {
        this.holder = holder;
    }

    @Override
    final public void onAdLoaded(final Ad ad) {

    }

    @Override
    final public void onError(final Ad ad, final AdError adError) {
        new StringBuilder("onError adError.getErrorMessage() = ").append(adError.getErrorMessage());
        new StringBuilder("onError adError.getErrorCode() = ").append(adError.getErrorCode());
    }

    @Override
    final public void onAdClicked(final Ad ad) {
        // A click is counted the same way whichever of the two listeners receives it, so both feed
        // one click metric.
        AdClickEvent.getInstance().send();
    }

    @Override
    final public void onLoggingImpression(final Ad ad) {

    }

    // The current SDK also reports media downloads to native ad listeners; nothing is recorded.
    @Override
    final public void onMediaDownloaded(final Ad ad) {

    }

}
