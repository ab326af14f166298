/*
 * Sends account and notification requests to the server as form posts whose keys and values are
 * Triple-DES encrypted, and returns the decrypted reply through a ContentCallback. baseUrl is set
 * only by the private constructor, so getInstance must be called first; otherwise request URLs
 * begin with "null". Each request builds a new map holding an account and the converted package
 * name, then goes through sendEncryptedPost. That method runs the call synchronously with OkHttp
 * and must stay off the main thread. On failure it logs the URL and does not call the callback.
 */
package mobi.quarador.music.standard.util;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

public class ServerApi {
    public static String TAG = "at";
    private static ServerApi instance;
    public static String baseUrl;

    private ServerApi() {
        baseUrl = Environment2.getBaseUrl();
    }

    public static synchronized ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * Only the "account" entry of postMap is read; if it is missing, null is put and then passed
     * to encrypt.
     */
    public static void queryAccount(final Map<String, String> postMap, ContentCallback contentCallback) {
        Map postMapNew = new HashMap();
        postMapNew.put("account", postMap.get("account"));
        postMapNew.put("packagename", MembershipApiManager.getInstance().getConvertPackageName());
        sendEncryptedPost(baseUrl + "/EMS/qry", postMapNew, contentCallback);
    }

    public static void deleteNotzRequest(final Map<String, String> postMap, ContentCallback contentCallback) {
        Map postMapNew = new HashMap();
        // Any account given in postMap is ignored in favour of the helper's resolved account.
        postMapNew.put("account", AccountHelper.getInstance().getUserAccount());
        postMapNew.put("packagename", MembershipApiManager.getInstance().getConvertPackageName());
        // "notzzid" is copied only when present, so the request can be sent without it.
        if (postMap.containsKey("notzzid")) {
            postMapNew.put("notzzid", (String) postMap.get("notzzid"));
        }
        sendEncryptedPost(baseUrl + "/EMS/dmo_ntz_delete", postMapNew, contentCallback);
    }

    /**
     * Example: "Rock [12]" splits on "[" into "Rock " and "12]", and the "]" is then removed,
     * giving {"Rock ", "12"}; the first part keeps its trailing space. Input without both brackets
     * gives {"", ""}.
     */
    public static String[] splitBrackets(String targetStr) {
        String[] output = new String[]{"", ""};
        if (!TextUtils.isEmpty(targetStr) && targetStr.contains("[") && targetStr.contains("]")) {
            targetStr = targetStr.trim();
            output = targetStr.split("\\[");
            output[1] = output[1].replace("]", "");
        }
        return output;
    }

    public static String getUserAccount() {
        return AccountHelper.getInstance().getUserAccount();
    }

    // Encrypts every key and value, posts them as a form and hands the decrypted reply to the callback.
    public static void sendEncryptedPost(String url, Map<String, String> map, ContentCallback contentCallback) {
        try {
            com.squareup.okhttp.FormEncodingBuilder build = new com.squareup.okhttp.FormEncodingBuilder();
            for (String key : map.keySet()) {
                // Field names are encrypted too, so the server must decrypt each name before it
                // can read a value.
                build.add(TripleDesCipher.encrypt(key), TripleDesCipher.encrypt((String) map.get(key)));
            }
            RequestBody body = build.build();
            // The header carries the app's package name, and execute blocks until the response
            // arrives.
            Response response = SysApplication.getInstance().getOkHttpClient().newCall(new Request.Builder().addHeader("store_package_name", SysApplication.getInstance().getPackageName()).url(url).method("POST", body).build()).execute();
            if (response.isSuccessful()) {
                String content = response.body().string();
                // A plain "fail" reply is dropped without logging or a callback.
                if (!"fail".equals(content)) {
                    try {
                        String decrypt = TripleDesCipher.decrypt(content);
                        new StringBuilder("sendPostEncrypt - Return decrypt content: [").append(decrypt).append("]");
                        if (contentCallback != null) {
                            contentCallback.onResult(decrypt);
                        }
                    } catch (Exception e) {
                        SysApplication.getInstance();
                        SysApplication.logServerError(url);
                        Log.e(TAG, "sendPostEncrypt - ex: " + e);
                    }
                }
                return;
            }
            // A non-successful HTTP status is logged against the URL without a callback.
            SysApplication.getInstance();
            SysApplication.logServerError(url);
        } catch (Exception e) {
            SysApplication.getInstance();
            SysApplication.logServerError(url);
            Log.e(TAG, "sendPostEncrypt - Exception: " + e);
        }
    }
}
