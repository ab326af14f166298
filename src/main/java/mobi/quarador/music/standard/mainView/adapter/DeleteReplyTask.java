/*
 * Deletes a reply on the server in the background and reports the outcome to a ReplyDeleteCallback
 * on the main thread. doInBackground builds a parameter map, copies it into the request with the
 * package name added, and sends it as an encrypted POST. The response callback writes into a
 * one-element array that becomes the task's result. onPostExecute then calls onSuccess or
 * onFailure.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;


import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteReplyTask extends AsyncTask<String, Integer, Boolean> {
    final CommentReplyAdapter adapter;
    private ReplyDeleteCallback callback;

    DeleteReplyTask(CommentReplyAdapter adapter, ReplyDeleteCallback replyDeleteCallback) {
        this.adapter = adapter;
        this.callback = replyDeleteCallback;
    }

    @Override
    protected final Boolean doInBackground(String ... strings) {
        boolean deleted = false;
        String notzzId = strings[0];
        String commentId = strings[1];
        String replyId = strings[2];
        String blockUser = strings[3];
        String blockReason = strings[4];
        String account = AccountHelper.instance.getUserAccount();
        // No request is sent unless the stored account is non-null and longer than five
        // characters; otherwise the task returns false.
        if (account != null && account.length() > 5) {
            Map<String, String> params = new HashMap<>();
            params.put("account", account);
            params.put("notzz_id", notzzId);
            params.put("comment_id", commentId);
            params.put("reply_id", replyId);
            // The block fields are added only when the flag equals "true", ignoring case. Any
            // other value, including null, sends a plain delete.
            if ("true".equalsIgnoreCase(blockUser)) {
                params.put("blockUser", blockUser);
                params.put("blockReason", blockReason);
            }
            // A one-element array lets the lambda store its outcome, since the lambda can only
            // capture effectively final locals.
            boolean[] result = new boolean[1];
            AppConfig appConfig = SysApplication.getInstance().sharedPrefsManager;
            ContentCallback responseCallback = content -> {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // Success requires a "response" key that is present, not JSON null, and
                        // true. An empty body or malformed JSON falls through and leaves false.
                        result[0] = !object.isNull("response") && object.getBoolean("response");
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                result[0] = false;
            };
            if (params.containsKey("account") && params.containsKey("notzz_id") && params.containsKey("comment_id")
                    && params.containsKey("reply_id")) {
                Map<String, String> request = new HashMap<>();
                request.put("account", params.get("account"));
                // The outgoing request repeats the four ids, adds the app's package name, and
                // sends blockUser only as the literal "true".
                request.put("packagename", MembershipApiManager.getInstance().getPackageName());
                request.put("notzz_id", params.get("notzz_id"));
                request.put("comment_id", params.get("comment_id"));
                request.put("reply_id", params.get("reply_id"));
                if (params.containsKey("blockUser") && "true".equalsIgnoreCase(params.get("blockUser"))) {
                    request.put("blockUser", "true");
                    request.put("blockReason", params.containsKey("blockUser") ? params.get("blockReason") : "");
                }
                ServerApi.sendEncryptedPost(ServerApi.baseUrl + "/EMS/dmo_ntz_r_delete", request, responseCallback);
            }
            // If the callback has not set the slot, the result stays false, the default value for
            // a new boolean array.
            deleted = result[0];
        }
        return deleted;
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        if(this.callback != null) {
            if(success.booleanValue()) {
                this.callback.onSuccess();
            } else {
                this.callback.onFailure();
            }
        }

    }
}
