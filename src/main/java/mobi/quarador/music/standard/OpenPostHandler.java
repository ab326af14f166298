/*
 * Callback that opens the feed screen for the activity's current post with no extras, reading the
 * post only when it runs; PendingLoadHandler passes it to checkLoginThen.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.NavigationHelper;

final class OpenPostHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void run() {
        NotzzSinglePageActivity ctx = activity;

        NavigationHelper.openFeed(ctx, ctx.post, null);
    }

    OpenPostHandler(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
