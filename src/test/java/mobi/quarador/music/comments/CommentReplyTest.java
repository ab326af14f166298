/*
 * Drives CommentReplyActivity, opened through NavigationHelper.openFeedReply for one comment,
 * against the test backend. Replies seeded with ems calls must be listed, a typed reply stored and
 * a replier boosted. The setup mirrors the comment screen's tests, with the comment id taken from
 * the ems response to address the thread.
 */
package mobi.quarador.music.comments;

import android.app.Activity;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Replies to a comment on an artist post: the thread's replies listed, and a reply sent. */
public class CommentReplyTest extends CommentsBase {

    @Test
    public void listsRepliesAndSendsOne() throws Exception {
        long post = artistPost("Tour dates");
        String other = session("GOOGLE", "other-fan");
        // The id in the response names the thread the replies attach to.
        long comment = ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "See you in Monterrey").get("id").getAsLong();
        // The reply is seeded under the artist's session, so the listed reply comes from the
        // server.
        ems("dmo_ntz_r_add", session("GOOGLE", "artist"), "notzz_id", String.valueOf(post), "comment_id", String.valueOf(comment), "message", "Thanks for coming");
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFeedReply(host, post, comment, null);
        CommentReplyActivity activity = startNext(host, CommentReplyActivity.class);
        until(() -> shows(activity, "Thanks for coming"));
        assertTrue(texts(activity).toString(), shows(activity, "Thanks for coming"));

        activity.editText.setText("Me too");
        activity.findViewById(R.id.send_button).performClick();
        until(() -> shows(activity, "Me too"));
        // includeReplies=true is passed, so the stored reply is part of the list read back.
        String stored = http("GET", "/feed/v1/forums/" + APP + "/posts/" + post + "/comments?includeReplies=true", other, null);
        assertTrue(stored, stored.contains("Me too"));
        assertTrue(texts(activity).toString(), shows(activity, "Me too"));
    }

    @Test
    public void boostingAReplierReachesTheServer() throws Exception {
        long post = artistPost("Boost a replier");
        String other = session("GOOGLE", "other-fan");
        long comment = ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "Who is coming?").get("id").getAsLong();
        earnTwoHearts(other);
        ems("dmo_ntz_s_like", other, "notzz_id", String.valueOf(post), "like_count", "1");
        // The boosted reply is made by the other fan, who earned hearts and liked the post first.
        ems("dmo_ntz_r_add", other, "notzz_id", String.valueOf(post), "comment_id", String.valueOf(comment), "message", "Boost my reply");
        // The signed-in fan earns two hearts too, which matches the credit count the wait expects.
        earnTwoHearts(session("FACEBOOK", "fan-token"));
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFeedReply(host, post, comment, null);
        CommentReplyActivity activity = startNext(host, CommentReplyActivity.class);
        // The boost starts only once the reply is listed and 2 credits have loaded.
        until(() -> shows(activity, "Boost my reply") && FeedUtils.getBoostCredits() == 2);
        boostOnceOnRow(activity, "Boost my reply", post, other);
        String stored = http("GET", "/feed/v1/forums/" + APP + "/posts/" + post + "/starusers", other, null);
        assertTrue(stored, stored.contains("\"superstarCount\":2"));
    }
}
