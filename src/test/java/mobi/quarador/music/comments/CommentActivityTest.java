package mobi.quarador.music.comments;

import android.app.Activity;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void boostingACommenterReachesTheServer() throws Exception {
        long post = artistPost("Boost a fan");
        // two playback events, as the app's event queue reports them (gzip + base64), earn two hearts
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream zip = new java.util.zip.GZIPOutputStream(zipped)) {
            zip.write("[{\"e\":1,\"st\":\"2026-01-01 00:00:00\",\"et\":\"x\"},{\"e\":1,\"st\":\"2026-01-01 00:00:01\",\"et\":\"x\"}]".getBytes("UTF-8"));
        }
        String hearts = mobi.quarador.music.standard.crypto.Base64Codec.encode(zipped.toByteArray());
        String other = session("GOOGLE", "other-fan");
        ems("heart_add", other, "event", hearts);
        ems("dmo_ntz_s_like", other, "notzz_id", String.valueOf(post), "like_count", "1");
        ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "Boost my words");
        ems("heart_add", session("FACEBOOK", "fan-token"), "event", hearts);
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        until(() -> shows(activity, "Boost my words") && FeedUtils.getBoostCredits() == 2);
        android.view.ViewGroup list = activity.findViewById(R.id.comment_recyclerview);
        android.view.View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (textsOf(list.getChildAt(i)).toString().contains("Boost my words")) row = list.getChildAt(i);
        row.findViewById(R.id.comment_icon).performClick();
        row.findViewById(R.id.vBoostOptionLayout).findViewById(R.id.vOneButton).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.tvOk) != null) confirm.findViewById(R.id.tvOk).performClick();
        String stars = "/feed/v1/forums/" + APP + "/posts/" + post + "/starusers";
        until(() -> http("GET", stars, other, null).contains("\"superstarCount\":2"));
        String stored = http("GET", stars, other, null);
        assertTrue(stored, stored.contains("\"superstarCount\":2"));
    }
}
