/*
 * Opens a preview popup when an articon icon is tapped. Files whose name matches StickerManager's
 * type-1 pattern are skipped, and the tap does nothing. The popup shows the tapped icon's
 * drawable, takes its size from the grid's ArticonPopup, and is stored there as subPopup. Tapping
 * the background layout dismisses it through DismissListener. Tapping the image hands the file to
 * ApplyListener, which also dismisses it.
 */
package mobi.quarador.music.standard.articon;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.regex.Pattern;

import mobi.quarador.music.standard.util.StickerManager;

final class ArticonClickListener implements View.OnClickListener {
    private final ArticonAdapter adapter;
    private final int position;

    ArticonClickListener(ArticonAdapter articonAdapter, int i) {
        this.adapter = articonAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ArticonAdapter articonAdapter = this.adapter;
        int i = this.position;
        // find() accepts a match anywhere in the file name, not only a whole-name match.
        if (!Pattern.compile(StickerManager.articonPatternType1()).matcher(articonAdapter.grid.files.get(i).getName()).find()) {
            View inflate = View.inflate(articonAdapter.context, R.layout.articon_current_dialog, null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.articon_imageview);
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.articon_current_layout);
            // Reuses the drawable already loaded into the tapped icon instead of decoding the file
            // again; the clicked view must be an ImageView.
            imageView.setImageDrawable(((ImageView) view).getDrawable());
            PopupWindow popupWindow = new PopupWindow(articonAdapter.context);
            popupWindow.setHeight(articonAdapter.grid.callbacks.getHeight());
            popupWindow.setWidth(articonAdapter.grid.callbacks.getWidth());
            popupWindow.setTouchable(true);
            // Not focusable and ignoring outside touches, so the popup closes only through its own
            // listeners or a direct dismiss call.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setContentView(inflate);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bbf0f0f0")));
            popupWindow.setInputMethodMode(2);
            popupWindow.showAtLocation(inflate, 80, 0, 0);
            // The reference on the owner is overwritten by each new preview.
            articonAdapter.grid.callbacks.subPopup = popupWindow;
            relativeLayout.setOnClickListener(new DismissListener(popupWindow));
            imageView.setOnClickListener(new ApplyListener(articonAdapter, i, popupWindow));
        }
    }
}
