/*
 * When the sticker popup closes, sets the articon button back to sticker_icon. This undoes the
 * keyboard_icon that CommentKeyboardToggleClick sets when it shows the popup.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a044laoriginalbandaellimon.R;

final class CommentPopupDismissListener implements PopupWindow.OnDismissListener {
    private final CommentActivity activity;

    CommentPopupDismissListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onDismiss() {
        CommentActivity.setImageSafe(this.activity.articonButton, R.drawable.sticker_icon);
    }
}
