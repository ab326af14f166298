/*
 * Runs when a delay finishes: if the activity still has a click pending, it clears the flag and
 * passes the reload value and an OpenPostHandler to checkLoginThen.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.task.DelayListener;

final class PendingLoadHandler implements DelayListener {
    private final NotzzSinglePageActivity activity;
    private final boolean reload;

    @Override
    public final void onDelayFinished() {
        NotzzSinglePageActivity ctx = activity;
        boolean reloadCopy = reload;

        if (ctx.clickPending) {
            // The flag is cleared first, so a later delay ending for the same click does nothing.
            ctx.clickPending = false;
            ctx.checkLoginThen(reloadCopy, new OpenPostHandler(ctx));
        }
    }

    PendingLoadHandler(NotzzSinglePageActivity activity, boolean reload) {
        this.activity = activity;
        this.reload = reload;
    }
}
