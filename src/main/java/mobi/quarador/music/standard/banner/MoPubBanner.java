/*
 * Sets the ad unit id on a MoPubView and attaches a listener that reports load results to an
 * optional callback.
 */
package mobi.quarador.music.standard.banner;

import com.mopub.mobileads.MoPubView;

public final class MoPubBanner {
    public MoPubView moPubView;

    public MoPubBanner(MoPubView moPubView, String str, BannerCallback bannerCallback) {
        this.moPubView = moPubView;
        moPubView.setAdUnitId(str);
        moPubView.setBannerAdListener(new MoPubBannerListener(this, str, bannerCallback));
    }
}
