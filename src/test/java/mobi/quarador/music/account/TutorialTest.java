/*
 * Exercises the feed tutorial against the test backend. In the first test, a FeedTutorialEvent
 * posted to MainActivity opens TutorialActivity when the member's tutorial count is zero. In the
 * second, the tutorial's comment step posts a comment, marks the count done and opens
 * TutorialCommentActivity, which then sends a free boost. Backend state is set up and read back
 * with raw HTTP requests through call, so those checks do not go through the app's own API client.
 * The second test pauses the choreographer and moves time on with frames instead of idling the
 * looper, because TutorialActivity runs an endless animation.
 */
package mobi.quarador.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.event.FeedTutorialEvent;
import mobi.quarador.music.standard.TutorialCommentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import quarador.android.a044laoriginalbandaellimon.R;

/** The tutorial on the artist's latest post: the post shows, and the comment typed on its comment step reaches the server. */
public class TutorialTest extends BackendTest {

    /**
     * Sends one JSON request to the test backend with an optional Bearer ticket and body, and
     * parses the reply as a JSON object; a 4xx or 5xx status makes getInputStream throw, which
     * fails the test.
     */
    private static JsonObject call(String method, String path, String ticket, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (ticket != null) c.setRequestProperty("Authorization", "Bearer " + ticket);
        if (body != null) {
            // setDoOutput must be set before getOutputStream is called; GET requests pass a null
            // body and skip this block.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        c.disconnect();
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    /** Moves the clock on frame by frame while background calls finish. */
    private static void frames(long millis) throws InterruptedException {
        // A wall-clock deadline: each pass moves the main looper on by one 16 ms frame and then
        // sleeps 20 ms so background threads get real time to reply, which gives about 100 frames
        // for 2000 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void feedTutorialEventOpensTutorialWhenCountIsZero() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Lets MainActivity open its session, so getRawToken below has a ticket to send.
        settle(1000);
        // Resetting the preference to 0 on the server sets up the case where the event should lead
        // to the tutorial.
        call("PUT", "/membership_st_v1/me/preferences", MembershipApiManager.getInstance().getRawToken(),
                "[{\"preferenceKey\":\"FEED_TUTORIAL_COUNT\",\"preferenceValue\":0}]");
        // Activities that MainActivity started during setup are dropped, so the next one read is
        // the one the event starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        // CentralizeLoginActivity posts it after a Facebook or Google sign-in
        EventBus.getDefault().post(new FeedTutorialEvent());
        settle(1500);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void commentStepSendsCommentToPost() throws Exception {
        // The forum id is the last dot-separated part of the package name: for a package a.b.c it
        // is c.
        String forum = RuntimeEnvironment.getApplication().getPackageName().replaceFirst(".*\\.", "");
        // The artist gets its own session, and that ticket is registered with the backend before
        // the post is made with it.
        String artist = call("POST", "/membership_st_v1/sessions", null, "{\"loginType\":\"GOOGLE\",\"token\":\"artist\"}").get("serviceTicket").getAsString();
        backend.setArtist(artist);
        // The new post's id is what TutorialActivity is opened with below.
        long postId = call("POST", "/feed/v1/forums/" + forum + "/posts", artist,
                "{\"postType\":\"IMAGE\",\"context\":{\"message\":\"Hello fans\"}}").getAsJsonObject("data").get("postId").getAsLong();

        // the member's session, open since the app started
        MembershipApiManager.getInstance().loadSession(null);
        settle(1000);
        // the endless "tap here" bounce would run the clock on forever while the looper idles:
        // frames come only as the clock is moved on (see frames)
        ShadowChoreographer.setPaused(true);
        // as FeedTutorialCountCallback opens it
        TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class).putExtra("postId", postId)).setup().get();
        frames(2000);
        assertTrue(((TextView) screen.findViewById(R.id.caption)).getText().toString().endsWith("Hello fans"));

        // Tapping the post's message area moves the tutorial to its comment step, which the title
        // check confirms.
        screen.findViewById(R.id.clPostMessageArea).performClick();
        assertEquals(screen.getString(R.string.TutorialCommentTitle), ((TextView) screen.findViewById(R.id.tvWelcomeTitle)).getText().toString());
        ((EditText) screen.findViewById(R.id.comment_editText)).setText("First time here");
        screen.findViewById(R.id.send_button).performClick();
        frames(2000);

        // Exactly one stored comment shows the send went out once.
        JsonArray comments = call("GET", "/feed/v1/forums/" + forum + "/posts/" + postId + "/comments", artist, null).getAsJsonArray("data");
        assertEquals(1, comments.size());
        assertTrue(comments.get(0).toString(), comments.get(0).toString().contains("First time here"));

        // the comment's boost finds no hearts; the tutorial still ends on the comment screen and is marked done
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TutorialCommentActivity.class.getName(), next.getComponent().getClassName());
        // The comment screen must be opened with the id of the comment just stored.
        assertEquals(comments.get(0).getAsJsonObject().get("commentId").getAsLong(), next.getLongExtra("commentId", 0));
        assertTrue(screen.isFinishing());
        // The count preference going from 0 to 1 is what marks the tutorial as done.
        JsonObject count = call("GET", "/membership_st_v1/me/preferences/FEED_TUTORIAL_COUNT", MembershipApiManager.getInstance().getRawToken(), null);
        assertEquals(1, count.get("preferenceValue").getAsInt());

        // the comment screen offers the tutorial's free boost: +1, to confirm in its dialog
        TutorialCommentActivity comment = Robolectric.buildActivity(TutorialCommentActivity.class, next).setup().get();
        frames(2000);
        // A plain findViewById could return a hidden boost button, so visible searches only views
        // that are shown.
        View boost = visible(comment.getWindow().getDecorView(), R.id.vMaxButton);
        assertTrue("the +1 boost is offered", boost != null);
        boost.performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The dialog's text is compared with the string resource to confirm it is the boost
        // confirmation and not some other dialog.
        assertEquals(screen.getString(R.string.TutorialBoostConfirmText), ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        // confirming sends the free boost: the member now holds one star on the post
        confirm.findViewById(R.id.tvOk).performClick();
        frames(2000);
        JsonArray stars = call("GET", "/feed/v1/forums/" + forum + "/posts/" + postId + "/starusers", artist, null).getAsJsonArray("data");
        assertEquals(stars.toString(), 1, stars.size());
        // A superstarCount of 1 matches the +1 the tutorial offers.
        assertEquals(1, stars.get(0).getAsJsonObject().get("superstarCount").getAsInt());
    }

    /**
     * Depth-first search for the view with the id that skips any subtree whose root is not
     * VISIBLE, so a match inside a hidden or gone parent is never returned; returns null when
     * nothing matches.
     */
    private static View visible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
