/*
 * Handles one page of raw posts from getFeed: it converts them with FeedUtils.convertPosts and
 * either reports the converted list to the ProfileListener or, when conversion removes every post,
 * requests the following page.
 */
package mobi.quarador.music.api;

import java.util.List;

import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.FeedUtils;

final class PostListConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient client;
    private final int start;
    private final ProfileListener callback;
    private final int limit;

    @Override
    public final void accept(Object result) {
        List<FanFeedBean> posts = FeedUtils.convertPosts(start, (List) result);
        // Example: start 0, limit 20 and twenty raw posts that are all dropped give getFeed(20,
        // 20); an empty or null raw page is reported as is.
        if ((posts == null || posts.size() <= 0) && result != null && ((List) result).size() > 0) {
            // every post of this page was filtered out, so load the next page
            client.getFeed(start + limit, limit, callback);
        } else {
            callback.onLoaded(posts);
        }
    }

    PostListConsumer(FanFeedClient client, int start, ProfileListener callback, int limit) {
        this.client = client;
        this.start = start;
        this.callback = callback;
        this.limit = limit;
    }
}
