package mobi.quarador.music.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.model.FeedPostBean;

import org.junit.Test;
import org.robolectric.Shadows;

import quarador.android.a044laoriginalbandaellimon.R;

public class NotzzFeedTest extends FeedBackend {

    @Test
    public void artistPostIsListedOnTheFirstTab() throws Exception {
        artistPost("Limon on tour tonight");
        MainActivity main = home();
        String shown = texts(list(main));
        assertTrue(shown, shown.contains("Limon on tour tonight"));
    }

    @Test
    public void aTicketTheServerNoLongerKnowsIsRenewedAndTheFeedStillLoads() throws Exception {
        signIn();
        String oldTicket = MembershipApiManager.getInstance().getRawToken();
        // The server forgets every session (a restart on the same address); the app still holds its ticket.
        int port = backend.port();
        backend.stop();
        backend = mobi.quarador.backend.Backend.start(port);
        artistPost("After the server restart");
        String shown = texts(list(home()));
        assertTrue(shown, shown.contains("After the server restart"));
        assertNotEquals(oldTicket, MembershipApiManager.getInstance().getRawToken());
        assertTrue(SysApplication.isLoggedIn);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfThree() throws Exception {
        for (int i = 1; i <= 4; i++) artistPost("Page post " + i);
        MainActivity main = home();
        NotzzListAdapter adapter = (NotzzListAdapter) list(main).getAdapter();
        assertEquals("[Page post 4, Page post 3, Page post 2]", messages(adapter.feedPosts));
        list(main).scrollBy(0, 100000);
        until(() -> adapter.feedPosts.size() > 3);
        String shown = messages(adapter.feedPosts);
        assertTrue(shown, shown.startsWith("[Page post 4, Page post 3, Page post 2, Page post 1"));
    }

    @Test
    public void tappingAPostOpensItsComments() throws Exception {
        long id = artistPost("Open me");
        signIn();
        Intent opened = tapNewestPost();
        assertEquals(CommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getLongExtra("postId", 0));
    }

    @Test
    public void aGuestTappingAPostIsAskedToSignInFirst() throws Exception {
        artistPost("Members only tap");
        Intent opened = tapNewestPost();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static Intent tapNewestPost() throws Exception {
        MainActivity main = home();
        Shadows.shadowOf(main).clearNextStartedActivities();
        firstRow(main).findViewById(R.id.clPostMessageArea).performClick();
        settle(100);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static String messages(List<FeedPostBean> posts) {
        List<String> out = new ArrayList<>();
        for (FeedPostBean p : posts) out.add(p.getContext().getMessage());
        return out.toString();
    }
}
