/*
 * Exercises the artist feed on MainActivity's first tab against the backend seeded through
 * FeedBackend. It covers listing, renewal of a ticket the server has forgotten, paging while the
 * list is scrolled, and what a tap on a post opens for members and for guests. It also follows a
 * full photo post from the upload screen. Tests read the list with texts or read the adapter's
 * feedPosts through messages, and they read what a tap starts from Robolectric's record of started
 * activities. The upload test replaces CloudStorage's s3Client with an anonymous subclass that
 * keeps the uploaded key, then checks that the server's newest post names that key in its photo
 * URL.
 */
package mobi.quarador.music.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.CloudStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import quarador.android.a044laoriginalbandaellimon.R;

public class NotzzFeedTest extends FeedBackend {

    @Test
    public void artistPostIsListedOnTheFirstTab() throws Exception {
        // No signIn: a guest still gets the artist's posts listed.
        artistPost("Limon on tour tonight");
        MainActivity main = home();
        String shown = texts(list(main));
        assertTrue(shown, shown.contains("Limon on tour tonight"));
    }

    @Test
    public void aTicketTheServerNoLongerKnowsIsRenewedAndTheFeedStillLoads() throws Exception {
        signIn();
        // The ticket the app holds before the server restarts, kept for comparison at the end.
        String oldTicket = MembershipApiManager.getInstance().getRawToken();
        // The server forgets every session (a restart on the same address); the app still holds its ticket.
        int port = backend.port();
        backend.stop();
        // Restarting on the same port keeps the app's API clients, built against that host,
        // reaching the new server, which holds no sessions.
        backend = mobi.quarador.backend.Backend.start(port);
        // artistPost takes a fresh artist ticket from the new server, so seeding works although
        // old sessions are gone.
        artistPost("After the server restart");
        String shown = texts(list(home()));
        assertTrue(shown, shown.contains("After the server restart"));
        // A different raw token shows the app signed in again instead of keeping the stale ticket.
        assertNotEquals(oldTicket, MembershipApiManager.getInstance().getRawToken());
        assertTrue(SysApplication.isLoggedIn);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfThree() throws Exception {
        // Four posts listed newest first, three per page: the first page holds 4, 3 and 2, and
        // post 1 arrives only with the next page.
        for (int i = 1; i <= 4; i++) artistPost("Page post " + i);
        MainActivity main = home();
        NotzzListAdapter adapter = (NotzzListAdapter) list(main).getAdapter();
        assertEquals("[Page post 4, Page post 3, Page post 2]", messages(adapter.feedPosts));
        // Scrolls far past the end so the list reaches its last row and asks for the next page.
        list(main).scrollBy(0, 100000);
        until(() -> adapter.feedPosts.size() > 3);
        String shown = messages(adapter.feedPosts);
        // startsWith, because the class's shared backend may also hold older posts from other
        // tests after post 1.
        assertTrue(shown, shown.startsWith("[Page post 4, Page post 3, Page post 2, Page post 1"));
    }

    @Test
    public void tappingAPostOpensItsComments() throws Exception {
        long id = artistPost("Open me");
        signIn();
        Intent opened = tapNewestPost();
        assertEquals(CommentActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing postId extra fail as a mismatch.
        assertEquals(id, opened.getLongExtra("postId", 0));
    }

    @Test
    public void aGuestTappingAPostIsAskedToSignInFirst() throws Exception {
        artistPost("Members only tap");
        // The fan never signs in, so the tap leads to LoginActivity instead of the comments.
        Intent opened = tapNewestPost();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theArtistPostsAPhotoWithWordsFromTheUploadScreen() throws Exception {
        // Makes this test's fan the artist account, so signing in turns on the upload entry on the
        // home screen.
        backend.setArtist("PHONE:" + fan);
        signIn();
        // The artist status is only known after sign-in completes in the background, so this polls
        // for it.
        until(() -> SysApplication.getInstance().isArtistAccount());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        home.get().findViewById(R.id.feed_fab).performClick();
        NotzzUploadActivity upload = Robolectric.buildActivity(NotzzUploadActivity.class,
                Shadows.shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ((EditText) upload.findViewById(R.id.upload_edittext)).setText("Limon in the studio");
        upload.findViewById(R.id.notzz_choose_articon_button).performClick(); // the layout hands taps to onClickButton
        // isSelected is how the test sees that the sticker tab actually opened from the tap.
        assertTrue("the sticker tab opens", upload.findViewById(R.id.notzz_choose_articon_button).isSelected());
        upload.findViewById(R.id.notzz_choose_photo_button).performClick();
        ((GridView) upload.findViewById(R.id.photo_gridView)).performItemClick(null, 0, 0); // the camera tile
        // The camera tile starts a capture intent whose EXTRA_OUTPUT names the file the app
        // expects the photo in.
        Intent camera = Shadows.shadowOf(upload).getNextStartedActivity();
        // Writes a real 640×640 JPEG to that path, so the result handler finds a photo to crop.
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
            Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data, as for a camera that wrote straight to EXTRA_OUTPUT.
        Shadows.shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        settle(100);
        upload.findViewById(R.id.tvDone).performClick(); // takes the crop
        // The photo goes to Amazon S3, which can't be had here: a client that only notes the key.
        String[] stored = new String[1];
        // Replaced before the second Done tap so the post's upload goes through this client.
        CloudStorage.getInstance().s3Client = new AmazonS3Client(new BasicAWSCredentials("key", "secret")) {
            // Answering true means no bucket is created.
            @Override public boolean doesBucketExist(String bucket) { return true; }
            @Override public PutObjectResult putObject(PutObjectRequest put) {
                // Only puts that carry a file are recorded; the one-element array lets the
                // anonymous class hand the key back.
                if (put.getFile() != null) stored[0] = put.getKey();
                return new PutObjectResult();
            }
            // The ACL calls succeed without doing anything, so the upload path runs on to posting.
            @Override public AccessControlList getObjectAcl(String bucket, String key) { return new AccessControlList(); }
            @Override public void setObjectAcl(String bucket, String key, AccessControlList acl) { }
        };
        upload.findViewById(R.id.tvDone).performClick(); // posts
        // The upload screen finishes once the post is done, which marks the end of the upload
        // flow.
        until(upload::isFinishing);

        // get(0) is the newest post, the one just made.
        JsonObject post = JsonParser.parseString(call("GET", "/feed/v1/forums/" + FORUM + "/posts", fanTicket(), null))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Limon in the studio", post.getAsJsonObject("context").get("message").getAsString());
        // The URL ending in "/" plus the recorded key ties the server's record to the object the
        // client was asked to store.
        assertTrue(post.toString(), post.getAsJsonObject("multimedia").get("mediaPhotoUrl").getAsString().endsWith("/" + stored[0]));
        // Pausing and resuming the home screen makes the feed load again and pick up the new post.
        home.pause().resume();
        until(() -> texts(list(home.get())).contains("Limon in the studio"));
        assertTrue(texts(list(home.get())).contains("Limon in the studio"));
    }

    /**
     * Clears what home() started, so the returned intent can only come from the tap on the newest
     * post's message area.
     */
    private static Intent tapNewestPost() throws Exception {
        MainActivity main = home();
        Shadows.shadowOf(main).clearNextStartedActivities();
        firstRow(main).findViewById(R.id.clPostMessageArea).performClick();
        settle(100);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * Lists each post's message in adapter order, so a test can compare order with a single
     * string.
     */
    private static String messages(List<FeedPostBean> posts) {
        List<String> out = new ArrayList<>();
        for (FeedPostBean p : posts) out.add(p.getContext().getMessage());
        return out.toString();
    }
}
