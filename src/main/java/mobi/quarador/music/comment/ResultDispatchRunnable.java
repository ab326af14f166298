/*
 * Runnable that maps a boolean onto a StateCallback, calling onStart for true and onStop for
 * false; BalanceCheckCallback posts it with the saveHearts result.
 */
package mobi.quarador.music.comment;

import mobi.quarador.music.callback.StateCallback;

final class ResultDispatchRunnable implements Runnable {

    private final boolean success;
    private final StateCallback callback;

    ResultDispatchRunnable(boolean success, StateCallback callback) {
        this.success = success;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if ( success ) callback.onStart();
        else callback.onStop();
    }
}
