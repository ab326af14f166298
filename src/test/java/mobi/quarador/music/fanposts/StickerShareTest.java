package mobi.quarador.music.fanposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import com.flipboard.bottomsheet.commons.MenuSheetView;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a044laoriginalbandaellimon.R;

/** A sticker of an unpacked pack is shared to the app the fan picks on the bottom sheet. */
public class StickerShareTest extends FanPostsBase {

    @Test
    public void stickerIsSentToChosenApp() throws Exception {
        String name = SysApplication.shortPackageName;
        // The path is built from the short package name, the pack folder "05" and a file name that
        // repeats that name; the activity has to find the sticker under this exact layout on
        // external storage.
        File sticker = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers/" + name + "/05/f/" + name + "_05_01_01_2_1.png");
        // Creates the nested folders first, or the FileOutputStream below fails because its parent
        // directory does not exist.
        sticker.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            // The pixels are never checked; the file only has to be a decodable PNG that the
            // shared URI can point to.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("image/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter carries CATEGORY_DEFAULT as well as the action and type, so an implicit
        // ACTION_SEND intent resolves to this activity.
        pm.addIntentFilterForActivity(chat, send);
        // Granted up front so the activity reads the sticker without a runtime permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity activity = Robolectric.buildActivity(ArticonActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticonActivity.class)).setup().get();
        // Lets the main looper run so the pager and its grids fill in before the page is switched.
        settle(300);
        ((ViewPager) activity.findViewById(R.id.articons_pager)).setCurrentItem(1);
        // The newly selected page loads its grid asynchronously, so the looper is idled again.
        settle(300);
        // The predicate skips grids with no adapter or no items, so the match is the grid that
        // actually lists stickers.
        GridView grid = find(activity.getWindow().getDecorView(), GridView.class, g -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // The latest dialog is the sticker preview opened by the item click above.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareButton).performClick();
        MenuSheetView sheet = find(activity.getWindow().getDecorView(), MenuSheetView.class, s -> true);
        AdapterView<?> targets = find(sheet, AdapterView.class, a -> true);
        // The sheet lists the apps that take a shared image; the fan picks the chat app.
        int target = -1;
        // The sheet's item ids are matched against positions in this same query result, so the
        // chat activity's index here is the id to look for.
        java.util.List<android.content.pm.ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/*"), 0);
        // There is no break, so the last match wins; target stays -1 if the chat activity is not
        // listed.
        for (int i = 0; i < apps.size(); i++) if (apps.get(i).activityInfo.name.equals(chat.getClassName())) target = i;
        int chosen = -1;
        // Example: if the chat activity is second in the query, target is 1, and chosen becomes
        // the sheet row whose item id is 1.
        for (int i = 0; i < targets.getCount(); i++) if (((android.view.MenuItem) targets.getItemAtPosition(i)).getItemId() == target) chosen = i;
        targets.performItemClick(null, chosen, chosen);

        // Robolectric records the intent the activity started; if nothing was started this is null
        // and the asserts below fail.
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(chat, sent.getComponent());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's path is read as a filesystem path, and the URI is the failure message.
        assertTrue(String.valueOf(stream), new File(stream.getPath()).isFile());
    }

    /**
     * The casts follow the isInstance check on the same view.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, java.util.function.Predicate<T> ok) {
        // A view that is not VISIBLE never matches, but the ViewGroup branch below still searches
        // its children.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE && ok.test((T) v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in index order, and the first match in any subtree is
                // returned at once.
                T found = find(((ViewGroup) v).getChildAt(i), type, ok);
                if (found != null) return found;
            }
        }
        return null;
    }
}
