package mobi.quarador.music.comments;

import android.app.Activity;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The artist post's comments: opened as the feed opens them, listed from the backend, and a new one sent. */
public class CommentActivityTest extends CommentsBase {

    @Test
    public void listsCommentsAndSendsOne() throws Exception {
        long post = artistPost("New song out");
        String other = session("GOOGLE", "other-fan");
        ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "First comment here");
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        until(() -> shows(activity, "First comment here"));
        assertTrue(texts(activity).toString(), shows(activity, "First comment here"));

        activity.editText.setText("Loving this one");
        activity.findViewById(R.id.send_button).performClick();
        until(() -> shows(activity, "Loving this one"));
        String stored = http("GET", "/feed/v1/forums/" + APP + "/posts/" + post + "/comments", other, null);
        assertTrue(stored, stored.contains("\"message\":\"Loving this one\""));
        // the composed message (segments as JSON) is drawn as its text
        assertFalse(texts(activity).toString(), texts(activity).toString().contains("\"w\""));
    }

    @Test
    public void boostingACommenterReachesTheServer() throws Exception {
        long post = artistPost("Boost a fan");
        String other = session("GOOGLE", "other-fan");
        earnTwoHearts(other);
        ems("dmo_ntz_s_like", other, "notzz_id", String.valueOf(post), "like_count", "1");
        ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "Boost my words");
        earnTwoHearts(session("FACEBOOK", "fan-token"));
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        until(() -> shows(activity, "Boost my words") && FeedUtils.getBoostCredits() == 2);
        boostOnceOnRow(activity, "Boost my words", post, other);
        String stored = http("GET", "/feed/v1/forums/" + APP + "/posts/" + post + "/starusers", other, null);
        assertTrue(stored, stored.contains("\"superstarCount\":2"));
    }
}
