package mobi.quarador.music.comments;

import android.app.Activity;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;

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
        assertTrue(stored, stored.contains("Loving this one"));
        assertTrue(texts(activity).toString(), shows(activity, "Loving this one"));
    }
}
