/*
 * Uploads a feed post to the server in the background. The caller passes the photo link or articon
 * name as the first execute argument. doInBackground checks it against the media type and starts
 * the parameter map. sendUpload then adds the comment, the composed message array, the deeplink
 * and the permission, renames keys for the request and sends an encrypted post. The response
 * handler writes the outcome into a one-element array and into errorMessage, and onPostExecute
 * reports them to the FeedUploadCallback on the main thread.
 */
package mobi.quarador.music.comment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

import quarador.android.a044laoriginalbandaellimon.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedUploadTask extends AsyncTask<String, Integer, Boolean> {

    private FeedUploadCallback callback;
    private String logTag = "FeedUploadToServerTask";
    private MediaType postType;
    private String comment;
    private String deeplink;
    private String feedPermission;
    /**
     * Extra message entries from the caller; sendUpload appends the composed comment entries to
     * this same array and sends it as msg.
     */
    private JSONArray messages;

    /**
     * @param mediaType  - photo/emoji
     * @param userInput  - comment
     * @param deeplink   - deeplink
     * @param callback   - callback
     */

    public FeedUploadTask(MediaType mediaType, String userInput, String deeplink,
                          FeedUploadCallback callback, String feedPermission, JSONArray messages) {
        this.postType = mediaType;
        this.callback = callback;
        this.comment = userInput;
        this.deeplink = deeplink;
        this.feedPermission = feedPermission;
        this.messages = messages;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Returns false without contacting the server when the first argument is missing or empty,
        // or when the media type is neither PHOTO nor EMOJIS.
        boolean result;
        Map<String, String> param = new HashMap<>();
        String resourceLink;
        switch (postType) {
            case PHOTO:
                if (params.length > 0 && !TextUtils.isEmpty(params[0])) {
                    resourceLink = params[0];
                    param.put("photolink", resourceLink);
                    // Photo posts log the event with a fixed value, while articon posts below log
                    // the articon name itself.
                    AmplitudeUtil.writeData("Feed_Photo", "0");
                } else {
                    Log.e(logTag, "=== ERROR - imageLink is EMPTY ===");
                    return false;
                }
                break;
            case EMOJIS:
                if (params.length > 0 && !TextUtils.isEmpty(params[0])) {
                    resourceLink = params[0];
                    param.put("articon", resourceLink);
                    AmplitudeUtil.writeData("Feed_Articon", resourceLink);
                } else {
                    Log.e(logTag, "=== ERROR - articonName is EMPTY ===");
                    return false;
                }
                break;
            default:
                Log.e(logTag, "=== ERROR - Please check post type ===");
                return false;
        }
        // Added for every accepted post type, even when feedPermission is null, because HashMap
        // accepts null values.
        param.put("feed_permission", feedPermission);
        result = sendUpload(param);
        return result;
    }

    @Override
    protected void onPostExecute(Boolean isSuccessful) {
        if (callback != null) {
            if (isSuccessful) {
                callback.onSuccess();
            } else
                callback.onFailure(errorMessage);
        }
    }

    /**
     * Set by the response handler in sendUpload when the server answers with an empty body or a
     * false response, then passed to onFailure.
     */
    String errorMessage;

    /**
     * Completes the request map and posts it. The return value is whatever responseHandler has
     * written into result by the time sendEncryptedPost returns; with an empty account no request
     * is made and false is returned.
     */
    private boolean sendUpload(Map<String, String> params) {

        JSONArray msg = null;
        if (!TextUtils.isEmpty(comment)) {
            params.put("comment", comment);
            // F2FComposer turns the comment text into a JSON array of message entries, which
            // becomes the msg field.
            msg = F2FComposer.getInstance().compose(comment);
        }

        // When caller messages exist, the composed entries go after them: with two caller entries
        // and one composed entry, msg has three, in that order. A JSONException stops the copy but
        // keeps the entries already appended.
        if (messages != null && messages.length() > 0) {
            if (msg != null && msg.length() > 0) {
                try {
                    for (int i = 0,count=msg.length(); i < count; i++) {
                        messages.put(msg.get(i));
                    }
                } catch (JSONException e) {
                    Log.d(logTag, "msg JSONException = " + e);
                }
            }
            msg = messages;
        }

        if (msg != null && msg.length() > 0) {
            params.put("msg", msg.toString());
        }

        if (!TextUtils.isEmpty(deeplink))
            params.put("deeplink", deeplink);

        Log.d(logTag, "sendUploadToServer - map: " + params.toString());

        // One-element array, so the anonymous handler can write the outcome that this method later
        // returns.
        final boolean[] result = new boolean[1];
        AppConfig appConfig = SysApplication.getInstance().sharedPrefsManager;
        ContentCallback responseHandler = new ContentCallback() {
            @Override
            public void onResult(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Success needs a response field that is present, not null and true; a
                        // missing key counts as failure instead of throwing.
                        result[0] = !jObj.isNull("response") && jObj.getBoolean("response");
                        if (result[0]) {
                            try {
                                // 上傳完成後等一下
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            errorMessage = SysApplication.getInstance().getString(R.string.err_feed_upload_server_response_false);
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        result[0] = false;
                    }
                } else {
                    errorMessage = SysApplication.getInstance().getString(R.string.err_feed_upload_server_no_response);
                    result[0] = false;
                }
            }
        };

        String account = ServerApi.getUserAccount();
        if (TextUtils.isEmpty(account)) {
            Log.e(ServerApi.TAG, "account is empty");
        } else {
            Map<String, String> params2 = new HashMap<>();
            params2.put("account", account);
            params2.put("packagename", MembershipApiManager.getInstance().getConvertPackageName());

            // The server request always carries photolink, sent as an empty string for articon
            // posts.
            if (params.containsKey("photolink")) {
                params2.put("photolink", params.get("photolink"));
            } else {
                params2.put("photolink", "");
            }

            if (params.containsKey("comment")) {
                params2.put("comment", params.get("comment"));
            }

            if (params.containsKey("musiclink")) {
                params2.put("musiclink", params.get("musiclink"));
            }

            if (params.containsKey("articon"))
                params2.put("articon", params.get("articon"));

            // The request key is deep_link, while the internal map uses deeplink.
            if (params.containsKey("deeplink"))
                params2.put("deep_link", params.get("deeplink"));

            if (params.containsKey("msg"))
                params2.put("msg", params.get("msg"));

            if (params.containsKey("feed_permission"))
                params2.put("feed_permission", params.get("feed_permission"));

            ServerApi.sendEncryptedPost(ServerApi.baseUrl + "/EMS/dmo_ntz_upload", params2, responseHandler);
        }

        Log.d(logTag, "sendUploadToServer.result[0] = " + result[0]);
        return result[0];
    }

}
