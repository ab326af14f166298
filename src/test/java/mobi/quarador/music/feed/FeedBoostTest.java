/*
 * Checks boosting posts on the artist feed against the backend that FeedBackend seeds over HTTP.
 * Each test posts as the artist, may give the fan hearts through reported playback, signs the fan
 * in and taps the like layout on a home row or on a post's own page. It then polls with until
 * before comparing the on-screen star count, the server's superstarCount and the heart balance
 * from the qry call. Two tests cover boosts that cannot go through: a fan with no hearts at all,
 * and a fan whose only heart was already spent, where the boost menu turns into a heart purchase.
 */
package mobi.quarador.music.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quarador.android.a044laoriginalbandaellimon.R;

public class FeedBoostTest extends FeedBackend {

    @Test
    public void starOnAPostBoostsItWithAHeart() throws Exception {
        long id = artistPost("Boost me");
        // Two hearts are earned and the tap spends one, so the balance ends as heart[1].
        earnHearts(2);
        signIn();
        MainActivity main = home();
        firstRow(main).findViewById(R.id.notzz_like_layout).performClick();
        TextView mine = firstRow(main).findViewById(R.id.my_star_count);
        // The count changes only once the server answers, so this polls for up to 8 s; the assert
        // after it reports the value if it never arrived.
        until(() -> "1".equals(mine.getText().toString()));
        assertEquals("1", mine.getText().toString());
        assertEquals(1, feedPost(id).get("superstarCount").getAsInt());
        // "heart[n]" is the decrypted answer of the qry call for this fan.
        assertEquals("heart[1]", hearts());
    }

    @Test
    public void starOnAPostsOwnPageBoostsIt() throws Exception {
        long id = artistPost("Boost me alone");
        // Exactly one heart, so after the boost the balance is heart[0].
        earnHearts(1);
        signIn();
        android.content.Intent opened = openLink("esc://" + FORUM + "/feed/" + id);
        // The intent returned by openLink is the one the app's own link dispatch built, so the
        // page gets the same extras a phone would give it.
        NotzzSinglePageActivity page = org.robolectric.Robolectric.buildActivity(NotzzSinglePageActivity.class, opened).setup().get();
        until(() -> texts(page.getWindow().getDecorView()).contains("Boost me alone"));
        page.findViewById(R.id.notzz_like_layout).performClick();
        TextView mine = page.findViewById(R.id.my_star_count);
        until(() -> "1".equals(mine.getText().toString()));
        assertEquals("1", mine.getText().toString());
        assertEquals(1, feedPost(id).get("superstarCount").getAsInt());
        assertEquals("heart[0]", hearts());
    }

    @Test
    public void aStarTheServerRefusesForLackOfHeartsIsNotCounted() throws Exception {
        // No hearts are earned, so the server refuses the boost.
        long id = artistPost("Nothing to give");
        signIn();
        MainActivity main = home();
        firstRow(main).findViewById(R.id.notzz_like_layout).performClick();
        until(() -> main.getString(R.string.BoostFailToast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.BoostFailToast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedPost(id).get("superstarCount").getAsInt());
        // The row still shows "0": a refused boost does not raise the local count.
        assertEquals("0", ((TextView) firstRow(main).findViewById(R.id.my_star_count)).getText().toString());
    }

    @Test
    public void withoutHeartsTheBoostMenuBuysHeartsInsteadOfBoosting() throws Exception {
        long id = artistPost("Boosted already");
        earnHearts(1);
        // Spends the fan's only heart on this post through the EMS call, so the server already
        // counts one star and the balance is 0 before the app opens.
        ems("dmo_ntz_s_like", "account", fanTicket(), "notzz_id", String.valueOf(id), "like_count", "1");
        signIn();
        MainActivity main = home();
        firstRow(main).findViewById(R.id.notzz_like_layout).performClick();
        NotzzListAdapter adapter = (NotzzListAdapter) list(main).getAdapter();
        // The adapter sets popupWindow when the tap opens the boost menu, and that happens
        // asynchronously, so this polls until it exists.
        until(() -> adapter.popupWindow != null);
        adapter.popupWindow.getContentView().findViewById(R.id.vOneButton).performClick();
        // No hearts left: the boost turns into a heart purchase, which the billing stand-in cannot set up.
        until(() -> purchaseFailed(main));
        assertTrue(purchaseFailed(main));
        // Still 1: only the earlier EMS boost counts; the menu tap added nothing.
        assertEquals(1, feedPost(id).get("superstarCount").getAsInt());
        assertEquals("heart[0]", hearts());
    }

    /**
     * Only the start of the dialog message is compared with the IAP setup failure string, so any
     * text after it does not matter.
     */
    private static boolean purchaseFailed(MainActivity main) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && String.valueOf(Shadows.shadowOf(dialog).getMessage()).startsWith(main.getString(R.string.err_iap_setup_fail));
    }
}
