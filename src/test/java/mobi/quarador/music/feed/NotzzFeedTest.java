package mobi.quarador.music.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.model.FeedPostBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import quarador.android.a044laoriginalbandaellimon.R;

public class NotzzFeedTest extends FeedBackend {

    @Test
    public void artistPostIsListedOnTheFirstTab() throws Exception {
        artistPost("Limon on tour tonight");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle(2000);
        NotzzFragment notzz = fragment(main, NotzzFragment.class);
        View list = notzz.getView().findViewById(R.id.list_view);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Limon on tour tonight"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfThree() throws Exception {
        for (int i = 1; i <= 4; i++) artistPost("Page post " + i);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle(2000);
        RecyclerView list = fragment(main, NotzzFragment.class).getView().findViewById(R.id.list_view);
        NotzzListAdapter adapter = (NotzzListAdapter) list.getAdapter();
        assertEquals("[Page post 4, Page post 3, Page post 2]", messages(adapter.feedPosts));
        list.scrollBy(0, 100000);
        settle(1500);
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle(2000);
        RecyclerView list = fragment(main, NotzzFragment.class).getView().findViewById(R.id.list_view);
        Shadows.shadowOf(main).clearNextStartedActivities();
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.clPostMessageArea).performClick();
        settle(200);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static String messages(List<FeedPostBean> posts) {
        List<String> out = new ArrayList<>();
        for (FeedPostBean p : posts) out.add(p.getContext().getMessage());
        return out.toString();
    }
}
