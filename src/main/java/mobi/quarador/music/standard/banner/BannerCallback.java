package mobi.quarador.music.standard.banner;

/**
 * Told by MoPubBannerListener when a banner loaded or failed.
 */
public interface BannerCallback {
    void onLoaded();

    void onFailed();
}
