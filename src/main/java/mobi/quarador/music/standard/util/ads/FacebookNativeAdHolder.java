/*
 * Loads Facebook native ads for the "feed" placement and relays their events. The constructor
 * builds a NativeAdsManager that asks for five ads using the configured or bundled key. It
 * registers this object as the manager's listener and starts loading with all media cached. When
 * the batch arrives, onAdsLoaded posts an onAdsLoaded ActionEvent on the default EventBus. Clicks
 * on ads are reported through AdClickEvent.
 */
package mobi.quarador.music.standard.util.ads;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.event.ActionEvent;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.util.amplitude.events.AdClickEvent;

import org.greenrobot.eventbus.EventBus;

final public class FacebookNativeAdHolder implements AdListener,
                                        NativeAdsManager.Listener {
    /**
     * Public and assigned only in the constructor, and only when the placement is "feed".
     */
    public NativeAdsManager adsManager;

    private Context context;
    private String placement;
    public FacebookNativeAdHolder(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        if ("feed".equals(this.placement)) {
            String apiKey = getApiKey();
            adsManager = new NativeAdsManager(this.context, apiKey, 5);
        }
        // The listener is set before loading starts, so the batch result comes back to onAdsLoaded
        // or onAdError.
        adsManager.setListener(this);
        adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    final public void onAdLoaded(final Ad ad) {
    }

    @Override
    final public void onError(final Ad ad, final AdError adError) {
        new StringBuilder().append(placement).append(" onError = 0, adError.getErrorMessage() = ").append(adError.getErrorMessage());
    }
    @Override
    final public void onAdClicked(final Ad ad) {
        // Each click on a loaded ad sends one AdClickEvent.
        AdClickEvent.getInstance().send();
    }
    @Override
    final public void onLoggingImpression(final Ad ad) {
    }
    @Override
    final public void onAdsLoaded() {
        // Only the feed placement announces a loaded batch on the EventBus.
        if ("feed".equals(this.placement)) {
            EventBus.getDefault().post(new ActionEvent(EventType.onAdsLoaded));
        }
    }
    @Override
    final public void onAdError(final AdError adError) {
        new StringBuilder("onAdError = 0, adError.getErrorMessage()  = ").append(adError.getErrorMessage());
        new StringBuilder("onAdError = 0, adError.getErrorCode() = ").append(adError.getErrorCode());
    }

    /**
     * Prefers the key from the remote config. TextUtils.isEmpty treats null and "" alike, so
     * either one falls back to the key bundled in string resources.
     */
    public final String getApiKey() {
        final String configApiKey = ConfigManager.config.feed.adsKeyAndroid;
        if (TextUtils.isEmpty(configApiKey)) {
            return context.getString(R.string.facebook_native_ad_api_key);
        }
        return configApiKey;
    }
}
