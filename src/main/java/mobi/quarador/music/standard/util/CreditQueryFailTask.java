/*
 * Shows an alert when the balance query after a credited purchase fails; the manager is reached
 * via CreditQueryCallback, then PurchaseSuccessTask, then IapManager.
 */
package mobi.quarador.music.standard.util;

import quarador.android.a044laoriginalbandaellimon.R;

final class CreditQueryFailTask implements Runnable {
    final CreditQueryCallback outer;

    CreditQueryFailTask(CreditQueryCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.outer.outer.handleFailure(true, outer.outer.outer.context.getString(R.string.err_iap_exapi_qry_fail), "EX-1011", "doPurchaseCreditSuccess - qry - onFail");
    }
}
