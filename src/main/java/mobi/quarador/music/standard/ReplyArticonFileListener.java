/*
 * Handles a chosen articon file on the reply screen. The file name itself becomes the message. If
 * the cool-down manager allows it, a reply of type Articon is sent to the parent comment's author
 * with no composed text.
 */
package mobi.quarador.music.standard;

import io.swagger.client.feed.model.FeedStarUser;

import java.io.File;

import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.standard.articon.FileCallback;
import mobi.quarador.music.standard.util.comment.CoolDownManager;

final class ReplyArticonFileListener implements FileCallback {
    private final CommentReplyActivity activity;

    @Override
    public final void onFileSelected(final File file) {
        final CommentReplyActivity a = activity;
        a.hideKeyboard();
        String commentMessage = file.getName();

        boolean isCoolDown = CoolDownManager.getInstance().canPostComment(
                commentMessage, a, a.editText, a.articonButton, a.sendButton);

        // A true value here means posting is allowed, the same as the sendComment flag in the text
        // send path.
        if (isCoolDown) {
            FeedStarUser author = a.comment.getAuthor();
            // A missing author gives author id 0.
            long author_id = author != null ? author.getUserId() : 0;
            a.sendReply(a.postId, a.commentId, author_id, commentMessage,
                    CommentType.Articon, null);
        }
    }

    ReplyArticonFileListener(final CommentReplyActivity a) {
        this.activity = a;
    }
}
