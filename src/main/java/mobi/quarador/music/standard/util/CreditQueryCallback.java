/*
 * Turns the balance query's two outcomes into main-thread tasks: onStart posts CreditSuccessTask
 * and onStop posts CreditQueryFailTask.
 */
package mobi.quarador.music.standard.util;

import android.os.Handler;
import android.os.Looper;

import mobi.quarador.music.callback.StateCallback;

final class CreditQueryCallback implements StateCallback {
    /**
     * The PurchaseSuccessTask whose purchase and manager the posted tasks reach through this
     * field.
     */
    final PurchaseSuccessTask outer;

    CreditQueryCallback(PurchaseSuccessTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onStart() {
        new Handler(Looper.getMainLooper()).post(new CreditSuccessTask(this));
    }

    @Override
    public final void onStop() {
        new Handler(Looper.getMainLooper()).post(new CreditQueryFailTask(this));
    }
}
