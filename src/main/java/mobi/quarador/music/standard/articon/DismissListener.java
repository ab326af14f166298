/*
 * Click handler that dismisses the popup it was built with, through ArticonAdapter's static
 * helper.
 */
package mobi.quarador.music.standard.articon;

import android.view.View;
import android.widget.PopupWindow;

final class DismissListener implements View.OnClickListener {
    private final PopupWindow popup;

    DismissListener(PopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        ArticonAdapter.dismissPopup(this.popup);
    }
}
