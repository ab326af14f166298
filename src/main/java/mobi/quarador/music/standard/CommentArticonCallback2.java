package mobi.quarador.music.standard;

import java.io.File;

import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.standard.articon.FileCallback;
import mobi.quarador.music.standard.util.comment.CoolDownManager;

final class CommentArticonCallback2 implements FileCallback {
    private final CommentActivity activity;

    CommentArticonCallback2(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onFileSelected(File file) {
        CommentActivity activity = this.activity;
        // Hidden before the check, so the keyboard closes even when sending is refused.
        activity.hideKeyboard();
        String name = file.getName();
        if (CoolDownManager.getInstance().canPostComment(name, activity, activity.editText, activity.articonButton, activity.sendButton)) {
            // Sends only the file name as an articon comment, and only when canPostComment returns
            // true.
            activity.postComment(activity.post.getPostId().longValue(), name, CommentType.Articon, null);
        }
    }
}
