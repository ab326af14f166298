/*
 * Handles the inventory query started by SetupCallback. It trims the product list to the SKUs the
 * store knows, copies store price, currency and description into each kept product, and consumes
 * any purchase still owned. Then it marks the manager ready and starts the heart purchase with the
 * stored amount and listener.
 */
package mobi.quarador.music.standard.util;

import android.text.TextUtils;
import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.Iterator;

import mobi.quarador.music.standard.model.PurchaseBean;

final class InventoryCallback implements QueryInventoryListener {
    final IapManager outer;

    InventoryCallback(IapManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // Have we been disposed of in the meantime? If so, quit.
        if (outer.checkNoHelper()) {
            return;
        }

        // Is it a failure?
        if (result.isFailure()) {
            // A failed query shows a dialog and returns before isReady is set, so no purchase is
            // attempted.
            int code = result.responseCode;
            outer.handleFailure(true, outer.context.getString(R.string.err_iap_query_inventory_fail),
                    "EX-1007-" + code, "queryInventoryFinishedListener: " + code);
            return;
        }

        for (Iterator<PurchaseBean> item = outer.products.iterator(); item.hasNext();) {
            PurchaseBean pItem = item.next();

            String sku = pItem.productName;
            SkuDetails skuDetails = inventory.getSkuDetails(sku);
            new StringBuilder("item: ").append(sku).append(", details: ").append(skuDetails);

            if (skuDetails == null) {
                // Iterator.remove drops products without store details during iteration without a
                // ConcurrentModificationException; if every product is dropped, purchaseHearts
                // later fails with EX-1016.
                item.remove();
                continue;
            }

            pItem.currency = skuDetails.currencyCode;
            pItem.setLocalPrice(skuDetails.price);

            String desc = skuDetails.description;
            if (!TextUtils.isEmpty(desc)) {
                pItem.description = desc;
            }

            // Consume all owned items.
            Purchase purchase = inventory.getPurchase(sku);
            if (purchase == null) {
                continue;
            }

            try {
                // Consuming an owned item leads through ConsumeCallback to a server credit, so a
                // purchase that was left unconsumed earlier is credited now.
                IapManager.helper.consumeAsync(purchase, outer.consumeListener);
            } catch (Exception e) {
                Log.e("IAPManager", "Exception: " + e);
                // A failure here is reported but does not stop the loop; later items are still
                // processed and the purchase still starts.
                outer.handleFailure(false, outer.context.getString(R.string.err_iap_exception), "EX-1008", "onQueryInventoryFinished - exception: " + e);
            }
        }

        outer.isReady = true;

        outer.purchaseHearts(outer.amount, outer.listener);
    }
}
