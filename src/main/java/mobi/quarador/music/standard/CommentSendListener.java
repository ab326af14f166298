/*
 * Sends a typed comment. It trims the text, ignores empty input and collapses blank-line runs. It
 * then checks the cool-down, composes the text with F2FComposer and posts it as a type 0 comment.
 * Finally it logs a send-tap event and resets the field and mentions.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

final class CommentSendListener implements View.OnClickListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedCommentActivity activity = this.activity;
        String input = activity.editText.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            return;
        }

        activity.hideKeyboard();
        // Collapse runs of blank lines
        while (input.contains("\n\n\n")) {
            // Looping is needed because one replace pass can leave new triples: five newlines
            // become four, then three, then two.
            input = input.replace("\n\n\n", "\n\n");
        }

        long postId = activity.feed.postId;
        boolean canPost = CoolDownManager.getInstance().canPostComment(input, activity, activity.editText, activity.articonButton, activity.sendButton);

        // The composed text is built even when posting is refused, so getTagCount below reflects
        // this input either way.
        String converted = F2FComposer.getInstance().compose(input).toString();
        if (canPost) {
            // Type 0 with a null extra marks a text comment, unlike articon type 4; the raw input
            // goes along with the converted text.
            activity.postComment(postId, converted, 0, null, input);
        }

        SysApplication.getInstance().tracker.track("FanCommentInputSendTap", new EventParams()
                .setPostId(postId)
                .setAutoBoost(SysApplication.getInstance().isAutoBoostEnabled())
                .setTagCounts(F2FComposer.getInstance().getTagCount()));
        // The field and mentions are reset whether or not the cool-down allowed the post.
        activity.editText.setText("");
        F2FComposer.getInstance().clearMentions();
    }

    CommentSendListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
