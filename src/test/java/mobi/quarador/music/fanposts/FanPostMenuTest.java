/*
 * Seeds one post by another fan, signs the app in by phone, opens the fan-feed tab and hides that
 * post through its more menu and confirmation dialog. The result is checked twice: the shared
 * fanFeedList empties, and the server's hidden list for the app's own access token contains the
 * post id.
 */
package mobi.quarador.music.fanposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import quarador.android.a044laoriginalbandaellimon.R;

/** A signed-in fan hides another fan's post from the post's more menu: the server keeps it hidden for them and the row goes. */
public class FanPostMenuTest extends FanPostsBase {

    @Test
    public void hidePostFromMoreMenu() throws Exception {
        FanServer other = new FanServer(backend.url(), "poster");
        long post = other.post("Hide me please");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Sign-in finishes in the background, and the wait on isLoggedIn keeps the hide action
        // from running before the app has a member.
        MembershipApiManager.getInstance().signInWithPhone(
                new com.facebook.accountkit.AccessToken("fan-hider", "fan-1", "app", 3600, new java.util.Date()));
        until(() -> SysApplication.isLoggedIn);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        List<FanFeedBean> shown = SysApplication.getInstance().fanFeedList;
        until(() -> shown.size() == 1);
        RecyclerView list = FanFeedListTest.layOut(activity.findViewById(R.id.hub_fragment).findViewById(R.id.list_view));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_image).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the more menu must be the hide action, because clickOnItem(0) picks by
        // position.
        assertEquals(activity.getString(R.string.PostActionMoreHidePost), Shadows.shadowOf(menu).getItems()[0].toString());
        Shadows.shadowOf(menu).clickOnItem(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvRight).performClick();
        until(shown::isEmpty);

        String ticket = MembershipApiManager.getInstance().getMembershipApi().getAccessToken();
        // The other fan's helper serves here only as an HTTP client. It sends the app member's
        // ticket as bearer, and because app() is already an absolute URL, call() uses it
        // unchanged.
        String hidden = other.call("GET", other.app() + "/posts/hidden", null, ticket).toString();
        assertTrue(hidden, hidden.contains(String.valueOf(post)));
        assertTrue(shown.isEmpty());
    }
}
