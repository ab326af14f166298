package mobi.quarador.music.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quarador.android.a044laoriginalbandaellimon.R;

public class FeedBoostTest extends FeedBackend {

    private static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle(2000);
        return main;
    }

    private static View firstRow(MainActivity main) {
        RecyclerView list = fragment(main, NotzzFragment.class).getView().findViewById(R.id.list_view);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void starOnAPostBoostsItWithAHeart() throws Exception {
        long id = artistPost("Boost me");
        earnHearts(2);
        signIn();
        MainActivity main = home();
        firstRow(main).findViewById(R.id.notzz_like_layout).performClick();
        settle(1500);
        assertEquals(1, feedPost(id).get("superstarCount").getAsInt());
        assertEquals("heart[1]", hearts());
        assertEquals("1", ((android.widget.TextView) firstRow(main).findViewById(R.id.my_star_count)).getText().toString());
    }

    @Test
    public void aStarTheServerRefusesForLackOfHeartsIsNotCounted() throws Exception {
        long id = artistPost("Nothing to give");
        signIn();
        MainActivity main = home();
        firstRow(main).findViewById(R.id.notzz_like_layout).performClick();
        settle(1500);
        assertEquals(main.getString(R.string.BoostFailToast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedPost(id).get("superstarCount").getAsInt());
        assertEquals("0", ((android.widget.TextView) firstRow(main).findViewById(R.id.my_star_count)).getText().toString());
    }

    @Test
    public void withoutHeartsTheBoostMenuBuysHeartsInsteadOfBoosting() throws Exception {
        long id = artistPost("Boosted already");
        earnHearts(1);
        ems("dmo_ntz_s_like", "account", fanTicket(), "notzz_id", String.valueOf(id), "like_count", "1");
        signIn();
        MainActivity main = home();
        firstRow(main).findViewById(R.id.notzz_like_layout).performClick();
        settle(300);
        NotzzListAdapter adapter = (NotzzListAdapter) ((RecyclerView) fragment(main, NotzzFragment.class).getView()
                .findViewById(R.id.list_view)).getAdapter();
        adapter.popupWindow.getContentView().findViewById(R.id.vOneButton).performClick();
        settle(1500);
        // No hearts left: the boost turns into a heart purchase, which the billing stand-in cannot set up.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().startsWith(main.getString(R.string.err_iap_setup_fail)));
        assertEquals(1, feedPost(id).get("superstarCount").getAsInt());
        assertEquals("heart[0]", hearts());
    }
}
