/*
 * Click handler for the image in an articon preview popup. It passes the file at the stored
 * position to the adapter's file listener, then dismisses the popup.
 */
package mobi.quarador.music.standard.articon;

import android.view.View;
import android.widget.PopupWindow;

final class ApplyListener implements View.OnClickListener {
    private final ArticonAdapter adapter;
    private final int position;
    private final PopupWindow popup;

    ApplyListener(ArticonAdapter articonAdapter, int i, PopupWindow popupWindow) {
        this.adapter = articonAdapter;
        this.position = i;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        ArticonAdapter articonAdapter = this.adapter;
        int i = this.position;
        PopupWindow popupWindow = this.popup;
        // The file is looked up in the grid's current list at click time, not when the popup
        // opened.
        articonAdapter.listener.onFileSelected(articonAdapter.grid.files.get(i));
        popupWindow.dismiss();
    }
}
