/*
 * Puts the sticker icon back on the reply screen's articon button each time the watched popup is
 * dismissed.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a044laoriginalbandaellimon.R;

final class ReplyStickerDismissListener implements PopupWindow.OnDismissListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onDismiss() {
        FanFeedReplyActivity.setIconResource(this.activity.articonButton, R.drawable.sticker_icon);
    }

    ReplyStickerDismissListener(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
