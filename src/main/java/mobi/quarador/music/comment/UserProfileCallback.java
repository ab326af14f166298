/*
 * Applies the user profile reply to app state: after decrypting the JSON it saves the user id,
 * heart count, artist and verified flags and subscription status, and may start a subscription
 * sync. Results reach the ProgressCallback directly on OkHttp's thread: onProgress with the user
 * id on success, onTick for error code 1 or a missing code, and onFinish for other codes, network
 * or HTTP errors, empty bodies and exceptions. account is kept so the follow-up sync targets the
 * same user.
 */
package mobi.quarador.music.comment;

import android.text.TextUtils;
import android.util.Log;

import com.talmetec.events.UserProfile;
import com.facebook.FacebookSdk;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import mobi.quarador.music.callback.ProgressCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.UserPrefs;

import org.json.JSONObject;

final class UserProfileCallback implements Callback {
    final String url;
    final ProgressCallback callback;
    final String account;

    UserProfileCallback(String url, ProgressCallback callback, String userAccount) {
        this.url = url;
        this.callback = callback;
        account = userAccount;
    }

    @Override
    public final void onFailure(Request rq, IOException e) {
        Log.e("ServerAPI", "accessServerError - url: " + url + " \n " + "onFailure: " + e);
        if (callback != null) callback.onFinish();
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                String content = response.body().string();
                if (TextUtils.isEmpty(content)) {
                    Log.e("ServerAPI", "Server response body is empty");
                    if (callback != null) callback.onFinish();
                    return;
                }

                String output = TripleDesCipher.decrypt(content);
                JSONObject data = new JSONObject(output);
                boolean response_result = false;

                // A missing or null "response" counts as false, and a true response without an id
                // still takes the error branch.
                if ( !data.isNull("response") ) {
                    response_result = data.getBoolean("response");
                }
                if ( response_result && !data.isNull("id") ) {
                    // The id is saved before the optional fields are parsed, so a later exception,
                    // e.g. a non-numeric current_heart, leaves it stored yet ends in onFinish.
                    long userId = data.getLong("id");
                    SysApplication.getInstance().saveUserId(userId);

                    if ( !data.isNull("current_heart") ) {
                        // current_heart is read as a string and parsed, so "12.5" becomes 12.5.
                        SysApplication.getInstance().saveHearts(Double.parseDouble(data.getString("current_heart")));
                    }

                    if ( !data.isNull("account_type") ) {
                        // Only account_type 1 sets the artist flag, marks the profile verified,
                        // stores the admin flag and refreshes tracker properties; any other value
                        // just calls setArtist(false).
                        SysApplication.getInstance().setArtist(1 == data.optInt("account_type"));
                        if ( 1 == data.optInt("account_type") ) {
                            UserProfile.getInstance().verified = true;
                            UserPrefs.saveAdminFlag(FacebookSdk.getApplicationContext(), true);
                            SysApplication.getInstance().tracker.updateUserProperties();
                        }
                    }

                    if ( ! data.isNull("subscription") ) {
                        // A malformed subscription object is logged here without failing the rest
                        // of the profile.
                        try {
                            JSONObject subscription = data.getJSONObject("subscription");
                            if ( subscription.has("status") ) {
                                SysApplication.getInstance().setSubscriptionStatus(subscription.optInt("status"));
                            }
                        } catch (Exception e) {
                            Log.e("ServerAPI", "doUserProfile subscription Exception ==" + e);
                        }
                    }

                    if ( ! data.isNull("require_device_id") ) {
                        // These syncs pass resync false, so SubsCallback completes without
                        // fetching the profile again and no loop forms; when both fields trigger,
                        // two sync requests are sent.
                        ServerApi.syncSubscriptions(false, account, null);
                    }
                    if ( ! data.isNull("device_id") ) {
                        String deviceId = data.getString("device_id");
                        if ( ! SysApplication.getInstance().getInstanceId().equals(deviceId) ) {
                            ServerApi.syncSubscriptions(false, account, null);
                        }
                    }

                    if (callback != null) {
                        try {
                            // An exception from the caller's handler is logged, not turned into
                            // onFinish.
                            callback.onProgress(userId);
                        } catch (Exception e) {
                            Log.e("ServerAPI", "doUserProfile serverCallback.onSuccess Exception ==" + e);
                        }
                    }
                } else {
                    // Defaults to 1, so a failure without error_code is reported through onTick.
                    int error_code = 1;
                    if ( ! data.isNull("error_code") ) {
                        error_code = data.getInt("error_code");
                    }
                    if (callback != null) {
                        try {
                            if ( 1 == error_code ) {
                                callback.onTick();
                            } else {
                                callback.onFinish();
                            }
                        } catch (Exception e) {
                            Log.e("ServerAPI", "doUserProfile serverCallback Exception ==" + e);
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("ServerAPI", "doUserProfile - onResponse - Exception: " + e);
                if (callback != null) callback.onFinish();
            }
        } else {
            Log.e("ServerAPI", "doUserProfile - onResponse not successful: " + response);
            if (callback != null) callback.onFinish();
        }
    }
}
