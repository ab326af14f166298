/*
 * Restores the sticker icon on the articon button whenever the watched popup is dismissed,
 * replacing the keyboard icon set while it was open.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a044laoriginalbandaellimon.R;

final class CommentStickerDismissListener implements PopupWindow.OnDismissListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onDismiss() {
        FanFeedCommentActivity.setIconResource(this.activity.articonButton, R.drawable.sticker_icon);
    }

    CommentStickerDismissListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
