/*
 * Relays MoPub banner load outcomes to a BannerCallback. A loaded banner leads to onLoaded and a
 * failure to onFailed. Each call is skipped when the callback is null. Clicks, expansion and
 * collapse are not passed on. The ad unit id is kept only as message text for each event.
 */
package mobi.quarador.music.standard.banner;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

final class MoPubBannerListener implements BannerAdListener {
    final MoPubBanner banner;
    final String id;
    final BannerCallback callback;

    MoPubBannerListener(MoPubBanner moPubBanner, String str, BannerCallback bannerCallback) {
        this.banner = moPubBanner;
        this.id = str;
        this.callback = bannerCallback;
    }

    @Override
    public final void onBannerLoaded(MoPubView moPubView) {
        new StringBuilder("onBannerLoaded - id: ").append(this.id);
        if (this.callback != null) {
            this.callback.onLoaded();
        }
    }

    @Override
    public final void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        new StringBuilder("onBannerFailed - id: ").append(this.id).append(", errorCode : ").append(moPubErrorCode);
        if (this.callback != null) {
            this.callback.onFailed();
        }
    }

    /**
     * Clicks are not reported to the callback.
     */
    @Override
    public final void onBannerClicked(MoPubView moPubView) {
        new StringBuilder("onBannerClicked - id: ").append(this.id);
    }

    @Override
    public final void onBannerExpanded(MoPubView moPubView) {
    }

    @Override
    public final void onBannerCollapsed(MoPubView moPubView) {
    }
}
