/*
 * Parses the server answer to a reply upload and records the outcome on the ReplyUploadTask that
 * created it. On success it builds a FeedReply in task.reply and sets result[0]; otherwise it may
 * set task.error. ReplyUploadTask reads these fields after the post returns and again in
 * onPostExecute.
 */
package mobi.quarador.music.comment;

import android.text.TextUtils;
import android.util.Log;

import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.FeedUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

final class ReplyUploadResponseHandler implements ContentCallback {

    private final ReplyUploadTask task;
    private final String articon;
    private final String message;
    /**
     * Shared with ReplyUploadTask.sendReply, which returns result[0] after the post call.
     */
    private final boolean[] result;

    ReplyUploadResponseHandler(final ReplyUploadTask task, final String articon, final String message, boolean[] result) {
        this.task = task;
        this.articon = articon;
        this.message = message;
        this.result = result;
    }

    @Override
    public void onResult(String response) {
        ReplyUploadTask task = this.task;
        final String articon = this.articon;
        final String message = this.message;
        final boolean[] result = this.result;

        // An empty body or the literal text fail, in any letter case, leaves result false and
        // error unchanged.
        if (!TextUtils.isEmpty(response) && !"fail".equalsIgnoreCase(response)) {
            try {
                JSONObject jObj = new JSONObject(response);
                if (!jObj.isNull("response")) {
                    final boolean success = jObj.getBoolean("response");
                    // Defaults to 0 when the server sends no id.
                    long replyId = jObj.optLong("id", 0);
                    if (success) {
                        // The reply is built locally from the task ids, the articon and extra msg
                        // text, and the device clock in UTC; the id is the only value taken from
                        // the server.
                        task.reply = new FeedReply()
                                .postId(task.postId)
                                .commentId(task.commentId)
                                .replyId(replyId)
                                .author(FeedUtils.buildAuthor(task.postId))
                                .context(FeedUtils.buildContext(articon, message))
                                .createdAt(new DateTime(System.currentTimeMillis(), DateTimeZone.UTC));
                        result[0] = true;
                    } else {
                        if (!jObj.isNull("error_msg")) {
                            task.error = jObj.getString("error_msg");
                        }
                    }
                }
            } catch (JSONException e) {
                task.error = "JSONException";
                Log.e("ReplyUploadTask", "JSONException" + e);
            }
        }
    }

}
