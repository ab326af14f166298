package mobi.quarador.music.standard.util;

/**
 * Listener that notifies when a consumption operation finishes.
 */
public interface ConsumeFinishedListener {
    /**
     * @param purchase The purchase.
     * @param result The result of the operation.
     */
    public void onConsumeFinished(Purchase purchase, IabResult result);
}
