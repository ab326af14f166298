package mobi.quarador.music.comment;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.ag;
import com.squareup.okhttp.al;
import com.squareup.okhttp.am;
import com.squareup.okhttp.an;
import com.squareup.okhttp.x;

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

    public static void queryBalance(final StateCallback callback) {
        final String url = Environment2.getBaseUrl() + "/EMS/qry";
        final String account = AccountHelper.instance.getUserAccount();
        if (TextUtils.isEmpty(account)) {
            Log.e("ServerAPI", "userAccount is empty!");
            return;
        }
        try {
            an body = new x()
                    .a(TripleDesCipher.encrypt("account"), TripleDesCipher.encrypt(account))
                    .a(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .a();
            al rq = new am()
                    .b("store_package_name", SysApplication.getInstance().getPackageName())
                    .a(url)
                    .a("POST", body)
                    .a();
            SysApplication.getInstance().getOkHttpClient().a(rq).a(new BalanceCheckCallback(url, callback));
        } catch (Exception e) {
            Log.e("ServerAPI", "Exception: " + e);
        }
    }

    public static void fetchUserProfile(final ProgressCallback callback) {
        final String userAccount = AccountHelper.instance.getUserAccount();
        fetchUserProfile(userAccount, callback);
    }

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
            an body = new x()
                    .a(TripleDesCipher.encrypt("account"), TripleDesCipher.encrypt(userAccount))
                    .a(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .a(TripleDesCipher.encrypt("response"), TripleDesCipher.encrypt("id,current_heart,account_type,device_id"))
                    .a();
            al rq = new am()
                    .b("store_package_name", SysApplication.getInstance().getPackageName())
                    .a(url)
                    .a("POST", body)
                    .a();
            SysApplication.getInstance().getOkHttpClient().a(rq).a(new UserProfileCallback(url, callback, userAccount));
        } catch (Exception e) {
            Log.e("ServerAPI", "doUserProfile - Exception: " + e);
            if (callback != null) callback.onFinish();
        }
    }

    public static void syncSubscriptions(final boolean resync, final Completion listener) {
        final String userAccount = AccountHelper.instance.getUserAccount();
        syncSubscriptions(resync, userAccount, listener);
    }

    static void syncSubscriptions(final boolean resync, final String userAccount, final Completion listener) {
        final String url = Environment2.getBaseUrl() + "/EMS/subs";
        if (TextUtils.isEmpty(userAccount)) {
            Log.e("ServerAPI", "userAccount is empty!");
            return;
        }
        if (!SysApplication.getInstance().isNetworkAvailable()) return ;

        new StringBuilder()
                .append("doSubs - account: ").append(userAccount)
                .append(", device_id: ").append(SysApplication.getInstance().getInstanceId());

        try {
            an body = new x()
                    .a(TripleDesCipher.encrypt("account"), TripleDesCipher.encrypt(userAccount))
                    .a(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .a(TripleDesCipher.encrypt("device_id"), TripleDesCipher.encrypt(SysApplication.getInstance().getInstanceId()))
                    .a();
            al rq = new am()
                    .b("store_package_name", SysApplication.getInstance().getPackageName())
                    .a(url)
                    .a("POST", body)
                    .a();
            SysApplication.getInstance().getOkHttpClient().a(rq).a(new SubsCallback(url, resync, userAccount, listener));
        } catch (Exception e) {
            Log.e("ServerAPI", "doSubs - Exception: " + e);
        }
    }

    public static void purchaseCredit(Purchase purchase, final ResultCallback callback) {
        final String url = Environment2.getBaseUrl() + "/EMS/in_app_purchase";

        String orderId = purchase.orderId;
        if ( TextUtils.isEmpty(orderId) ) {
            orderId = "testCreditCard." + purchase.cardId;
        }
        AmplitudeUtil.writeData("IAP_ORDER_ID", orderId);

        an body = null;
        try {
            body = new x()
                    .a(TripleDesCipher.encrypt("account"),   TripleDesCipher.encrypt(AccountHelper.instance.getUserAccount()))
                    .a(TripleDesCipher.encrypt("orderid"),   TripleDesCipher.encrypt(orderId))
                    .a(TripleDesCipher.encrypt("productid"), TripleDesCipher.encrypt(purchase.sku))
                    .a(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                    .a(TripleDesCipher.encrypt("security"),  TripleDesCipher.encrypt(
                            buildJsonParam("purchase_token", purchase.token).toString()))
                    .a();

        } catch (Exception e) { }

        if ( body == null ) {
            callback.onFailure("TripleDES encode");
            return;
        }

        al rq = new am()
                .b("store_package_name", SysApplication.getInstance().getPackageName())
                .a(url)
                .a("POST", body)
                .a();
        SysApplication.getInstance().getOkHttpClient().a(rq).a(new PurchaseCreditCallback(callback));
    }

    private static JSONObject buildJsonParam(String paramName, String paramValue) {
        JSONObject jo1 = new JSONObject();
        try {
            jo1.put(paramName, paramValue);
        } catch (JSONException e) {
            Log.e("ServerAPI", "JSONException ==" + e);
        }
        return jo1;
    }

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
            an body = an.create(ag.a("application/json"),
                        "{\"resourceType\":\"AVATAR\"}");

            al rq = new am()
                    .b("Content-Type", "application/json")
                    .b("Authorization", AvatarImageManager.getInstance().getAuthorizationHeader())
                    .b("ESCAPEX-Content-MD5", parameter)
                    .a(url)
                    .a("POST", body)
                    .a();
            SysApplication.getInstance().getOkHttpClient().a(rq).a(new AvatarUploadLinkCallback(callback, parameter));
        } catch (Exception e) {
            new StringBuilder().append("getAvatarUploadLink ex: ").append(e);
            callback.onFailure("Exception");
        }
    }

}
