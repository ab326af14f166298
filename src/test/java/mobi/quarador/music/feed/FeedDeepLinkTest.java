package mobi.quarador.music.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mobi.quarador.music.standard.FanFeedSingleActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FeedDeepLinkTest extends FeedBackend {

    @Test
    public void feedLinkOpensThePostOnItsOwnPage() throws Exception {
        long id = artistPost("Single page post");
        signIn();
        Intent opened = openLink("esc://" + FORUM + "/feed/" + id);
        assertEquals(NotzzSinglePageActivity.class.getName(), opened.getComponent().getClassName());
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, opened).setup().get();
        settle(1500);
        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Single page post"));
    }

    @Test
    public void fanFeedLinkOpensTheFanPost() throws Exception {
        long id = fanPost("Fan selfie at the show");
        signIn();
        Intent opened = openLink("esc://" + FORUM + "/fanfeed/" + id);
        assertEquals(FanFeedSingleActivity.class.getName(), opened.getComponent().getClassName());
        FanFeedSingleActivity page = Robolectric.buildActivity(FanFeedSingleActivity.class, opened).setup().get();
        settle(1500);
        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Fan selfie at the show"));
    }

    @Test
    public void linkToMissingPostSaysSoAndCloses() throws Exception {
        signIn();
        Intent opened = openLink("esc://" + FORUM + "/feed/987654");
        ActivityController<NotzzSinglePageActivity> page = Robolectric.buildActivity(NotzzSinglePageActivity.class, opened).setup();
        settle(1500);
        assertTrue(page.get().isFinishing());
        assertEquals(page.get().getString(quarador.android.a044laoriginalbandaellimon.R.string.post_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
