/*
 * Posts an articon comment when a file is picked. The file name serves as the articon id: it is
 * checked against the comment cool-down, then sent as a type 4 comment with the name under the
 * articon JSON key.
 */
package mobi.quarador.music.standard;

import java.io.File;

import mobi.quarador.music.standard.articon.FileCallback;
import mobi.quarador.music.standard.util.comment.CoolDownManager;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentArticonCallback implements FileCallback {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onFileSelected(File file) {
        String escStrrr;
        FanFeedCommentActivity activity = this.activity;
        activity.hideKeyboard();
        escStrrr = file.getName();

        if (CoolDownManager.getInstance().canPostComment(escStrrr, activity, activity.editText, activity.articonButton, activity.sendButton)) {
            long postId = activity.feed.postId;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("articon", escStrrr);
                // The comment text is an empty JSON array because the content travels in the
                // articon key; the plain file name is also passed as the last argument.
                activity.postComment(postId, "[]", 4, jsonObject, escStrrr);
            } catch (JSONException e) {
            }
        }

    }

    CommentArticonCallback(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
