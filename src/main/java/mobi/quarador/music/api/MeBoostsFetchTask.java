/*
 * Asks FeedApi's boost client for getMeBoosts with the captured id list. Unlike most fetch tasks
 * here, it sends no package name. The result is the generated client's response, and any failure
 * surfaces unchanged.
 */
package mobi.quarador.music.api;

import java.util.List;

final class MeBoostsFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final List ids;

    MeBoostsFetchTask(FeedApi api, List ids) {
        this.api = api;
        this.ids = ids;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            List ids = this.ids;
            return api.getFeedBoostApi().getMeBoosts(ids);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
