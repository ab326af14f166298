/*
 * Shares one sticker directly to a chosen app. On click it closes the picker dialog and records
 * the share. It then sends a watermarked copy of the sticker with ACTION_SEND, addressed
 * explicitly to the given package and activity, and saves the sticker as recent.
 */
package mobi.quarador.music.standard.util.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class ShareClickListener implements View.OnClickListener {
    private final StickerFragment owner;
    private final Dialog dialog;
    private final int index;
    private final String packageName;
    private final String activityName;

    ShareClickListener(StickerFragment owner, Dialog dialog, int index, String packageName, String activityName) {
        this.owner = owner;
        this.dialog = dialog;
        this.index = index;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public final void onClick(View v) {
        StickerFragment owner = this.owner;
        Dialog dialog = this.dialog;
        int i = this.index;
        String str = this.packageName;
        String str2 = this.activityName;
        // The dialog is closed first so it is gone before the target activity opens.
        dialog.dismiss();
        owner.trackShare(owner.stickerFiles.get(i).getName(), str, str2, true);
        // The watermarked copy, not the original sticker file, is what gets attached as the
        // stream.
        File watermarkedFile = StickerFragment.createWatermarkedFile(owner.stickerFiles.get(i).getPath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(watermarkedFile));
        owner.addShareText(shareIntent, owner.stickerFiles.get(i).getName(), str);
        // An explicit component skips the system chooser, so only the named activity receives the
        // image.
        shareIntent.setComponent(new ComponentName(str, str2));
        owner.saveRecentSticker(owner.stickerFiles.get(i).getPath());
        owner.startActivity(shareIntent);
    }
}
