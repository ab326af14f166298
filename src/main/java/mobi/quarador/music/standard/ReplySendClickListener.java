/*
 * Handles the reply send button in the same way as the comment send path. It trims the input,
 * collapses blank-line runs, checks the cool-down manager, and sends a Message reply to the parent
 * comment's author with its composed mention text. Analytics are written only for an allowed send.
 * The tap event, input clearing and mention reset happen whenever the input is non-empty.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;

import io.swagger.client.feed.model.FeedStarUser;

import com.talmetec.events.EventParams;

import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

final class ReplySendClickListener implements View.OnClickListener {
    private final CommentReplyActivity activity;

    @Override
    public final void onClick(final View v) {
        final CommentReplyActivity a = activity;

        String commentMessage = a.editText.getText().toString().trim();
        if (!TextUtils.isEmpty(commentMessage)) {
            a.hideKeyboard();

            // Handle multiple line breaks
            while (commentMessage.contains("\n\n\n")) {
                commentMessage = commentMessage.replace("\n\n\n", "\n\n");
            }

            boolean sendComment = CoolDownManager.getInstance().canPostComment(
                    commentMessage, a, a.editText, a.articonButton, a.sendButton);

            String comment = F2FComposer.getInstance().compose(commentMessage).toString();

            if (sendComment) {
                FeedStarUser author = a.comment.getAuthor();
                // Uses 0 when the comment has no author. This value is both the reply target and
                // the User_Id written to analytics.
                long author_id = author != null ? author.getUserId() : 0;
                a.sendReply(a.postId, a.commentId, author_id, commentMessage, CommentType.Message, comment);

                AmplitudeUtil.writeData("Post_Id", String.valueOf(a.postId));
                AmplitudeUtil.writeData("User_Id", String.valueOf(author_id));
                AmplitudeUtil.writeData("Account_Type",
                        (author != null && author.getArtist()) ? "Artist" : "User");
                AmplitudeUtil.sendSessionEvents();
            }
            SysApplication.getInstance().tracker.track("ReplyInputSendTap", new EventParams()
                    .setPostId(a.postId)
                    .setCommentId(a.commentId)
                    .setTagCounts(F2FComposer.getInstance().getTagCount()));
            a.editText.setText("");
            F2FComposer.getInstance().clearMentions();
        }

    }

    ReplySendClickListener(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
