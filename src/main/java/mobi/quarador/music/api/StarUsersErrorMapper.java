/*
 * Turns a failure of the star-users source in the zipped request into a FeedGetCommentsResponse,
 * so zip still receives a value. An ApiException keeps its code and carries its response body as
 * the message. Anything else is logged under the ApiFeed tag and becomes code -1 with an empty
 * message. A resulting 401 is the case CommentsZipper rethrows.
 */
package mobi.quarador.music.api;

import android.util.Log;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

final class StarUsersErrorMapper implements io.reactivex.functions.Function {
    static final io.reactivex.functions.Function INSTANCE = new StarUsersErrorMapper();

    private StarUsersErrorMapper() {
    }

    @Override
    public final Object apply(Object t) {
        Throwable error = (Throwable) t;
        String message = "";
        int errorCode = -1;
        int code;
        if (error instanceof ApiException) {
            ApiException ex = (ApiException) error;
            code = ex.getCode();
            message = ex.getResponseBody();
            new StringBuilder("getStarUserComments B3 - error code: ").append(code).append(", msg: ").append(ex.getMessage()).append(", responseBody: ").append(ex.getResponseBody());
        } else {
            Log.e("ApiFeed", "getStarUserComments B3: ", error);
            code = errorCode;
        }
        return new FeedGetCommentsResponse().code(code).message(message);
    }
}
