/*
 * When the tutorial sticker popup closes, puts the sticker icon back on the tutorial activity's
 * articon button.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

final class TutorialCommentDismissListener implements PopupWindow.OnDismissListener {
    private final TutorialCommentActivity activity;

    TutorialCommentDismissListener(TutorialCommentActivity tutorialCommentActivity) {
        this.activity = tutorialCommentActivity;
    }

    @Override
    public final void onDismiss() {
        TutorialCommentActivity.setStickerIcon(this.activity.articonButton);
    }
}
