package mobi.quarador.music.standard.util;

/**
 * Callback that notifies when a purchase is finished.
 */
public interface PurchaseFinishedListener {
    /**
     * Called to notify that an in-app purchase finished.
     *
     * @param result The result of the purchase.
     * @param purchase The purchase information.
     */
    public void onPurchaseFinished(IabResult result, Purchase purchase);
}
