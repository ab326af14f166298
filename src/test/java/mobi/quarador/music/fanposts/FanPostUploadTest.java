/*
 * Drives FanFeedUploadActivity through a photo preview and the header's post button, under both
 * settings of the static fan-feed switch in ConfigManager. With the switch on, a fan without
 * subscription or quota must be sent to SubscribeActivity, and nothing may reach the feed. With it
 * off, the activity uploads and finishes, and the stored post's photo link answers 200. The feed
 * is read back through a separate guest session.
 */
package mobi.quarador.music.fanposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.FanFeedUploadActivity;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import quarador.android.a044laoriginalbandaellimon.R;

/** A photo post with text from FanFeedUploadActivity: the quota branch for a non-subscriber, and the upload itself. */
public class FanPostUploadTest extends FanPostsBase {

    /**
     * Writes a real 64x48 JPEG to the cache folder so the preview gets a decodable file, then
     * types the words into the preview's input. settle(300) runs pending main-thread work before
     * that input is looked up.
     */
    private FanFeedUploadActivity previewPhoto(String words) throws Exception {
        FanFeedUploadActivity activity = Robolectric.buildActivity(FanFeedUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FanFeedUploadActivity.class)).setup().get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.startPhotoPreview(photo.getAbsolutePath());
        settle(300);
        ((EditText) activity.findViewById(R.id.flMain).findViewById(R.id.etInput)).setText(words);
        return activity;
    }

    /** With the fan feed switched on in the config, a fan without subscription and no quota left gets the subscribe page. */
    @Test
    public void noQuotaLeftOpensSubscribePage() throws Exception {
        FanFeedUploadActivity activity = previewPhoto("Not posted");
        // The switch is static config, so each test sets it itself, after the preview and before
        // the tap.
        ConfigManager.config.fanFeed.enabled = true;
        activity.findViewById(R.id.header_layout_right).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        until(() -> {
            // Drains every started-for-result intent and keeps the last one that has an explicit
            // component, skipping any without one.
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent() != null) next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(SubscribeActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(1001, next[0].requestCode);
        assertEquals(2, next[0].intent.getIntExtra("INTENT_EXTRA_PAGE", 0));
        String feed = new FanServer(backend.url(), "reader").feed();
        assertTrue(feed, !feed.contains("Not posted"));
    }

    /** With the fan feed gate off (as the served config has it), the photo goes to the upload link and the post is created. */
    @Test
    public void photoPostIsUploadedAndStored() throws Exception {
        FanFeedUploadActivity activity = previewPhoto("My photo words");
        ConfigManager.config.fanFeed.enabled = false;
        activity.findViewById(R.id.header_layout_right).performClick();
        until(activity::isFinishing);

        String feed = new FanServer(backend.url(), "reader").feed();
        assertTrue(feed, feed.contains("My photo words"));
        assertTrue(feed, feed.contains("\"type\":3"));
        // The photo link sits inside the escaped article text, so the pattern matches photo\":\"
        // and captures up to the next backslash. (?s) lets .* cross newlines, and if nothing
        // matches, the whole feed comes back and the status check fails.
        String photo = feed.replaceAll("(?s).*photo\\\\\":\\\\\"([^\\\\]+)\\\\\".*", "$1");
        assertEquals(photo, 200, FanServer.status(photo));
        assertTrue(activity.isFinishing());
    }
}
