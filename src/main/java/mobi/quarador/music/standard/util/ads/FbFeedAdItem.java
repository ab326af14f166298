package mobi.quarador.music.standard.util.ads;

import com.facebook.ads.NativeAd;

/**
 * An ad row of the Notzz feed: the native ad shown there and the placement id it was taken for.
 * The ad may be null when none was ready; it is swapped for a fresh one on a later resume.
 */
public class FbFeedAdItem {
    public NativeAd nativeAd;
    public String pid;
}
