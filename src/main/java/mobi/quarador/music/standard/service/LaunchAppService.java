/*
 * Launch-time setup that an IntentService runs on its worker thread, one intent at a time. It
 * first restores the watermark asset if the check file is missing. It then either does first-run
 * setup (reset stickers, copy the watermark, save the share text, clear the flag) or, on later
 * runs, copies the watermark and share text again when the installed version code differs from the
 * stored one. Every run ends by deleting the temporary sticker folder.
 */
package mobi.quarador.music.standard.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.StickerManager;

public class LaunchAppService extends IntentService {

    private static final String TAG = LaunchAppService.class.getSimpleName();
    private SysApplication app;
    private AppConfig appConfig;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public LaunchAppService() {

        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        app = (SysApplication) getApplicationContext();
        appConfig = app.sharedPrefsManager;
        prefs = appConfig.preferences;
        editor = prefs.edit();

        String checkfile = "articon_tag_android.png";
        // The check file sits under external storage in a per-app folder named by
        // SysApplication.shortPackageName; if it is missing, the watermark is copied even on runs
        // that copy it again below.
        File extFile = new File(Environment.getExternalStorageDirectory() + "/.interchan/watermark" + File.separator + SysApplication.shortPackageName, checkfile);
        if (!extFile.exists()) {

            StickerManager.copyWatermarkAsset(getApplicationContext());
        }

        // The flag defaults to true, so a fresh install with no stored value takes the first-run
        // branch.
        if (prefs.getBoolean("FirstTimeLunch", true)) {

            StickerManager.resetStickers(getApplicationContext());
            StickerManager.copyWatermarkAsset(getApplicationContext());
            FileIoUtils.saveShareText(getString(R.string.articonShareText), SysApplication.shortPackageName);

            editor.putBoolean("FirstTimeLunch", false).commit();
        } else {

            PackageInfo info = null;
            try {

                info = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

                Log.e(TAG, "NameNotFoundException ==" + e);
            }
            int prevVersionCode = prefs.getInt("version_code", 0);
            // A failed package lookup yields 0 instead of stopping the service.
            int newVersionCode = info == null ? 0 : info.versionCode;
            // The first-run branch never writes version_code, so the second launch reads 0, copies
            // again and stores the real code. A stored 0 with an installed 0 repeats the copy on
            // every launch.
            if (prevVersionCode != newVersionCode || prevVersionCode == 0) {

                StickerManager.copyWatermarkAsset(getApplicationContext());
                FileIoUtils.saveShareText(getString(R.string.articonShareText), SysApplication.shortPackageName);

                editor.putInt("version_code", newVersionCode).commit();
            }
        }
        // Runs on every launch, whichever branch was taken above.
        FileIoUtils.deleteFileRecursively(new File(Environment.getExternalStorageDirectory() + "/.interchan/temp_stickers"));
    }
}
