/*
 * Handles a tap on a sticker grid cell. A sticker outside the default folder whose version number
 * is 1 starts an AppLaunchTask behind a progress dialog. Any other sticker is either shared at
 * once to the target held in ArticonActivity's direct-share fields, or opened in the fragment's
 * preview dialog. The direct-share path repeats the fragment's own share steps: tracking,
 * watermarked copy, share text, explicit intent, history, and last-target prefs.
 */
package mobi.quarador.music.standard.util.fragment;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.articon.ArticonFiles;
import mobi.quarador.music.standard.util.AppLaunchTask;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;
import mobi.quarador.music.standard.util.IntentActions;

final class StickerItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment whose stickerFiles, prefs editor and progress dialog this listener reads and
     * writes.
     */
    private final StickerFragment owner;

    @Override
    final public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final StickerFragment stickerFragment = owner;
        File articon = stickerFragment.stickerFiles.get(position);
        boolean underCategoryFolder = true;
        boolean isAtk = false;

        // Stickers directly in the default folder skip version parsing and are never launched.
        if (articon.getParent().equals(ArticonFiles.defaultArticonFile.getAbsolutePath())) {
            underCategoryFolder = false;
        }
        if (underCategoryFolder) {
            // The number after the last "_" of the name without its suffix part is the articon version
            String clearName = articon.getName();
            // For example, "pkg_1_03.png" gives namespace "pkg_1" and version "1", so isAtk
            // becomes true.
            String namespace = clearName.substring(0, clearName.lastIndexOf("_"));
            String articonVersion = namespace.substring(namespace.lastIndexOf("_") + 1);
            isAtk = Integer.parseInt(articonVersion) == 1;
        }
        if (isAtk) {
            // The dialog is stored on the fragment so onDestroy can dismiss it.
            stickerFragment.progressDialog = ProgressDialog.show(stickerFragment.getActivity(), "", "", false);
            new AppLaunchTask(stickerFragment.taskHelper, stickerFragment.getActivity(),
                    new LaunchAppCallback(stickerFragment, position), stickerFragment.progressDialog).execute(new Context[0]);
        } else {
            if (ArticonActivity.directShare) {
                // Passing isExe as true makes trackShare look up the label of the stored package
                // and activity.
                stickerFragment.trackShare(stickerFragment.stickerFiles.get(position).getName(), ArticonActivity.directSharePath, ArticonActivity.directShareActiveName, true);
                File articonTemp = StickerFragment.createWatermarkedFile(stickerFragment.stickerFiles.get(position).getPath());
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(articonTemp));
                stickerFragment.addShareText(sendIntent, stickerFragment.stickerFiles.get(position).getName(), ArticonActivity.directSharePath);
                new StringBuilder("DIRECTSHARE ==").append(ArticonActivity.directSharePath)
                        .append(" ,DIRECTSHAREACTIVENAME ==")
                        .append(ArticonActivity.directShareActiveName);
                sendIntent.setComponent(new ComponentName(ArticonActivity.directSharePath, ArticonActivity.directShareActiveName));
                // History and last-target prefs are stored before the intent is started, as in
                // shareSticker.
                stickerFragment.saveRecentSticker(stickerFragment.stickerFiles.get(position).getPath());
                stickerFragment.prefsEditor.putString("sticker_lastestshare", ArticonActivity.directSharePath);
                stickerFragment.prefsEditor.putString("sticker_lastestshare_activename", ArticonActivity.directShareActiveName);
                stickerFragment.prefsEditor.commit();
                stickerFragment.startActivity(sendIntent);

                // With directShareFlag set, the share is followed by a close-app broadcast naming
                // this app's package.
                if (ArticonActivity.directShareFlag) {
                    Intent intent = new Intent(stickerFragment.getActivity(), CloseAppBroadcastReceiver.class);
                    intent.setAction(IntentActions.ACTION_CLOSE_APP);
                    intent.putExtra("packageName", stickerFragment.getActivity().getPackageName());
                    stickerFragment.getActivity().sendBroadcast(intent);
                }

            } else {
                // Without a direct-share target, the sticker opens in the preview dialog.
                stickerFragment.showStickerDialog(position);
            }
        }
    }

    StickerItemClickListener(StickerFragment stickerFragment) {
        this.owner = stickerFragment;
    }
}
