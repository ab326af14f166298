/*
 * Checks the limits CommentActivity puts on sending and deleting. A fan the artist deleted and
 * blocked gets the block notice, a repeat of the same text shows a cool-down, and a sixth quick
 * comment is held back. Only the author's own row can delete, and a post id the server lacks
 * closes the screen with a toast. Each test opens the screen with open and counts matches on the
 * server with stored, so a held-back comment is proven absent there and not only on screen.
 */
package mobi.quarador.music.comments;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules around sending a comment: a fan the artist blocked, and the cool-down. */
public class CommentRulesTest extends CommentsBase {

    /**
     * Signs the fan in and opens the screen for the post; the 300 ms settle lets it start loading
     * before the test acts.
     */
    private CommentActivity open(long post) throws Exception {
        signIn("fan-token");
        Activity host = host();
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        settle(300);
        return activity;
    }

    private static void send(CommentActivity activity, String text) {
        activity.editText.setText(text);
        activity.findViewById(R.id.send_button).performClick();
    }

    /**
     * Counts matches of the literal text in the comment list as read by a separate reader session;
     * split with limit -1 keeps a match at the very end, so a list holding the text twice splits
     * into 3 parts and gives 2.
     */
    private static int stored(long post, String text) throws Exception {
        String list = http("GET", "/feed/v1/forums/" + APP + "/posts/" + post + "/comments", session("GOOGLE", "reader"), null);
        return list.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void blockedFanIsToldAndNothingIsStored() throws Exception {
        long post = artistPost("Rehearsal");
        long rude = ems("dmo_ntz_c_add", session("FACEBOOK", "fan-token"), "notzzid", String.valueOf(post), "message", "Rude words").get("id").getAsLong();
        // The artist deletes the fan's comment with blockUser set to true, which puts the fan
        // under the block.
        ems("dmo_ntz_c_delete", session("GOOGLE", "artist"), "notzzid", String.valueOf(post), "commentId", String.valueOf(rude), "blockUser", "true");
        CommentActivity activity = open(post);

        send(activity, "Let me back in");
        // Waits for a dialog that has the message view, so a dialog without it is not taken for
        // the notice.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.feed_block_notify), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // No stored match shows that the block stopped the send on the server, not only on screen.
        assertEquals(0, stored(post, "Let me back in"));
    }

    @Test
    public void sameCommentTwiceIsHeldBack() throws Exception {
        long post = artistPost("Encore");
        CommentActivity activity = open(post);

        send(activity, "Otra otra");
        until(() -> shows(activity, "Otra otra"));
        // The same text again right after the first is the repeat that must be held back.
        send(activity, "Otra otra");
        settle(300);
        assertTrue(activity.findViewById(R.id.cool_down_linear_layout).isShown());
        // The wording is checked with the argument "4", as the screen is expected to fill it in.
        assertTrue(texts(activity).toString(), shows(activity, activity.getString(R.string.same_content_wording, "4")));
        assertEquals(1, stored(post, "Otra otra"));
    }

    /** The row of the comment that shows the words. */
    private static android.view.View row(CommentActivity activity, String words) {
        // Throws instead of returning null, so a missing row fails with the words that were
        // sought.
        android.view.ViewGroup list = activity.findViewById(R.id.comment_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View child = list.getChildAt(i);
            for (String t : textsOf(child)) if (t.contains(words)) return child;
        }
        throw new AssertionError("no row shows " + words);
    }

    @Test
    public void onlyTheAuthorDeletesAComment() throws Exception {
        long post = artistPost("Backstage");
        ems("dmo_ntz_c_add", session("FACEBOOK", "fan-token"), "notzzid", String.valueOf(post), "message", "Typo comment");
        ems("dmo_ntz_c_add", session("GOOGLE", "other-fan"), "notzzid", String.valueOf(post), "message", "Not mine");
        CommentActivity activity = open(post);
        until(() -> shows(activity, "Not mine"));

        // The other fan's row has no delete listener, so a tap on it would do nothing.
        assertTrue(!row(activity, "Not mine").findViewById(R.id.comment_delete_layout).hasOnClickListeners());
        row(activity, "Typo comment").findViewById(R.id.comment_delete_layout).performClick();
        // Waits for the server's copy to go before checking both counts.
        until(() -> stored(post, "Typo comment") == 0);
        assertEquals(0, stored(post, "Typo comment"));
        assertEquals(1, stored(post, "Not mine"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the row's removal animation
        assertTrue(texts(activity).toString(), !shows(activity, "Typo comment"));
    }

    @Test
    public void aMissingPostClosesTheScreen() throws Exception {
        // 987654 is an id that no post in this test was given, so the screen's lookup finds no
        // post.
        CommentActivity activity = open(987654);
        until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.post_not_exist), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSixthCommentWithinAMinuteIsHeldBack() throws Exception {
        long post = artistPost("Live tonight");
        CommentActivity activity = open(post);
        // Five comments go out one at a time, each waited for until it shows, to reach the limit
        // the sixth then hits.
        for (int i = 1; i <= 5; i++) {
            String text = "Cheer number " + i;
            send(activity, text);
            until(() -> shows(activity, text));
        }
        send(activity, "Cheer number 6");
        settle(300);
        // The cool-down wording is checked with the argument "30", as the screen is expected to
        // fill it in.
        assertTrue(texts(activity).toString(), shows(activity, activity.getString(R.string.cool_down_wording, "30")));
        // The sixth must be absent on the server while the fifth is stored exactly once.
        assertEquals(0, stored(post, "Cheer number 6"));
        assertEquals(1, stored(post, "Cheer number 5"));
    }
}
