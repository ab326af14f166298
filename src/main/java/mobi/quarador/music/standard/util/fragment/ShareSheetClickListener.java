/*
 * Closes the dialog and opens a grid bottom sheet of share targets for one sticker. The target
 * list is loaded once and cached on the fragment. Picking an item hands the sticker and the item
 * to the fragment's shareSticker.
 */
package mobi.quarador.music.standard.util.fragment;

import android.app.Dialog;
import android.support.v7.view.SupportMenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.flipboard.bottomsheet.commons.MenuSheetView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.share.ShareTargets;
import mobi.quarador.music.standard.share.StickerInfo;

final class ShareSheetClickListener implements View.OnClickListener {
    private final StickerFragment owner;
    private final Dialog dialog;
    private final int index;

    ShareSheetClickListener(StickerFragment owner, Dialog dialog, int index) {
        this.owner = owner;
        this.dialog = dialog;
        this.index = index;
    }

    public final void onClick(View view) {
        StickerFragment owner = this.owner;
        Dialog dialog = this.dialog;
        int i = this.index;
        dialog.dismiss();
        // The sticker is fixed before the sheet opens, so the lambda shares this exact file even
        // if the list changes later.
        File sticker = owner.stickerFiles.get(i);
        if (owner.shareTargets == null) {
            owner.shareTargets = ShareTargets.getShareTargets(owner.getActivity());
        }
        MenuSheetView bottomSheetDialog = new MenuSheetView(owner.getActivity(), MenuSheetView.MenuType.GRID,
                SysApplication.getInstance().getString(R.string.share_via),
                (MenuItem item) -> owner.shareSticker(sticker, item));
        new SupportMenuInflater(bottomSheetDialog.getContext()).inflate(R.menu.create, bottomSheetDialog.getMenu());
        bottomSheetDialog.updateMenu();
        // Each target gets its list index as both item id and order, so item id 2 is the entry at
        // shareTargets.get(2).
        int id = 0;
        for (StickerInfo si : owner.shareTargets) {
            bottomSheetDialog.getMenu().add(0, id, id, si.label).setIcon(si.icon);
            id++;
        }
        // updateMenu runs again so that the added target items appear, not just the inflated ones.
        bottomSheetDialog.updateMenu();
        owner.bottomSheet.showWithSheetView(bottomSheetDialog);
    }
}
