/*
 * Sends a typed reply. It trims the text, skips empty input and collapses blank-line runs. It then
 * checks the cool-down, composes the text with F2FComposer and sends it as a type 0 reply to the
 * comment's post and comment ids. Finally it logs a send-tap event and clears the field and
 * mentions.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

final class ReplySendListener implements View.OnClickListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedReplyActivity activity = this.activity;
        String input = activity.editText.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        activity.hideKeyboard();
        // Collapse runs of blank lines
        while (input.contains("\n\n\n")) {
            // Repeats until no triple remains: six newlines go to four, then three, then two.
            input = input.replace("\n\n\n", "\n\n");
        }
        boolean canPost = CoolDownManager.getInstance().canPostComment(input, activity, activity.editText, activity.articonButton, activity.sendButton);
        F2FComposer fan2fan = F2FComposer.getInstance();

        // The text is composed even when posting is refused, so the tracked tag count matches this
        // input.
        String converted = fan2fan.compose(input).toString();
        if (canPost) {
            // Type 0 with a null extra marks a text reply; the raw input goes along with the
            // converted text.
            activity.sendReply(activity.comment.getPostId(), activity.comment.getCommentId(), converted, 0, null, input);
        }

        SysApplication.getInstance().tracker.track("FanReplyInputSendTap", new EventParams()
                .setPostId(activity.comment.getPostId().longValue())
                .setCommentId(activity.comment.getCommentId().longValue())
                .setTagCounts(F2FComposer.getInstance().getTagCount()));
        // Cleared regardless of canPost, so refused text is also removed from the field.
        activity.editText.setText("");

        F2FComposer.getInstance().clearMentions();
    }

    ReplySendListener(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
