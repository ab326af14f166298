/*
 * Checks the sticker download path. A zip pack is placed in the backend's served folder and
 * ArticonActivity is started, then the test waits for the pack's single entry to appear unpacked
 * on external storage.
 */
package mobi.quarador.music.fanposts;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.application.SysApplication;

/** ArticonActivity asks /EMS/ialist for the sticker packs and unpacks a new pack where the sticker screens read them. */
public class ArticonPackTest extends FanPostsBase {
    private static File FILES;

    /** The backend again, serving its files from a folder of this test's own that holds a sticker pack. */
    @BeforeClass
    public static void serveStickerFiles() throws Exception {
        // FILES is shared by every test in the class and is set once, before any activity asks the
        // backend for files.
        FILES = serveCopyOfFiles();
        new File(FILES, "articons").mkdirs();
    }

    @Test
    public void newPackIsDownloadedAndUnpacked() throws Exception {
        String pack = SysApplication.shortPackageName + "_05_01";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(FILES, "articons/" + pack + ".zip")))) {
            zip.putNextEntry(new ZipEntry("sticker01.png"));
            // Only whether the entry appears as a file after unpacking is checked, not its
            // content.
            zip.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            zip.closeEntry();
        }
        // Storage permissions are granted before the activity is built, because the unpacked pack
        // is expected under external storage.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(ArticonActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticonActivity.class)).setup();
        // The expected path reuses the short package name and the 05 from the pack name as folder
        // names.
        File unpacked = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers/" + SysApplication.shortPackageName + "/05/f/sticker01.png");
        until(unpacked::isFile);
        assertTrue(unpacked.getPath(), unpacked.isFile());
    }
}
