/*
 * Sends an articon reply when a file is picked. The file name must pass the cool-down check. It
 * then goes out as a type 4 reply, with the name under the articon JSON key, addressed by the
 * comment's post and comment ids.
 */
package mobi.quarador.music.standard;

import java.io.File;

import mobi.quarador.music.standard.articon.FileCallback;
import mobi.quarador.music.standard.util.comment.CoolDownManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyArticonCallback implements FileCallback {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onFileSelected(File file) {
        String escStrrr;
        FanFeedReplyActivity activity = this.activity;
        activity.hideKeyboard();
        escStrrr = file.getName();

        if (CoolDownManager.getInstance().canPostComment(escStrrr, activity, activity.editText, activity.articonButton, activity.sendButton)) {
            // Both ids are unboxed from the comment with longValue before sending.
            long postId = activity.comment.getPostId().longValue();
            long commentId = activity.comment.getCommentId().longValue();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("articon", escStrrr);
                // The text is an empty JSON array; the articon content travels only in the JSON
                // extra, and the file name is also passed last.
                activity.sendReply(postId, commentId, "[]", 4, jsonObject, escStrrr);
            } catch (JSONException e) {
                new StringBuilder("Sent Sticker JSONException: ").append(e);
            }
        }

    }

    ReplyArticonCallback(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
