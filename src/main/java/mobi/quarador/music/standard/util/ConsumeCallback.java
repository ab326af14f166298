package mobi.quarador.music.standard.util;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.comment.ServerApi;

final class ConsumeCallback implements ConsumeFinishedListener {
    final IapManager outer;

    ConsumeCallback(IapManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onConsumeFinished(final Purchase purchase, IabResult result) {
        new StringBuilder("mConsumeFinishedListener = Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result);

        // Have we been disposed of in the meantime? If so, quit.
        if (outer.checkNoHelper()) {
            return;
        }

        // Hearts are reported to the server only after the store confirms consumption. A failed
        // consume credits nothing.
        if (result.isSuccess()) {
            // The item is consumed, so save the hearts to the server
            ServerApi.purchaseCredit(purchase, new ConsumeResultCallback(this, purchase));
        } else {
            // Handle consume failures.
            int code = result.responseCode;
            outer.handleFailure(true, outer.context.getString(R.string.err_iap_consume_fail), "EX-1010-" + code, "consumeFinishedListener: " + code);
        }
    }
}
