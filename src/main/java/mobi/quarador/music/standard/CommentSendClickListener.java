/*
 * Handles the comment send button. It trims the input, collapses runs of blank lines, asks the
 * cool-down manager whether posting is allowed, and posts the message together with its composed
 * mention form. Analytics are written only for an allowed post. The tap event is tracked and the
 * input and mentions are cleared whenever the input is non-empty.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

final class CommentSendClickListener implements View.OnClickListener {
    private final CommentActivity activity;

    @Override
    public final void onClick(final View v) {
        final CommentActivity a = activity;

        String commentMessage = a.editText.getText().toString().trim();
        // Blank or whitespace-only input does nothing at all: the keyboard is not hidden, nothing
        // is tracked and nothing is cleared.
        if (!TextUtils.isEmpty(commentMessage)) {
            a.hideKeyboard();

            // Handle multiple line breaks
            while (commentMessage.contains("\n\n\n")) {
                commentMessage = commentMessage.replace("\n\n\n", "\n\n");
            }

            boolean sendComment = CoolDownManager.getInstance().canPostComment(
                    commentMessage, a, a.editText, a.articonButton, a.sendButton);

            // Runs before the cool-down result is checked, so compose runs even when the post is
            // refused. The composed string travels alongside the plain message.
            String comment = F2FComposer.getInstance().compose(commentMessage).toString();

            if (sendComment) {
                a.postComment(a.post.getPostId(), commentMessage, CommentType.Message, comment);

                AmplitudeUtil.writeData("Post_Id", String.valueOf(a.post.getPostId()));
                AmplitudeUtil.writeData("User_Id", String.valueOf(SysApplication.userId));
                AmplitudeUtil.writeData("Account_Type", SysApplication.getInstance().isArtistAccount() ? "Artist":"User");
                AmplitudeUtil.sendSessionEvents();
            }
            // The tag count is read before clearMentions below, so it reflects this message's
            // mentions.
            SysApplication.getInstance().tracker.track("CommentInputSendTap", new EventParams()
                    .setPostId(a.post.getPostId())
                    .setAutoBoost(SysApplication.getInstance().isAutoBoostEnabled())
                    .setTagCounts(F2FComposer.getInstance().getTagCount()));
            a.editText.setText("");
            F2FComposer.getInstance().clearMentions();
        }
    }

    CommentSendClickListener(final CommentActivity activity) {
        this.activity = activity;
    }
}
