package mobi.quarador.music.standard.util;

/**
 * Callback for the billing setup process.
 */
public interface SetupFinishedListener {
    /**
     * Called to notify that setup is complete.
     *
     * @param result The result of the setup process.
     */
    public void onSetupFinished(IabResult result);
}
