/*
 * Checks in-feed native ads when the ad server has no campaigns. Setup clears the ad SDK's
 * singleton and moves the clock a minute ahead so the SDK fetches its config again, and teardown
 * drops the placements so later tests place no ads. One test starts the SDK, then keeps loading
 * fresh NativeAds while the error still has the first code, and expects it to end with another.
 * The other installs a torrobex feed placement and posts as a newly made artist. It then lays out
 * the home feed and finds both the post and an ad row whose unit stays hidden.
 */
package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.AdListener;
import com.torrobex.sdk.NativeAd;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import mobi.quarador.music.config.AdPlacement;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.viewHolder.FeedTorrobexAdViewHolder;
import mobi.quarador.music.config.AdConfigManager;
import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.MainActivity;

import org.junit.Test;

/** In-feed ads: the feed's native ad goes through the in-tree ad engine, whose server (the stand-in) has no campaigns. */
public class FeedAdTest extends PlayerBase {

    @org.junit.Before
    public void freshAdSdkOnAPhoneUpForAMinute() throws Exception {
        // The SDK is a singleton of the app process, and it fetches its config only once its last
        // update (0 at start) is a minute behind the phone's uptime.
        java.lang.reflect.Field f = com.elderix.sdk.cache.SdkCore.class.getDeclaredField("instance");
        // The field is private, so reflection opens it.
        f.setAccessible(true);
        // With the instance cleared, the next use builds a new SdkCore, which starts with its last
        // update at 0.
        f.set(null, null);
        // Advancing uptime by a minute makes the new SDK's config fetch condition hold on start.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
    }

    @org.junit.After
    public void noPlacementsLeftForOtherTests() {
        // placements lives on a singleton, so leaving it set would put ads into other tests'
        // feeds.
        mobi.quarador.music.standard.util.ad.PlacementManager.getInstance().placements = null;
    }

    @Test
    public void feedNativeAdEndsInNoFill() throws Exception {
        MainActivity main = home();
        // This ad only starts the SDK; its own result is never read.
        new NativeAd(main, "IN_CONTENT_NATIVE"); // starts the SDK, which fetches its config from the stand-in
        AdError error;
        long end = System.currentTimeMillis() + 10000;
        // Each round idles 300 ms and loads a new ad. Rounds repeat while the error still starts
        // with AdError(104, and for at most about 10 s, after which the assertion below sees
        // whatever error came last.
        do {
            settle(300);
            error = load(main);
        } while (error.toString().startsWith("AdError(104,") && System.currentTimeMillis() < end);
        // The full error text is the failure message.
        assertTrue(error.toString(), error.toString().startsWith("AdError(103,"));
    }

    /** Made and loaded as NotzzListAdapter does for a "torrobex" placement; the error it ends in. */
    private static AdError load(MainActivity main) {
        // The listener is an anonymous class, so the error is passed out through a mutable holder.
        AtomicReference<AdError> error = new AtomicReference<>();
        NativeAd ad = new NativeAd(main, "IN_CONTENT_NATIVE");
        ad.setAdListener(new AdListener() {
            public void onError(Ad a, AdError e) { error.set(e); }
            // A filled ad fails the test at once instead of leaving error empty.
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
        // The listener must already have run by now, so loadAd(0L) has to report its error
        // synchronously.
        assertNotNull("loadAd(0) answers at once", error.get());
        assertFalse(ad.isValid());
        return error.get();
    }

    @Test
    public void feedWithTorrobexPlacementShowsPostsAndNoAd() throws Exception {
        // Waits for the app's start-up ad config fetch, so it does not overwrite the placement set
        // below.
        settle(1000); // the app's start fetches the server's ad config first
        // The ad config the server hands out: a native ad in the feed from the first post on.
        AdPlacement placement = new AdPlacement();
        placement.pid = "feed-native";
        placement.uiid = "feed";
        placement.start = 0;
        placement.freq = 1;
        placement.rate = 1.0;
        placement.network = Collections.singletonList("torrobex");
        // Replaces the whole placement list in the shared config with this single feed placement.
        AdConfigManager.config.placements = new ArrayList<>(Collections.singletonList(placement));
        // nanoTime makes the Google token unique, so this artist account belongs to this test
        // alone.
        String token = "g-artist-" + System.nanoTime();
        String ticket = new com.google.gson.JsonParser().parse(call("POST", "/membership_st_v1/sessions", null,
                "{\"loginType\":\"GOOGLE\",\"token\":\"" + token + "\"}")).getAsJsonObject().get("serviceTicket").getAsString();
        // Marks this account as the artist, so its post lands on the artist feed.
        backend.setArtist("GOOGLE:" + token);
        call("POST", "/feed/v1/forums/" + InboxTest.FORUM + "/posts", ticket, "{\"postType\":\"IMAGE\",\"context\":{\"message\":\"Tour dates out\"}}");

        MainActivity main = home();
        HeartsTest.tapTab(main.getWindow().getDecorView(), "Home");
        // Gives the feed and the ad load time to finish after switching tabs.
        settle(2500);
        NotzzFragment feed = null;
        // MainActivity.fragments is static; if it holds more than one NotzzFragment, the last one
        // is used.
        for (Object f : MainActivity.fragments) if (f instanceof NotzzFragment) feed = (NotzzFragment) f;
        RecyclerView list = feed.getView().findViewById(R.id.list_view);
        // Measures and lays out the list by hand at 1080×4000, so the loop below sees bound rows
        // as its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        boolean post = false, ad = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof FeedTorrobexAdViewHolder) {
                ad = true;
                // A no-fill ad row is still placed in the list, but its ad unit is GONE.
                assertEquals("no fill: the ad unit stays hidden", View.GONE, ((FeedTorrobexAdViewHolder) h).ad_unit.getVisibility());
            } else if (shows(h.itemView, "Tour dates out")) {
                post = true;
            }
        }
        assertTrue("the post is shown", post);
        assertTrue("the ad row was placed", ad);
    }

    /**
     * Unlike texts, this ignores visibility and stops at the first TextView that contains the
     * text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
