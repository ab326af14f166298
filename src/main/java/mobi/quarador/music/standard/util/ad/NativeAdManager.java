/*
 * Hands out Facebook native ads for the "feed" category from one shared holder, through a single
 * instance created when the class loads. The public loader field has to be set before getNativeAd
 * runs for "feed"; each ad returned gets a fresh listener tied to that holder.
 */
package mobi.quarador.music.standard.util.ad;

import com.facebook.ads.NativeAd;

import mobi.quarador.music.standard.util.ads.FacebookNativeAdHolder;
import mobi.quarador.music.standard.util.ads.FacebookNativeAdListener;

public final class NativeAdManager {
    private static NativeAdManager mInstance = new NativeAdManager();

    public  FacebookNativeAdHolder loader;

    public static NativeAdManager getInstance() {
        return mInstance;
    }

    private NativeAdManager() {
    }

    public final NativeAd getNativeAd(String categoryName) {
        FacebookNativeAdHolder holder;
        NativeAd ad = null;
        // Other categories, or an ads manager that has not finished loading, give null.
        if ("feed".equals(categoryName) && (holder = this.loader).adsManager.isLoaded()) {
          ad = holder.adsManager.nextNativeAd();
            NativeAd nativeAd = ad;
            FacebookNativeAdListener listener = new FacebookNativeAdListener(holder);
            nativeAd.setAdListener(listener);
        }

        return ad;
    }
}
