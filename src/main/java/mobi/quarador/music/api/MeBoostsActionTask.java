/*
 * Captures an id list and callback and, on accept, calls api.getPostsByIds with them, ignoring the
 * argument. The list is held by reference.
 */
package mobi.quarador.music.api;

import java.util.List;

final class MeBoostsActionTask implements ResultConsumer {
    private final FeedApi api;
    private final List ids;
    private final ApiCallback2 callback;

    MeBoostsActionTask(FeedApi api, List ids, ApiCallback2 callback) {
        this.api = api;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getPostsByIds(ids, callback);
    }
}
