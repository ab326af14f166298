/*
 * Static entry points that build encrypted form POSTs to the EMS endpoints, plus a JSON POST for
 * avatar upload links, and enqueue them on the application's shared OkHttp client. Each request
 * hands its reply to a matching callback class in this package, which decrypts and applies it. For
 * the EMS calls both form field names and values go through TripleDesCipher.encrypt, and a
 * store_package_name header carries the app's package name. Several precondition failures, such as
 * an empty account, return early without touching the caller's callback.
 */
package mobi.quarador.music.comment;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.callback.Completion;
import mobi.quarador.music.callback.ProgressCallback;
import mobi.quarador.music.callback.StateCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.Purchase;
import mobi.quarador.music.standard.util.account.AvatarImageManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.json.JSONException;
import org.json.JSONObject;

final public class ServerApi {

    /**
     * Asks the server for the heart balance of the signed-in account; BalanceCheckCallback stores
     * it and reports to callback only when a value was parsed. With no account, or if encryption
     * or building throws, the method just logs and callback is never called.
     */
    public static void queryBalance(final StateCallback callback) {
        final String url = Environment2.getBaseUrl() + "/EMS/qry";
        final String account = AccountHelper.instance.getUserAccount();
        if (TextUtils.isEmpty(account)) {
            Log.e("ServerAPI", "userAccount is empty!");
            return;
        }
        try {
            RequestBody body = new FormEncodingBuilder()
                    .add(TripleDesCipher.encrypt("account"), TripleDesCipher.encrypt(account))
                    .add(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .build();
            Request rq = new Request.Builder()
                    .addHeader("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", body)
                    .build();
            SysApplication.getInstance().getOkHttpClient().newCall(rq).enqueue(new BalanceCheckCallback(url, callback));
        } catch (Exception e) {
            Log.e("ServerAPI", "Exception: " + e);
        }
    }

    /**
     * Convenience overload that reads the current account and delegates; an empty account is
     * handled by the overload.
     */
    public static void fetchUserProfile(final ProgressCallback callback) {
        final String userAccount = AccountHelper.instance.getUserAccount();
        fetchUserProfile(userAccount, callback);
    }

    /**
     * Requests id, current heart count, account type and device id for userAccount;
     * UserProfileCallback applies them and drives the ProgressCallback. Without a membership token
     * it starts a channel sync and returns without calling callback; an empty account also returns
     * silently.
     */
    static void fetchUserProfile(final String userAccount, final ProgressCallback callback) {
        final String url = Environment2.getBaseUrl() + "/EMS/user_profile";
        SysApplication.getInstance();
        SysApplication.isSupported();
        if ( TextUtils.isEmpty(MembershipApiManager.getInstance().getToken()) ) {
            ChannelManager.syncChannels(0L);
            return;
        }
        if (TextUtils.isEmpty(userAccount)) {
            Log.e("ServerAPI", "userAccount is empty!");
            return;
        }
        try {
            RequestBody body = new FormEncodingBuilder()
                    .add(TripleDesCipher.encrypt("account"), TripleDesCipher.encrypt(userAccount))
                    .add(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .add(TripleDesCipher.encrypt("response"), TripleDesCipher.encrypt("id,current_heart,account_type,device_id"))
                    .build();
            Request rq = new Request.Builder()
                    .addHeader("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", body)
                    .build();
            SysApplication.getInstance().getOkHttpClient().newCall(rq).enqueue(new UserProfileCallback(url, callback, userAccount));
        } catch (Exception e) {
            Log.e("ServerAPI", "doUserProfile - Exception: " + e);
            // Only a local build failure reaches onFinish here; server-side outcomes are reported
            // by UserProfileCallback.
            if (callback != null) callback.onFinish();
        }
    }

    public static void syncSubscriptions(final boolean resync, final Completion listener) {
        final String userAccount = AccountHelper.instance.getUserAccount();
        syncSubscriptions(resync, userAccount, listener);
    }

    /**
     * Posts account, package name and this device's instance id to the subscription endpoint. When
     * resync is true, SubsCallback follows a successful reply with a profile fetch before
     * completing listener; with resync false it completes listener directly. An empty account, no
     * network or a build exception ends the call with listener never invoked.
     */
    static void syncSubscriptions(final boolean resync, final String userAccount, final Completion listener) {
        final String url = Environment2.getBaseUrl() + "/EMS/subs";
        if (TextUtils.isEmpty(userAccount)) {
            Log.e("ServerAPI", "userAccount is empty!");
            return;
        }
        // Without network it returns silently, unlike the empty-account case, which at least logs.
        if (!SysApplication.getInstance().isNetworkAvailable()) return ;

        new StringBuilder()
                .append("doSubs - account: ").append(userAccount)
                .append(", device_id: ").append(SysApplication.getInstance().getInstanceId());

        try {
            RequestBody body = new FormEncodingBuilder()
                    .add(TripleDesCipher.encrypt("account"), TripleDesCipher.encrypt(userAccount))
                    .add(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .add(TripleDesCipher.encrypt("device_id"), TripleDesCipher.encrypt(SysApplication.getInstance().getInstanceId()))
                    .build();
            Request rq = new Request.Builder()
                    .addHeader("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", body)
                    .build();
            SysApplication.getInstance().getOkHttpClient().newCall(rq).enqueue(new SubsCallback(url, resync, userAccount, listener));
        } catch (Exception e) {
            Log.e("ServerAPI", "doSubs - Exception: " + e);
        }
    }

    /**
     * Sends the purchase's order id, SKU and token to the server for crediting;
     * PurchaseCreditCallback reports the decrypted reply or a reason string to callback.
     */
    public static void purchaseCredit(Purchase purchase, final ResultCallback callback) {
        final String url = Environment2.getBaseUrl() + "/EMS/in_app_purchase";

        String orderId = purchase.orderId;
        // A purchase with no order id gets a synthetic one, e.g. cardId 5 gives
        // "testCreditCard.5", which is also the value written to the analytics store.
        if ( TextUtils.isEmpty(orderId) ) {
            orderId = "testCreditCard." + purchase.cardId;
        }
        AmplitudeUtil.writeData("IAP_ORDER_ID", orderId);

        RequestBody body = null;
        try {
            body = new FormEncodingBuilder()
                    .add(TripleDesCipher.encrypt("account"),   TripleDesCipher.encrypt(AccountHelper.instance.getUserAccount()))
                    .add(TripleDesCipher.encrypt("orderid"),   TripleDesCipher.encrypt(orderId))
                    .add(TripleDesCipher.encrypt("productid"), TripleDesCipher.encrypt(purchase.sku))
                    .add(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .add(TripleDesCipher.encrypt("security"),  TripleDesCipher.encrypt(
                            buildJsonParam("purchase_token", purchase.token).toString()))
                    .build();

        } catch (Exception e) { }

        // Any exception while encrypting or building leaves body null, which is reported as an
        // encoding failure instead of sending a request.
        if ( body == null ) {
            callback.onFailure("TripleDES encode");
            return;
        }

        Request rq = new Request.Builder()
                .addHeader("store_package_name", SysApplication.getInstance().getPackageName())
                .url(url)
                .method("POST", body)
                .build();
        SysApplication.getInstance().getOkHttpClient().newCall(rq).enqueue(new PurchaseCreditCallback(callback));
    }

    /**
     * Wraps one name/value pair in a JSONObject, e.g. ("purchase_token", "abc") gives
     * {"purchase_token":"abc"}; if put throws, the error is logged and an empty object is
     * returned.
     */
    private static JSONObject buildJsonParam(String paramName, String paramValue) {
        JSONObject jo1 = new JSONObject();
        try {
            jo1.put(paramName, paramValue);
        } catch (JSONException e) {
            Log.e("ServerAPI", "JSONException ==" + e);
        }
        return jo1;
    }

    /**
     * Requests an upload link for an avatar, sending parameter as the ESCAPEX-Content-MD5 header
     * with a fixed AVATAR JSON body and the AvatarImageManager authorization. Unlike the EMS calls
     * it targets getApiUrl and the body is not encrypted. Guest tokens fail at once with
     * "DefaultTicket", and AvatarUploadLinkCallback returns the raw reply.
     */
    public static void uploadAvatarLink(final String parameter, final ResultCallback callback) {
        if ( MembershipApiManager.getInstance().isGuestToken() ) {
            callback.onFailure("DefaultTicket");
            return;
        }

        final String url = Environment2.getApiUrl() + "/membership_st_v1/me/uploadlinks";

        new StringBuilder()
                .append("getAvatarUploadLink - AccountUtil.getInstance().getAuthorization(): ")
                .append(AvatarImageManager.getInstance().getAuthorizationHeader());

        try {
            // MediaType here resolves to the imported OkHttp class, not this package's enum,
            // because a single-type import shadows same-package types.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        "{\"resourceType\":\"AVATAR\"}");

            Request rq = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", AvatarImageManager.getInstance().getAuthorizationHeader())
                    .addHeader("ESCAPEX-Content-MD5", parameter)
                    .url(url)
                    .method("POST", body)
                    .build();
            SysApplication.getInstance().getOkHttpClient().newCall(rq).enqueue(new AvatarUploadLinkCallback(callback, parameter));
        } catch (Exception e) {
            new StringBuilder().append("getAvatarUploadLink ex: ").append(e);
            // Build errors are reported synchronously on the caller's thread, whereas network
            // outcomes arrive later on OkHttp's thread.
            callback.onFailure("Exception");
        }
    }

}
