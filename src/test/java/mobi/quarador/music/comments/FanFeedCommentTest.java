/*
 * Drives the fan-feed comment and reply screens end to end against the running backend. Each test
 * seeds a post and comment over REST as another member, signs the app in as a fan, and opens the
 * screen through NavigationHelper from a bare host activity. Actions taken in the UI are then
 * checked on both sides: the server's lists are read with the seeding member's ticket, and the
 * texts on screen are scanned. until() gives up silently at its time limit, so each wait is
 * followed by an assertion of the same condition, and a timeout fails with the screen's texts as
 * its message.
 */
package mobi.quarador.music.comments;

import android.app.Activity;

import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.FanFeedReplyActivity;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Comments and replies on a fan's post (the fan feed API). */
public class FanFeedCommentTest extends CommentsBase {

    /**
     * Builds an article value already escaped for use inside a JSON string: words("Hi") yields
     * [{\"t\":0,\"w\":\"Hi\"}], which the server reads as [{"t":0,"w":"Hi"}]. The text goes in
     * unescaped, so it must hold no quote or backslash.
     */
    static String words(String text) {
        return "[{\\\"t\\\":0,\\\"w\\\":\\\"" + text + "\\\"}]";
    }

    /** A post of another fan on the fan feed with one comment; returns {post, comment}. */
    static long[] fanPostWithComment(String owner) throws Exception {
        // The owner's ticket creates both the post and its comment, so the fan who later signs
        // into the app reads someone else's post.
        String base = "/fanfeed_prod/v1/apps/" + APP + "/posts";
        long post = com.google.gson.JsonParser.parseString(http("POST", base, owner, "{\"article\":\"" + words("My cover of the song") + "\",\"type\":0}"))
                .getAsJsonObject().get("postId").getAsLong();
        long comment = com.google.gson.JsonParser.parseString(http("POST", base + "/" + post + "/comments", owner, "{\"article\":\"" + words("Recorded at home") + "\",\"type\":0}"))
                .getAsJsonObject().get("commentId").getAsLong();
        return new long[]{post, comment};
    }

    @Test
    public void listsCommentsAndSendsOne() throws Exception {
        String owner = session("GOOGLE", "poster");
        long post = fanPostWithComment(owner)[0];
        signIn("fan-token");

        Activity host = host();
        // The helper asks host to start the comment screen, with the null third argument passed as
        // is. startNext builds the screen from that intent and fails if a different activity was
        // requested.
        NavigationHelper.openFanFeedComments(host, post, null);
        FanFeedCommentActivity activity = startNext(host, FanFeedCommentActivity.class);
        until(() -> shows(activity, "Recorded at home"));
        assertTrue(texts(activity).toString(), shows(activity, "Recorded at home"));

        activity.editText.setText("Great voice");
        activity.findViewById(R.id.send_button).performClick();
        until(() -> shows(activity, "Great voice"));
        // The comment is confirmed on the server, not only on screen, by reading the post's
        // comment list with the owner's ticket.
        String stored = http("GET", "/fanfeed_prod/v1/apps/" + APP + "/posts/" + post + "/comments", owner, null);
        assertTrue(stored, stored.contains("Great voice"));
        assertTrue(texts(activity).toString(), shows(activity, "Great voice"));
    }

    /** A member with hearts stars the post from its page: the server puts a star on the post's bar and takes a heart. */
    @Test
    public void boostingThePostReachesTheServer() throws Exception {
        long post = fanPostWithComment(session("GOOGLE", "poster"))[0];
        // This is a Facebook session for the same token that signIn hands to the app. The hearts
        // earned for it and the checks below rely on both naming one member.
        String fan = session("FACEBOOK", "fan-token");
        earnTwoHearts(fan);
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFanFeedComments(host, post, null);
        FanFeedCommentActivity activity = startNext(host, FanFeedCommentActivity.class);
        until(() -> shows(activity, "Recorded at home"));
        activity.findViewById(R.id.boost_button).performClick();
        String path = "/fanfeed_prod/v1/apps/" + APP + "/posts/" + post;
        until(() -> http("GET", path, fan, null).contains("\"selfSuperstarCount\":1"));
        com.google.gson.JsonObject meta = com.google.gson.JsonParser.parseString(http("GET", path, fan, null)).getAsJsonObject().getAsJsonObject("meta");
        assertEquals(meta.toString(), 1, meta.get("superstarCount").getAsInt());
        assertEquals(meta.toString(), 1, meta.get("selfSuperstarCount").getAsInt());
        // Two hearts earned minus one spent on the single boost leaves 1, and the screen's own
        // star count must agree.
        assertEquals("1", ems("user_profile", fan).get("current_heart").getAsString());
        assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.comment_my_star_count)).getText().toString());
    }

    @Test
    public void listsRepliesAndSendsOne() throws Exception {
        String owner = session("GOOGLE", "poster");
        long[] ids = fanPostWithComment(owner);
        String base = "/fanfeed_prod/v1/apps/" + APP + "/posts/" + ids[0] + "/comments/" + ids[1] + "/replies";
        // The reply to be shown is written by a third member, so the screen has to load it from
        // the server rather than echo the fan's own input.
        http("POST", base, session("GOOGLE", "third-fan"), "{\"article\":\"" + words("Sounds clean") + "\",\"type\":0}");
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFanFeedReply(host, ids[0], ids[1], null);
        FanFeedReplyActivity activity = startNext(host, FanFeedReplyActivity.class);
        until(() -> shows(activity, "Sounds clean"));
        assertTrue(texts(activity).toString(), shows(activity, "Sounds clean"));

        activity.editText.setText("Which mic");
        activity.findViewById(R.id.send_button).performClick();
        until(() -> shows(activity, "Which mic"));
        String stored = http("GET", base, owner, null);
        assertTrue(stored, stored.contains("Which mic"));
        assertTrue(texts(activity).toString(), shows(activity, "Which mic"));
    }

    /** The row of the reply that shows the words. */
    private static android.view.View row(Activity activity, String words) {
        android.view.ViewGroup list = activity.findViewById(R.id.comment_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the list currently holds as children are searched, and the first row with
            // any text containing the words wins.
            for (String t : textsOf(list.getChildAt(i))) if (t.contains(words)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + words);
    }

    @Test
    public void onlyTheAuthorDeletesAReply() throws Exception {
        String owner = session("GOOGLE", "poster");
        long[] ids = fanPostWithComment(owner);
        String base = "/fanfeed_prod/v1/apps/" + APP + "/posts/" + ids[0] + "/comments/" + ids[1] + "/replies";
        http("POST", base, session("GOOGLE", "third-fan"), "{\"article\":\"" + words("Not yours") + "\",\"type\":0}");
        http("POST", base, session("FACEBOOK", "fan-token"), "{\"article\":\"" + words("Delete me") + "\",\"type\":0}");
        signIn("fan-token");
        Activity host = host();
        NavigationHelper.openFanFeedReply(host, ids[0], ids[1], null);
        FanFeedReplyActivity activity = startNext(host, FanFeedReplyActivity.class);
        until(() -> shows(activity, "Delete me"));

        // The other member's reply must offer no delete action: for the signed-in fan, its delete
        // area has no click listener at all.
        assertTrue(!row(activity, "Not yours").findViewById(R.id.comment_delete_layout).hasOnClickListeners());
        row(activity, "Delete me").findViewById(R.id.comment_delete_layout).performClick();
        // This waits on the server rather than the screen, and the next check confirms that only
        // the fan's own reply was removed.
        until(() -> !http("GET", base, owner, null).contains("Delete me"));
        String stored = http("GET", base, owner, null);
        assertTrue(stored, !stored.contains("Delete me") && stored.contains("Not yours"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the row's removal animation
        assertTrue(texts(activity).toString(), !shows(activity, "Delete me"));
    }
}
