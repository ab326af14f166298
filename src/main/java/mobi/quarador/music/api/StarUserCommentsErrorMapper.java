/*
 * Turns a failure of the comments source in the zipped request into a FeedGetCommentsResponse, so
 * zip still gets a value. An ApiException keeps its code and puts its response body in the
 * message. Any other throwable is logged and becomes code -1 with an empty message. For example, a
 * 401 becomes a response with code 401, which CommentsZipper then rethrows.
 */
package mobi.quarador.music.api;

import android.util.Log;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

final class StarUserCommentsErrorMapper implements io.reactivex.functions.Function {
    static final io.reactivex.functions.Function INSTANCE = new StarUserCommentsErrorMapper();

    private StarUserCommentsErrorMapper() {
    }

    @Override
    public final Object apply(Object t) {
        Throwable error = (Throwable) t;
        String message = "";
        int fallbackCode = -1;
        int code;
        if (error instanceof ApiException) {
            ApiException ex = (ApiException) error;
            code = ex.getCode();
            message = ex.getResponseBody();
            new StringBuilder("getStarUserComments A3 - error code: ").append(code).append(", msg: ").append(ex.getMessage()).append(", responseBody: ").append(ex.getResponseBody());
        } else {
            Log.e("ApiFeed", "getStarUserComments A3: ", error);
            code = fallbackCode;
        }
        return new FeedGetCommentsResponse().code(code).message(message);
    }
}
