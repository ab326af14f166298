/*
 * Finishes a purchase on the main thread once the balance query succeeds: it closes the progress
 * dialog and reports onSuccess to the manager's listener.
 */
package mobi.quarador.music.standard.util;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.util.listener.CallbackResult;

final class CreditSuccessTask implements Runnable {
    final CreditQueryCallback outer;

    CreditSuccessTask(CreditQueryCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        IapManager.dismissDialog(outer.outer.outer.progressDialog);

        // Without a listener nothing is reported, though the dialog still closes.
        if (outer.outer.outer.listener != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("purchase", outer.outer.purchase);
            // Pairs the purchase with the first product whose productName equals its sku; with no
            // match the map holds only the purchase.
            for (PurchaseBean pItem : outer.outer.outer.products) {
                if (pItem.productName.equals(outer.outer.purchase.sku)) {
                    map.put("purchaseBean", pItem);
                    break;
                }
            }

            new StringBuilder("iapListener.onProcess - data: ").append(map);

            outer.outer.outer.listener.onResult(CallbackResult.onSuccess);
        }
    }
}
