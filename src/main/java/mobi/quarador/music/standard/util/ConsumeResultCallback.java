/*
 * Receives the server's answer to crediting a consumed purchase and posts each outcome to the main
 * looper, reaching the IapManager through ConsumeCallback's outer.
 */
package mobi.quarador.music.standard.util;

import android.os.Handler;
import android.os.Looper;

import mobi.quarador.music.comment.ResultCallback;

final class ConsumeResultCallback implements ResultCallback {
    final ConsumeCallback outer;
    final Purchase purchase;

    ConsumeResultCallback(ConsumeCallback outer, Purchase purchase) {
        this.outer = outer;
        this.purchase = purchase;
    }

    @Override
    public final void onSuccess(Object result) {
        new Handler(Looper.getMainLooper()).post(new PurchaseSuccessTask(outer.outer, purchase));
    }

    @Override
    public final void onFailure(Object result) {
        // CreditFailTask uses the result as message text only when it is a String.
        new Handler(Looper.getMainLooper()).post(new CreditFailTask(outer.outer, result));
    }
}
