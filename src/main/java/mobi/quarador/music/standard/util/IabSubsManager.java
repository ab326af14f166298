/*
 * Holds in-app subscription state as one shared instance: the billing helper, the subscription
 * sku, price fields and listeners. SetupListener answers billing setup by querying the inventory
 * for the sku through inventoryListener. handleActivityResult routes the billing activity's result
 * to the helper. serverSubscribe posts a purchase token and order id to the membership server
 * asynchronously, and SubscribeResponseCallback receives the reply.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.listener.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class IabSubsManager {
    /**
     * Created eagerly when the class loads. handleActivityResult reaches the helper through this
     * field.
     */
    public static IabSubsManager instance = new IabSubsManager();
    /**
     * The application context is taken when the instance is built. serverSubscribe reads the
     * locale country and package name from it.
     */
    public Context context = SysApplication.getInstance();
    public Handler handler;
    /**
     * Null until a caller assigns it, and again after dispose(). handleActivityResult and
     * SetupListener both check for null before using it.
     */
    public IabHelper iabHelper;
    public PurchaseFinishedListener purchaseFinishedListener = new SubsPurchaseListener(this);
    /**
     * The one sku that SetupListener queries and that serverSubscribe sends as productID.
     */
    public String subscriptionSku;
    String localPriceCurrency;
    String localPrice;
    boolean isSuperFan;
    public StatusListener statusListener;
    QueryInventoryListener inventoryListener = new SubsInventoryListener(this);

    /**
     * Releases the helper and nulls the field. A second call finds null and does nothing.
     */
    public final void dispose() {
        if (this.iabHelper != null) {
            this.iabHelper.dispose();
            this.iabHelper = null;
        }
    }

    /**
     * Returns "" unless both currency and price are set. The currency only gates the result; just
     * the price string is returned.
     */
    public final String getLocalPrice() {
        if (this.localPriceCurrency == null || this.localPrice == null) {
            return "";
        }
        new StringBuilder("getLocalPrice - localPriceCurrency: ").append(this.localPriceCurrency);
        return this.localPrice;
    }

    /**
     * Returns true only when the result was handed to the helper. Any request code other than
     * 10002, or a null helper, returns false without reading data, so the caller can handle it.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        IabHelper iabHelper;
        if (requestCode != 10002 || (iabHelper = instance.iabHelper) == null) {
            return false;
        }
        iabHelper.handleActivityResult(requestCode, resultCode, data);
        return true;
    }

    /**
     * Sends productID, receipt and orderID as JSON. Headers carry the encrypted user account as a
     * Bearer token, the locale's country and the app package name. The call is enqueued on the
     * shared OkHttpClient, so this returns before any reply.
     */
    public final void serverSubscribe(String token, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            // A null or empty order id becomes "testCreditCard", so orderID is never sent empty.
            orderId = "testCreditCard";
        }
        new StringBuilder("doServerSubscribe - token: ").append(token).append(", orderId: ").append(orderId);
        JSONObject object = new JSONObject();
        try {
            object.put("productID", this.subscriptionSku);
            object.put("receipt", token);
            object.put("orderID", orderId);
        } catch (JSONException e) {
            // A JSON failure is only logged; the request still goes out with whatever keys were
            // added before it.
            Log.e("IAPSubsManager", "bodyJson exception - ex: " + e);
        }
        String packageName = MembershipApiManager.getInstance().getConvertPackageName();
        String userAccount = AccountHelper.instance.getUserAccount();
        String bodyString = object.toString();
        new StringBuilder("packageName: ").append(packageName).append(", userAccount: ").append(userAccount).append(", body: ").append(bodyString);
        try {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyString);
            // For example, base + "/members/v1/apps/" + packageName + "/subscription".
            String url = Environment2.getBaseUrl() + "/members/v1/apps/" + packageName + "/subscription";
            Request request = new Request.Builder().header("Content-Type", "application/json").header("Authorization", "Bearer " + TripleDesCipher.encrypt(userAccount)).header("CountryCode", this.context.getResources().getConfiguration().locale.getCountry()).addHeader("store_package_name", this.context.getPackageName()).url(url).method("POST", body).build();
            // token and orderId are handed to the callback so the reply can be matched to this
            // purchase.
            SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new SubscribeResponseCallback(this, token, orderId));
        } catch (Exception e2) {
            // Any failure while building or enqueuing the request is logged and, if a
            // statusListener is set, reported to it.
            Log.e("IAPSubsManager", "doServerSubscribe - Exception: " + e2);
            if (this.statusListener != null) {
                this.statusListener.onFailure("doServerSubscribe - Exception2");
            }
        }
    }

    /**
     * Answers the billing setup: on success it queries the inventory for the subscription sku.
     */
    public final class SetupListener implements SetupFinishedListener {
        final IabSubsManager manager = IabSubsManager.this;

        @Override // mobi.quarador.music.standard.util.SetupFinishedListener
        public final void onSetupFinished(final IabResult result) {
            // A failed setup is logged and no inventory query is made.
            if (!result.isSuccess()) {
                Log.e("IAPSubsManager", "Problem setting up in-app billing: " + result);
                return;
            }
            // iabHelper is null after dispose(), so there is nothing to query.
            if (this.manager.iabHelper == null) {
                return;
            }
            try {
                final ArrayList<String> list = new ArrayList<String>();
                list.add(this.manager.subscriptionSku);
                // Asks only about subscriptionSku. The result arrives in inventoryListener, a
                // SubsInventoryListener bound to this manager.
                this.manager.iabHelper.queryInventoryAsync(null, list, this.manager.inventoryListener);
            } catch (IabHelper.IabAsyncInProgressException ex) {
                Log.e("IAPSubsManager", "Error querying inventory. Another async operation in progress.");
            }
        }
    }
}
