/*
 * Posts a reply to a feed comment in the background. doInBackground checks the ids, the input type
 * and the text. sendReply then sends either an articon name or a message, with optional extra msg,
 * to the server through ServerApi. ReplyUploadResponseHandler fills reply, error and the shared
 * result flag, and onPostExecute turns them into a success, block or failure callback on the main
 * thread.
 */
package mobi.quarador.music.comment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import io.swagger.client.feed.model.FeedReply;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.ServerApi;

public final class ReplyUploadTask extends AsyncTask<String, Void, Boolean> {
    private final String logTag = "ReplyUploadTask";
    /**
     * Package-visible so ReplyUploadResponseHandler can copy these ids into the FeedReply it
     * builds.
     */
    long postId;
    long commentId;
    private long commentUserId;
    private CommentType inputType;
    private String userInput;
    private ReplyUploadCallback callback;

    /**
     * Written by ReplyUploadResponseHandler: reply on success, and error from the server error_msg
     * or a JSON parse failure; the checks in doInBackground also set error.
     */
    FeedReply reply;
    String error;

    /**
     * @param postId        - request body notzz_id
     * @param commentId     - request body comment_id
     * @param commentUserId - request body comment_user_id
     * @param userInput     - articonName/message
     * @param callback      - callback
     */

    public ReplyUploadTask(long postId, long commentId, long commentUserId, CommentType inputType, String userInput, ReplyUploadCallback callback) {
        this.postId = postId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
        this.inputType = inputType;
        this.userInput = userInput;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... msg) {
        // The checks run in this order and the first failure sets its own error text; zero or
        // negative ids count as invalid.
        if (postId <= 0) {
            error = "postId error";
            return false;
        }
        if (commentId <= 0) {
            error = "commentId error";
            return false;
        }
        if (commentUserId <= 0) {
            error = "commentUserId error";
            return false;
        }
        if (inputType == null) {
            error = "input type error";
            return false;
        }
        if (TextUtils.isEmpty(userInput)) {
            error = "user input is empty";
            return false;
        }

        // The optional first execute argument is extra msg data, used only for Message replies.
        String m = null;
        if (msg.length > 0) {
            m = msg[0];
        }

        switch (inputType) {
            case Articon:
                // For Articon the user input is the articon name; for Message it is the message
                // text.
                return sendReply(userInput, null, null);
            case Message:
                return sendReply(null, userInput, m);
            default:
                error = "Please check input type";
                return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccessful) {
        if (callback != null) {
            if (isSuccessful) {
                callback.onSuccess(reply);
            } else {
                // Any error containing block, ignoring case, counts as a block: for example, the
                // text User Blocked calls onBlocked instead of onFailure.
                if (!TextUtils.isEmpty(error) && error.toLowerCase().contains("block")) {
                    callback.onBlocked();
                } else {
                    callback.onFailure(error);
                }
            }
        }
    }

    /**
     * Returns whatever the response handler stored in hasSent by the time sendEncryptedPost
     * returns. An empty account, or having neither articon nor message, returns false and sends no
     * request.
     */
    private boolean sendReply(String articonName, String message, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("notzz_id", String.valueOf(postId));
        params.put("comment_id", String.valueOf(commentId));
        params.put("comment_user_id", String.valueOf(commentUserId));
        // An articon takes precedence: message and msg are added only when no articon name is
        // given.
        if (TextUtils.isEmpty(articonName)) {
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            if (!TextUtils.isEmpty(msg)) {
                params.put("msg", msg);
            }
        } else {
            params.put("articon", articonName);
        }

        final boolean[] hasSent = new boolean[1];
        AppConfig appConfig = SysApplication.getInstance().sharedPrefsManager;

        // The handler gets msg, not the message text, to build the reply context.
        ContentCallback responseHandler = new ReplyUploadResponseHandler(this, articonName, msg, hasSent);

        if (!params.containsKey("notzz_id")
                || !params.containsKey("comment_id")
                || !params.containsKey("comment_user_id")) {
            Log.e(ServerApi.TAG, "please check notzz_id, comment_id, comment_user_id");
            return hasSent[0];
        }

        String account = ServerApi.getUserAccount();
        if (TextUtils.isEmpty(account)) {
            Log.e(ServerApi.TAG, "account is empty");
            return hasSent[0];

        }

        Map<String, String> http = new HashMap<>();
        http.put("account", account);
        http.put("packagename", MembershipApiManager.getInstance().getConvertPackageName());

        http.put("notzz_id", params.get("notzz_id"));
        http.put("comment_id", params.get("comment_id"));
        http.put("comment_user_id", params.get("comment_user_id"));

        // Only one of articon or message is sent, and msg is sent only along with a message.
        if (params.containsKey("articon")) {
            http.put("articon", params.get("articon"));
        } else if (params.containsKey("message")) {
            http.put("message", params.get("message"));
            if (params.containsKey("msg")) {
                http.put("msg", params.get("msg"));
            }
        } else {
            Log.e(ServerApi.TAG, "Please check articon or message");
            return hasSent[0];
        }

        ServerApi.sendEncryptedPost(ServerApi.baseUrl + "/EMS/dmo_ntz_r_add", http, responseHandler);
        return hasSent[0];
    }
}
