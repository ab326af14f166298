/*
 * Drives MainActivity's Activity tab against the test backend: a member signs in through signIn, a
 * post is created through the feed API with call, inbox messages are seeded through the encrypted
 * ems form, and the tab's ActionFragment is refreshed so its RecyclerView can be laid out and
 * read. One test instead cycles the activity through its lifecycle and reads the backend's record
 * of foreground reports for the member's ticket. Order matters in each test: sign in, seed,
 * refresh, settle, then measure and lay out, since the list has no child rows before layout.
 */
package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.ActionFragment;

import org.junit.Test;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * The inbox: MainActivity's Activity tab lists the member's inbox messages; a tap opens the post the message is about.
 * Also the activity API's foreground report.
 */
public class InboxTest extends PlayerBase {
    /**
     * Forum id used in the feed post path and sent as the packagename field of each seeded
     * message.
     */
    static final String FORUM = "a044laoriginalbandaellimon";

    @Test
    public void signedInMemberBackInTheForegroundIsReported() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> home =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle(1000);
        // The nanoTime suffix gives a token no other test used, so this ticket starts with no
        // foreground report, which the next assertion checks as 0.
        String ticket = signIn("fb-returning-" + System.nanoTime());
        assertEquals(0, backend.lastForeground(ticket));

        // The report is expected only after the resume, so settle gives the app's background call
        // time to reach the backend.
        home.pause().stop(); // the member leaves the app ...
        home.restart().start().resume(); // ... and comes back
        settle(800);
        assertTrue("the server heard the app came to the foreground", backend.lastForeground(ticket) > 0);
    }

    @Test
    public void commentOnMyPostIsListedAndItsTapOpensThePost() throws Exception {
        MainActivity main = home();
        String token = "fb-artist-" + System.nanoTime();
        String ticket = signIn(token);
        // Registers this account, named by provider and token, as the artist of the forum.
        backend.setArtist("FACEBOOK:" + token);
        // Creates an image post as the member and reads data.postId from the JSON answer; that id
        // ties the seeded message to the post and is what the tap must carry.
        long post = JsonParser.parseString(call("POST", "/feed/v1/forums/" + FORUM + "/posts", ticket,
                "{\"postType\":\"IMAGE\",\"context\":{\"message\":\"New single\"}}")).getAsJsonObject()
                .getAsJsonObject("data").get("postId").getAsLong();
        // Seeds a comment from another account on the post, whose id is sent as notzzid.
        ems("dmo_ntz_c_add", "account", "another-fan", "notzzid", String.valueOf(post), "message", "Love it", "packagename", FORUM);

        HeartsTest.tapTab(main.getWindow().getDecorView(), "Activity");
        ActionFragment page = null;
        // Scans MainActivity.fragments for the ActionFragment; the last match is kept.
        for (Object f : MainActivity.fragments) if (f instanceof ActionFragment) page = (ActionFragment) f;
        page.onRefresh(); // the user pulls the list down
        settle(1500);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // An explicit phone-sized measure and layout binds the visible rows, which getChildAt
        // below relies on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only the one seeded comment is expected in the inbox.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        String text = ((TextView) row.findViewById(R.id.event)).getText().toString();
        assertTrue(text, text.contains("commented on your post"));

        // The thumbnail tap is expected both to start the post screen and to mark the message read
        // on the server, checked in turn below.
        row.findViewById(R.id.notzz_thumbnail).performClick();
        settle(800);
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opens the post", opened);
        assertEquals(post, opened.getLongExtra("postId", 0));
        // The raw inbox JSON is searched for a READ status rather than parsed.
        String inbox = call("GET", "/inbox/v1/messages", ticket, null);
        assertTrue("the message is marked read on the server: " + inbox, inbox.contains("\"READ\""));
    }

    @Test
    public void inboxComesInPagesOfTwentyAndScrollingToTheEndLoadsTheRest() throws Exception {
        MainActivity main = home();
        String token = "fb-artist-" + System.nanoTime();
        String ticket = signIn(token);
        backend.setArtist("FACEBOOK:" + token);
        long post = JsonParser.parseString(call("POST", "/feed/v1/forums/" + FORUM + "/posts", ticket,
                "{\"postType\":\"IMAGE\",\"context\":{\"message\":\"New single\"}}")).getAsJsonObject()
                .getAsJsonObject("data").get("postId").getAsLong();
        // 21 messages, one more than a page of 20, so one is left for the next page.
        for (int i = 0; i < 21; i++) {
            ems("dmo_ntz_c_add", "account", "fan-" + i, "notzzid", String.valueOf(post), "message", "Comment " + i, "packagename", FORUM);
        }

        HeartsTest.tapTab(main.getWindow().getDecorView(), "Activity");
        ActionFragment page = null;
        for (Object f : MainActivity.fragments) if (f instanceof ActionFragment) page = (ActionFragment) f;
        page.onRefresh();
        settle(1500);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first refresh loads only the first page.
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollBy(0, 100000); // the user scrolls to the end of the list
        settle(1500);
        // Scrolling past the end loads the next page, adding the one remaining message.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
