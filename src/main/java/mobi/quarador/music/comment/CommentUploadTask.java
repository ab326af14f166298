/*
 * Posts a new comment on a post to the server from a background thread and reports the outcome
 * through CommentUploadCallback. The constructor fixes the post id, type and text. doInBackground
 * checks them and calls uploadComment, which picks request fields by type and sends an encrypted
 * POST. The response callback fills comment, errorMessage and a one-element result array.
 * onPostExecute then turns these into onUploaded, onBlocked or onError.
 */
package mobi.quarador.music.comment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import io.swagger.client.feed.model.FeedComment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.ServerApi;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentUploadTask extends AsyncTask<String, Void, Boolean> {
    private String content;
    private CommentUploadCallback callback;
    private CommentType type;
    /**
     * Must be positive, or doInBackground fails before any request.
     */
    long postId;
    /**
     * Set only when the server accepts the comment; built locally rather than read from the reply.
     */
    FeedComment comment;
    /**
     * Filled by a validation failure, the server's "error_msg" or a parse failure; left null when
     * the account is empty, the body is empty or "fail", or a rejection has no error_msg, so
     * onError can get null.
     */
    String errorMessage;

    private final String tag = "CommentUploadTask";

    @Override
    protected final Boolean doInBackground(String... userAddrs) {
        if (postId <= 0) {
            errorMessage = "notzzId error";
            return false;
        }
        if (type == null) {
            errorMessage = "input type error";
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            errorMessage = "user input is empty";
            return false;
        }
        // The optional first argument is used only for Message comments and is sent as "msg".
        String userAddr = userAddrs.length > 0 ? userAddrs[0] : null;

        // Articon sends the text as "articon"; Message sends it as "message" plus the optional
        // msg.
        switch (type) {
            case Articon: {
                return uploadComment(content, null, null);
            }
            case Message: {
                return uploadComment(null, content, userAddr);
            }
            default: {
                errorMessage = "Please check input type";
            }
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (callback != null) {
            if (result) {
                callback.onUploaded(comment);
            }else{
                // A case-insensitive substring test: "User Blocked" calls onBlocked, while null,
                // "" or "JSONException" call onError.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase().contains("block")) {
                    callback.onBlocked();
                } else {
                    callback.onError(errorMessage);
                }
            }
        }
    }
    public CommentUploadTask(long postId, CommentType type, String content, CommentUploadCallback callback) {
        this.postId = postId;
        this.type = type;
        this.content = content;
        this.callback = callback;
    }

    /**
     * A non-empty articon wins: message and msg are then not sent at all.
     */
    private boolean uploadComment(String articon, String message, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("notzzid", String.valueOf(postId));
        if (TextUtils.isEmpty(articon)) {
            if (!TextUtils.isEmpty(message)) {
                map.put("message", message);
            }

            if (!TextUtils.isEmpty(msg)) {
                map.put("msg", msg);
            }
        } else {
            map.put("articon", articon);
        }

        final boolean[] result = new boolean[1];

        AppConfig appConfig = SysApplication.getInstance().sharedPrefsManager;
        // notzzid is always put above, so this branch does not run.
        if (!map.containsKey("notzzid")) {
            Log.e(ServerApi.TAG, "notzzid is empty");
            return result[0];
        }
        String account = ServerApi.getUserAccount();
        // Returning here leaves errorMessage unset, so the callback gets onError(null).
        if (TextUtils.isEmpty(account)) {
            Log.e(ServerApi.TAG, "account is empty");
            return result[0];
        }
        Map<String, String> map2 = new HashMap<>();
        map2.put("account", account);
        String packageName = MembershipApiManager.getInstance().getConvertPackageName();
        map2.put("packagename", packageName);
        map2.put("notzzid", map.get("notzzid"));
        if (map.containsKey("message")){
            map2.put("message", map.get("message"));
        }
        if (map.containsKey("articon")){
            map2.put("articon", map.get("articon"));
        }
        if (map.containsKey("msg")){
            map2.put("msg", map.get("msg"));
        }
        String url = ServerApi.baseUrl + "/EMS/dmo_ntz_c_add";
        ServerApi.sendEncryptedPost(url, map2, new ContentCallback() {
            @Override
            public void onResult(String content) {
                // A literal "fail" body is treated like an empty one: nothing is set and the
                // result stays false.
                if (!TextUtils.isEmpty(content) && !"fail".equalsIgnoreCase(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        if (!jsonObject.isNull("response")){
                            boolean retValue = jsonObject.getBoolean("response");
                            // A missing or null id gives the comment id 0.
                            long id = jsonObject.isNull("id") ? 0l : jsonObject.getLong("id");
                            String commentChannel = jsonObject.isNull("comment_channel") ? null : jsonObject.getString("comment_channel");
                            if (retValue){
                                // Built locally: only the id comes from the reply, a new comment
                                // has no replies, and the timestamp is the device clock in UTC.
                                final FeedComment feedComment = new FeedComment()
                                        .postId(postId)
                                        .commentId(id)
                                        .author(FeedUtils.buildAuthor(postId))
                                        .context(FeedUtils.buildContext(articon, msg))
                                        .replyCount(0)
                                        .createdAt(new DateTime(System.currentTimeMillis(), DateTimeZone.UTC));
                                comment = feedComment;
                                // Subscribes to the push channel the server named for this
                                // comment, only when the name is non-empty.
                                if (!TextUtils.isEmpty(commentChannel)) {
                                    ChannelManager.subscribePushChannels(Collections.singletonList(commentChannel));
                                }
                                result[0] = true;
                                return;
                            }
                            // error_msg is read only when response is false; a true response
                            // returns above.
                            if (!jsonObject.isNull("error_msg")){
                                errorMessage = jsonObject.getString("error_msg");
                            }
                        }
                    } catch (JSONException e) {
                        // This text contains no "block", so a parse failure always reaches
                        // onError.
                        errorMessage = "JSONException";
                        Log.e(tag, errorMessage+e);
                    }
                }
            }
        });
        // Holds true only if the callback accepted the comment before sendEncryptedPost returned.
        return result[0];
    }
}
