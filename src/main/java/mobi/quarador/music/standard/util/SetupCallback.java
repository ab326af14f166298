/*
 * Handles the end of the billing setup started by startSetup: on success it asks the store for
 * details and ownership of every product's SKU and passes the results to InventoryCallback.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.model.PurchaseBean;

final class SetupCallback implements SetupFinishedListener {
    final IapManager outer;

    SetupCallback(IapManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onSetupFinished(final IabResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            int code = result.responseCode;
            // Setup failures show a dialog with EX-1001 followed by the response code, and leave
            // isReady false.
            outer.handleFailure(true, outer.context.getString(R.string.err_iap_setup_fail),
                    "EX-1001-" + code, "startSetup: " + code);
        } else {
            // Have we been disposed of in the meantime? If so, quit.
            if (outer.checkNoHelper()) {
                return;
            }

            try {
                List<String> ownedSkus = new ArrayList<String>();
                for (PurchaseBean item : outer.products) {
                    ownedSkus.add(item.productName);
                }

                // Receiving asynchronous object and wait to return as an event.
                if (ownedSkus.size() > 0) {
                    // The manager becomes ready only when InventoryCallback finishes, and that
                    // callback then starts the purchase.
                    IapManager.helper.queryInventoryAsync(ownedSkus, null, outer.inventoryListener);
                } else {
                    // With no products there is nothing to query: the manager is marked ready, but
                    // no purchase is started.
                    outer.isReady = true;
                }
            } catch (Exception e) {
                Log.e("IAPManager", "initIab(): Exception: " + e);
                outer.handleFailure(false, outer.context.getString(R.string.err_iap_exception), "EX-1002", "initIAP - exception: " + e);
            }
        }
    }
}
