/*
 * Drives CommentActivity, opened through NavigationHelper.openFeedComments, against the backend
 * set up by CommentsBase. Comments seeded through ems calls under another fan's session must be
 * listed, a typed comment stored and drawn, a commenter boosted, and a sticker from the panel
 * sent. Each test seeds server state first, signs the fan in, opens the screen from a host
 * activity and polls with until, then asserts on both the views and the stored JSON. The sticker
 * test first serves a pack and lets ArticonActivity download it. It also installs the SoftKeyboard
 * shadow, so the window can shrink for the keyboard.
 */
package mobi.quarador.music.comments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The artist post's comments: opened as the feed opens them, listed from the backend, and a new one sent. */
public class CommentActivityTest extends CommentsBase {

    @Test
    public void listsCommentsAndSendsOne() throws Exception {
        long post = artistPost("New song out");
        String other = session("GOOGLE", "other-fan");
        // Seeded as a different member, so the listed comment has to come from the server and not
        // from this screen's own send.
        ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "First comment here");
        signIn("fan-token");

        Activity host = host();
        // Opens the screen the way the feed does.
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        until(() -> shows(activity, "First comment here"));
        assertTrue(texts(activity).toString(), shows(activity, "First comment here"));

        activity.editText.setText("Loving this one");
        activity.findViewById(R.id.send_button).performClick();
        until(() -> shows(activity, "Loving this one"));
        String stored = http("GET", "/feed/v1/forums/" + APP + "/posts/" + post + "/comments", other, null);
        // The stored copy is read with the other fan's ticket, so the new comment must be visible
        // to another member.
        assertTrue(stored, stored.contains("\"message\":\"Loving this one\""));
        // the composed message (segments as JSON) is drawn as its text
        assertFalse(texts(activity).toString(), texts(activity).toString().contains("\"w\""));
    }

    @Test
    public void boostingACommenterReachesTheServer() throws Exception {
        long post = artistPost("Boost a fan");
        String other = session("GOOGLE", "other-fan");
        // Both members earn two hearts: the other fan, whose comment is boosted, and, further
        // down, the fan who boosts.
        earnTwoHearts(other);
        ems("dmo_ntz_s_like", other, "notzz_id", String.valueOf(post), "like_count", "1");
        ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "Boost my words");
        earnTwoHearts(session("FACEBOOK", "fan-token"));
        signIn("fan-token");

        Activity host = host();
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        // The boost starts only once the row is listed and the signed-in fan's credits read 2.
        until(() -> shows(activity, "Boost my words") && FeedUtils.getBoostCredits() == 2);
        boostOnceOnRow(activity, "Boost my words", post, other);
        String stored = http("GET", "/feed/v1/forums/" + APP + "/posts/" + post + "/starusers", other, null);
        // A single boost from the row must leave a superstarCount of 2 on the server.
        assertTrue(stored, stored.contains("\"superstarCount\":2"));
    }

    /** A pack the app downloads as it does on the sticker screen; a sticker picked on the comment screen's panel is sent and drawn. */
    @Test
    @Config(shadows = SoftKeyboard.class)
    public void sendsAStickerFromThePanel() throws Exception {
        // The sticker name is built from the app's short package name, as are the pack name and
        // the folder the download lands in.
        String sticker = SysApplication.shortPackageName + "_05_01_01_2_1.png";
        serveStickerPack(SysApplication.shortPackageName + "_05_01.zip", sticker);
        long post = artistPost("Sticker time");
        String other = session("GOOGLE", "other-fan");
        signIn("fan-token");
        // The pack ends up under external storage, so writing there is allowed before
        // ArticonActivity starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(ArticonActivity.class).setup();
        // Waits until the pack's PNG is on disk under the app's sticker folder.
        until(() -> new File(android.os.Environment.getExternalStorageDirectory(), ".interchan/stickers/" + SysApplication.shortPackageName + "/05/f/" + sticker).isFile());

        Activity host = host();
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        until(() -> shows(activity, "Sticker time"));
        activity.findViewById(R.id.articon_button).performClick();
        activity.getWindow().getDecorView().requestLayout(); // the window shrinks for the keyboard the app asked for
        settle(100);
        // The sticker panel is a popup window, and the latest one is the panel just opened.
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup pages = panel.getContentView().findViewById(R.id.articons_pager);
        GridView grid = null;
        // The pager can hold several pages; the loop keeps the last grid that has items, which the
        // tap below needs.
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView page = pages.getChildAt(i).findViewById(R.id.articon_gridView);
            if (page.getCount() > 0) grid = page;
        }
        grid.getChildAt(0).findViewById(R.id.articon_icon).performClick();
        // Tapping the sticker opens a second popup, and tapping its image sends the sticker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.articon_imageview).performClick();

        String comments = "/feed/v1/forums/" + APP + "/posts/" + post + "/comments";
        // Waits for both the server to hold the sticker and a row to draw it, since either can
        // happen first.
        until(() -> http("GET", comments, other, null).contains(sticker) && stickerRow(activity) != null);
        String stored = http("GET", comments, other, null);
        // The sticker is stored as an articon object of type ARTICON that holds the file name, not
        // as message text.
        assertTrue(stored, stored.contains("\"articon\":{\"type\":\"ARTICON\",\"value\":\"" + sticker + "\"}"));
        assertTrue(texts(activity).toString(), stickerRow(activity) != null);
    }

    /** The comment row's sticker view showing a decoded image; null when none does. */
    private static ImageView stickerRow(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.comment_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView art = list.getChildAt(i).findViewById(R.id.comment_articon);
            // isShown needs this view and each of its parents to be visible, and only a
            // BitmapDrawable counts, so an empty or non-bitmap image is skipped.
            if (art != null && art.isShown() && art.getDrawable() instanceof BitmapDrawable) return art;
        }
        return null;
    }

    /** The backend again on its port, serving a copy of its files and a sticker pack of one small PNG. */
    private static void serveStickerPack(String pack, String sticker) throws Exception {
        File files = serveCopyOfFiles();
        new File(files, "articons").mkdirs();
        // The zip holds a single entry named as the sticker, an 8 by 8 ARGB PNG at quality 100, so
        // unpacking it gives the file the test waits for.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(files, "articons/" + pack)))) {
            zip.putNextEntry(new ZipEntry(sticker));
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
    }

    /**
     * Robolectric does not shrink the window for the soft keyboard, which the sticker panel waits
     * for: while the keyboard is up, the visible frame (the display's rect) loses its bottom 300 px.
     */
    @Implements(Display.class)
    public static class SoftKeyboard extends ShadowDisplay {
        /**
         * The shadowed Display itself, used to read its real metrics.
         */
        @RealObject Display display;

        @Implementation
        protected void getRectSize(Rect frame) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The keyboard state is read on each call, so the frame follows the keyboard as it
            // comes and goes.
            boolean up = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class)).isSoftInputVisible();
            // With metrics of 1080 by 1920, the frame is 1080 by 1620 while the keyboard is up and
            // full height otherwise.
            frame.set(0, 0, metrics.widthPixels, metrics.heightPixels - (up ? 300 : 0));
        }
    }
}
