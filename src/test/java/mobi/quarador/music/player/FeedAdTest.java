package mobi.quarador.music.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.AdListener;
import com.torrobex.sdk.NativeAd;

import java.util.concurrent.atomic.AtomicReference;

import mobi.quarador.music.standard.MainActivity;

import org.junit.Test;

/** In-feed ads: the feed's native ad goes through the in-tree ad engine, whose server has no fill. */
public class FeedAdTest extends PlayerBase {

    @Test
    public void feedNativeAdEndsInNoFill() throws Exception {
        MainActivity main = home();
        new NativeAd(main, "IN_CONTENT_NATIVE");
        settle(3000);
        System.out.println("DBG init=" + com.elderix.sdk.cache.SdkCore.getInstance(main).initialized);
        AtomicReference<AdError> error = new AtomicReference<>();
        // Made and loaded as NotzzListAdapter does for a "torrobex" placement.
        NativeAd ad = new NativeAd(main, "IN_CONTENT_NATIVE");
        ad.setAdListener(new AdListener() {
            public void onError(Ad a, AdError e) { error.set(e); }
            public void onAdLoaded(Ad a) { throw new AssertionError("no ad can be filled here"); }
            public void onAdClicked(Ad a) { }
            public void onAdImpression(Ad a) { }
            public void onAdMute(Ad a) { }
            public void onAdUnmute(Ad a) { }
            public void onVideoStart(Ad a) { }
            public void onVideoEnd(Ad a) { }
            public void onVideoProgress(Ad a, int total, int current) { }
        });
        ad.loadAd(0L);
        settle(3000);
        assertNotNull("the load ends in onError", error.get());
        System.out.println("ad error: " + error.get());
        assertFalse(ad.isValid());
    }
}
