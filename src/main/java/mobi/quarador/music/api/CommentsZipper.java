/*
 * Merges the comments response and the star-user response from two parallel requests into one map.
 * Both inputs have already been turned from errors into responses that carry a code, so this is
 * where a 401 from either request becomes an exception again.
 */
package mobi.quarador.music.api;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.HashMap;
import java.util.Map;

final class CommentsZipper implements io.reactivex.functions.BiFunction {
    static final io.reactivex.functions.BiFunction INSTANCE = new CommentsZipper();

    private CommentsZipper() {
    }

    @Override
    public final Object apply(Object t1, Object t2) throws ApiException {
        FeedGetCommentsResponse comments = (FeedGetCommentsResponse) t1;
        FeedGetCommentsResponse starUsers = (FeedGetCommentsResponse) t2;
        // An auth failure in either response is rethrown so the session can be refreshed.
        if (comments.getCode() == 401 || starUsers.getCode() == 401) {
            // The message is taken from the comments response even when only the star-user
            // response carried the 401.
            throw new ApiException(401, (Map) null, (String) null, (String) comments.getMessage());
        }
        Map<String, FeedGetCommentsResponse> result = new HashMap<>();
        result.put("comments", comments);
        result.put("starUsers", starUsers);
        return result;
    }
}
