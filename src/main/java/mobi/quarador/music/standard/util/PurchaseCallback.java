/*
 * Handles the end of a store purchase flow launched by purchaseAction. A cancel notifies the
 * listener, other failures show a toast, and a success is consumed asynchronously through the
 * manager's consumeListener, whose callback credits the server. The bought product's hearts,
 * charge text and id are then saved to the default shared preferences.
 */
package mobi.quarador.music.standard.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.PurchaseBean;

final class PurchaseCallback implements PurchaseFinishedListener {
    /**
     * The product chosen when the flow was launched; its fields fill the saved preferences.
     */
    final PurchaseBean product;
    final IapManager outer;

    PurchaseCallback(IapManager outer, PurchaseBean product) {
        this.outer = outer;
        this.product = product;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public final void onPurchaseFinished(IabResult result, Purchase purchase) {
        // if we were disposed of in the meantime, quit.
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);

        if (outer.checkNoHelper()) {
            return;
        }

        if (result.isFailure()) {
            Log.e("IAPManager", "Error purchasing: " + result);

            // Response -1005 is treated as a user cancel, so the listener gets onCancel and no
            // failure is tracked.
            if (result.responseCode == -1005) {// user canceled.
                outer.notifyCancel();
            } else {
                // handle error
                int code = result.responseCode;
                outer.handleFailure(false, outer.context.getString(R.string.err_iap_exception), "EX-1003-" + code, "launchPurchaseFlow: " + code);
            }
            return;
        }

        try {
            IapManager.helper.consumeAsync(purchase, outer.consumeListener);
        } catch (Exception e) {
            Log.e("IAPManager", "IabAsyncInProgressException: " + e);
            outer.handleFailure(false, outer.context.getString(R.string.err_iap_exception), "EX-1015", "onIabPurchaseFinished - exception: " + e);
        }

        new StringBuilder("Purchase is ").append(product.productName).append(". Starting consumption.");

        // These values are written even when consumeAsync threw above, since the catch does not
        // return; commit writes synchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).edit();
        editor.putString("purchase_text", String.valueOf(product.hearts));
        // priceUSD must hold at least five characters or substring throws; only the text from its
        // sixth character on is saved.
        editor.putString("purchase_charge", product.priceUSD.substring(5));
        editor.putString("r_productId", product.productName);
        editor.commit();
    }
}
