/*
 * Runs on the main thread after the server credits a consumed purchase: it tracks an IAPSuccess
 * event for the selected product, then asks the server for the balance, whose outcome
 * CreditQueryCallback handles.
 */
package mobi.quarador.music.standard.util;

import com.talmetec.events.EventParams;
import mobi.quarador.music.comment.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;

final class PurchaseSuccessTask implements Runnable {
    final IapManager outer;
    final Purchase purchase;

    PurchaseSuccessTask(IapManager outer, Purchase purchase) {
        this.outer = outer;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        SysApplication.getInstance().tracker.track("IAPSuccess",
                new EventParams().putParam("product_id", outer.selectedProduct.productName));

        ServerApi.queryBalance(new CreditQueryCallback(this));
    }
}
