/*
 * Reports a failed server credit on the main thread as an alert dialog.
 */
package mobi.quarador.music.standard.util;

import quarador.android.a044laoriginalbandaellimon.R;

final class CreditFailTask implements Runnable {
    final IapManager outer;
    final Object error;

    CreditFailTask(IapManager outer, Object error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public final void run() {
        // Non-String errors, including null, leave the message empty, giving the code "EX-1009 "
        // with a trailing space.
        String msg = "";
        if (error instanceof String) {
            msg = (String) error;
        }
        outer.handleFailure(true, outer.context.getString(R.string.err_iap_get_hearts_fail), "EX-1009 " + msg, "doPurchaseCreditFail: " + msg);
    }
}
