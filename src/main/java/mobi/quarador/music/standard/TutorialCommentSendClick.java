/*
 * Sends a comment typed in the tutorial. It trims the text, hides the keyboard, collapses blank
 * lines, and builds a composed form through F2FComposer. It uploads only for a positive post id,
 * but tracks the tap and clears both the box and the composer's mentions for any non-empty text.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.comment.CommentUploadTask;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

final class TutorialCommentSendClick implements View.OnClickListener {
    private final TutorialActivity activity;

    TutorialCommentSendClick(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final void onClick(View view) {
        TutorialActivity activity = this.activity;
        String text = activity.editText.getText().toString().trim();
        // Text that is empty after trimming, including all-whitespace input, does nothing at all.
        if (!TextUtils.isEmpty(text)) {
            // The keyboard can only be hidden through a focused view's window token, so this step
            // is skipped when nothing has focus.
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                Object systemService = activity.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    ((InputMethodManager) systemService).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            // Collapse runs of blank lines
            for (; text.contains("\n\n\n"); text = text.replace("\n\n\n", "\n\n")) {}
            // The composed form is built from the collapsed text. It is passed to execute, while
            // the constructor gets the plain text.
            String composed = F2FComposer.getInstance().compose(text).toString();
            long postId = activity.post.getPostId();
            CommentType type = CommentType.Message;
            // A post id of 0 or less skips the upload and the Comments counter. The tracking and
            // clearing below still run.
            if (postId > 0L) {
                AmplitudeUtil.incrementCounter("Comments");
                new CommentUploadTask(postId, type, text, new TutorialCommentUploadCallback(activity, postId)).execute(new String[]{composed});
            }
            // setFree records whether F2FComposer is active. This is read before clearMentions
            // below resets it.
            SysApplication.getInstance().tracker
                    .track("TutorialCommentInputSendTap",
                    new com.talmetec.events.EventParams().setPostId(activity.post.getPostId().longValue()).setMessage(SysApplication.getInstance().getUserType()).setFree(F2FComposer.getInstance().isActive()));
            // Cleared only after composing and tracking, which both read the text or the
            // composer's state.
            activity.editText.setText("");
            F2FComposer.getInstance().clearMentions();
        }
    }
}
