/*
 * Sets the reply screen's articon button back to the sticker icon when the popup is dismissed,
 * undoing the keyboard icon that the emoji toggle sets.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a044laoriginalbandaellimon.R;

final class ReplyDismissListener implements PopupWindow.OnDismissListener {
    private final CommentReplyActivity activity;

    @Override
    public final void onDismiss() {
        CommentReplyActivity.setIconResource(activity.articonButton, R.drawable.sticker_icon);
    }

    ReplyDismissListener(final CommentReplyActivity a) {
        this.activity = a;
    }
}
