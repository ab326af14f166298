/*
 * Runnable that reports a failure with a null message to the given ResultCallback;
 * AddSuperStarCallback posts it to the main looper.
 */
package mobi.quarador.music.comment;

final class ErrorDispatchRunnable implements Runnable {

    private final ResultCallback callback;

    ErrorDispatchRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onFailure(null);
    }
}
