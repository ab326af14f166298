package mobi.quarador.music.standard;

import java.io.File;

import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.standard.articon.FileCallback;
import mobi.quarador.music.standard.util.articon.ArticonHelper;

final class CommentArticonCallback2 implements FileCallback {
    private final CommentActivity activity;

    CommentArticonCallback2(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onFileSelected(File file) {
        CommentActivity activity = this.activity;
        // Dismissed before the check, so the popup closes even when sending is refused.
        activity.dismissArticonPopup();
        String name = file.getName();
        if (ArticonHelper.getInstance().prepareSend(name, activity, activity.editText, activity.articonButton, activity.sendButton)) {
            // Sends only the file name as an articon comment, and only when prepareSend returns
            // true.
            activity.sendComment(activity.post.getPostId().longValue(), name, CommentType.Articon, null);
        }
    }
}
