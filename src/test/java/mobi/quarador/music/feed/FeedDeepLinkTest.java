package mobi.quarador.music.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mobi.quarador.music.standard.FanFeedSingleActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quarador.android.a044laoriginalbandaellimon.R;

public class FeedDeepLinkTest extends FeedBackend {

    @Test
    public void feedLinkOpensThePostOnItsOwnPage() throws Exception {
        long id = artistPost("Single page post");
        signIn();
        Intent opened = openLink("esc://" + FORUM + "/feed/" + id);
        // openLink returns the first started activity in the app's standard package, so the target
        // class is checked before the activity is built.
        assertEquals(NotzzSinglePageActivity.class.getName(), opened.getComponent().getClassName());
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, opened).setup().get();
        until(() -> texts(page.getWindow().getDecorView()).contains("Single page post"));
        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Single page post"));
    }

    @Test
    public void fanFeedLinkOpensTheFanPost() throws Exception {
        // fanPost wraps the text in the app's word-list article JSON; the page has to show it back
        // as plain text.
        long id = fanPost("Fan selfie at the show");
        signIn();
        Intent opened = openLink("esc://" + FORUM + "/fanfeed/" + id);
        assertEquals(FanFeedSingleActivity.class.getName(), opened.getComponent().getClassName());
        FanFeedSingleActivity page = Robolectric.buildActivity(FanFeedSingleActivity.class, opened).setup().get();
        until(() -> texts(page.getWindow().getDecorView()).contains("Fan selfie at the show"));
        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Fan selfie at the show"));
    }

    @Test
    public void artistPostLinkingAFanPostOpensIt() throws Exception {
        long fanId = fanPost("Shared by the band");
        // The post is made through the EMS upload form rather than the feed REST endpoint because
        // that form carries the deep_link field.
        ems("dmo_ntz_upload", "account", artistTicket(), "packagename", FORUM, "message", "Look at this fan",
                "deep_link", "esc://" + FORUM + "/fanfeed/" + fanId);
        signIn();
        MainActivity main = home();
        android.view.View button = firstRow(main).findViewById(R.id.deep_link);
        // The button is expected to be visible only on a post that has a deep link.
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        button.performClick();
        settle(100);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FanFeedSingleActivity.class.getName(), opened.getComponent().getClassName());
        // Defaulting to 0 makes a missing extra fail as a plain mismatch.
        assertEquals(fanId, opened.getLongExtra("fanFeedId", 0));
    }

    @Test
    public void linkToMissingPostSaysSoAndCloses() throws Exception {
        signIn();
        // The test relies on the server having no post under this id.
        Intent opened = openLink("esc://" + FORUM + "/feed/987654");
        ActivityController<NotzzSinglePageActivity> page = Robolectric.buildActivity(NotzzSinglePageActivity.class, opened).setup();
        // The page finishes only after the server's answer arrives, so this polls for up to 8 s.
        until(() -> page.get().isFinishing());
        assertTrue(page.get().isFinishing());
        assertEquals(page.get().getString(R.string.post_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
