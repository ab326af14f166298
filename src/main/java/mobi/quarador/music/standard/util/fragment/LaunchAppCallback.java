/*
 * Opens the app that a loaded sticker belongs to, or offers to download that app. A mark taken
 * from the sticker's file name is matched against the fragment's installed apps. A match is
 * launched with the cross-app action and the sticker's base name; otherwise a YES/NO dialog is
 * shown.
 */
package mobi.quarador.music.standard.util.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.IntentActions;

final class LaunchAppCallback implements ContentCallback {
    private final StickerFragment owner;
    private final int index;

    LaunchAppCallback(StickerFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void onResult(String imageData) {
        StickerFragment owner = this.owner;
        int i = this.index;
        if (TextUtils.isEmpty(imageData)) {
            return;
        }
        String rawFilename = owner.stickerFiles.get(i).getName();
        // The file name needs both a dot and an underscore, or substring gets -1 and throws; for
        // "abc_smile.png", filename becomes "abc_smile" and the mark "abc".
        String filename = rawFilename.substring(0, rawFilename.lastIndexOf("."));
        // The part before the first underscore marks the app the sticker belongs to
        String packageMark = rawFilename.substring(0, rawFilename.indexOf("_"));
        // Marks that occur inside the hard-coded package name, which includes an empty mark, or
        // that contain "generic" open nothing.
        if ("samplelabel.android.a044sampleband".contains(packageMark) || packageMark.contains("generic")) {
            return;
        }
        String targetPackage;
        targetPackage = "";
        // The first installed package whose name contains the mark wins, so list order decides
        // between several matches.
        for (ApplicationInfo packageInfo : owner.installedApps) {
            String packageName = packageInfo.packageName;
            if (packageName.contains(packageMark)) {
                targetPackage = packageName;
                break;
            }
        }
        if (TextUtils.isEmpty(targetPackage)) {
            String storePackage = packageMark.contains("a023sampleartist") ? "samplelabel.android01." + packageMark : "samplelabel.android." + packageMark;
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setMessage("Confirm to Download App");
            builder.setTitle("Get Exclusive Articons!");
            builder.setPositiveButton("YES", new DownloadAppClickListener(owner, storePackage));
            builder.setNegativeButton("NO", DismissClickListener.DISMISS_LISTENER);
            builder.create().show();
            return;
        }
        Intent intent = owner.packageManager.getLaunchIntentForPackage(targetPackage);
        intent.setAction(IntentActions.ACTION_START_ARTICON_CROSS_APP);
        intent.putExtra("sticker_crossapp", filename);
        owner.startActivity(intent);
    }
}
