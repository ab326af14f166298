package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.listener.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class IabSubsManager {
    public static IabSubsManager instance;
    public Context context;
    public Handler handler;
    public IabHelper helper;
    public PurchaseFinishedListener purchaseListener = new IabSubsManager$3(this);
    public String sku;
    String localPriceCurrency;
    String localPrice;
    boolean isSuperFan;
    public StatusListener listener;
    QueryInventoryListener inventoryListener = new IabSubsManager$2(this);

    public final void dispose() {
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }
    }

    public final String getLocalPrice() {
        if (this.localPriceCurrency == null || this.localPrice == null) {
            return "";
        }
        new StringBuilder("getLocalPrice - localPriceCurrency: ").append(this.localPriceCurrency);
        return this.localPrice;
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        IabHelper iabHelper;
        if (requestCode != 10002 || (iabHelper = instance.helper) == null) {
            return false;
        }
        iabHelper.handleActivityResult(requestCode, resultCode, data);
        return true;
    }

    public final void serverSubscribe(String token, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            orderId = "testCreditCard";
        }
        new StringBuilder("doServerSubscribe - token: ").append(token).append(", orderId: ").append(orderId);
        JSONObject object = new JSONObject();
        try {
            object.put("productID", this.sku);
            object.put("receipt", token);
            object.put("orderID", orderId);
        } catch (JSONException e) {
            Log.e("IAPSubsManager", "bodyJson exception - ex: " + e);
        }
        String packageName = MembershipApiManager.getInstance().getConvertPackageName();
        String userAccount = AccountHelper.instance.getUserAccount();
        String bodyString = object.toString();
        new StringBuilder("packageName: ").append(packageName).append(", userAccount: ").append(userAccount).append(", body: ").append(bodyString);
        try {
            com.squareup.okhttp.an body = com.squareup.okhttp.an.create(com.squareup.okhttp.ag.a("application/json; charset=utf-8"), bodyString);
            String url = Environment2.getBaseUrl() + "/members/v1/apps/" + packageName + "/subscription";
            com.squareup.okhttp.al request = new com.squareup.okhttp.am().a("Content-Type", "application/json").a("Authorization", "Bearer " + TripleDesCipher.encrypt(userAccount)).a("CountryCode", this.context.getResources().getConfiguration().locale.getCountry()).b("store_package_name", this.context.getPackageName()).a(url).a("POST", body).a();
            SysApplication.getInstance().getOkHttpClient().a(request).a(new IabSubsManager$4(this, token, orderId));
        } catch (Exception e2) {
            Log.e("IAPSubsManager", "doServerSubscribe - Exception: " + e2);
            if (this.listener != null) {
                this.listener.onFailure("doServerSubscribe - Exception2");
            }
        }
    }
}
