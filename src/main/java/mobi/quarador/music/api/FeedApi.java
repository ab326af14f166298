/*
 * Puts the generated feed endpoints behind one ApiClient that carries the base path, a bearer
 * token and device headers, and builds the post, comment and boost API objects on first use. Each
 * request method gives executeAsync a fetch task and a second task built from the same arguments
 * plus the callback. The fetch task makes its blocking call on the io scheduler, and results reach
 * the callback on the main thread. checkErrorCode and fetchWithCallbacks form the recovery path:
 * non-401 errors go straight to the callback, while a 401 leads to a session reload, a token
 * refresh and then a consumer, as ZipErrorHandler shows.
 */
package mobi.quarador.music.api;

import android.text.TextUtils;
import android.util.Log;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.feed.api.FeedBoostApi;
import io.swagger.client.feed.api.FeedCommentApi;
import io.swagger.client.feed.api.FeedPostApi;
import io.swagger.client.feed.api.FeedReplyApi;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.event.PlaybackStateEvent;

public final class FeedApi {
    /**
     * Shared by every generated API object built below, so a key set by refreshApiKey applies to
     * all of them.
     */
    ApiClient apiClient;
    FeedReplyApi feedReplyApi;
    private final String appVersion = "1.9271.0001";
    /**
     * Read once from SysApplication in the constructor and then sent with every request as a
     * default header.
     */
    private final String deviceModel;
    private final String deviceType = "ANDROID";
    /**
     * Each of these three is null until its getter first runs, and is then reused for the life of
     * this object.
     */
    private FeedPostApi feedPostApi;
    private FeedCommentApi feedCommentApi;
    private FeedBoostApi feedBoostApi;

    /**
     * Order matters here: apiClient must be assigned before refreshApiKey runs, because
     * refreshApiKey does nothing while apiClient is null. The base path is the environment API URL
     * followed by /feed/v1.
     */
    FeedApi() {
        SysApplication.getInstance();
        this.deviceModel = SysApplication.getDeviceName();
        this.apiClient = new ApiClient();
        this.apiClient.setHttpClient(SysApplication.getInstance().getOkHttpClient());
        this.apiClient.setBasePath(String.format("%s/feed/v1", Environment2.getApiUrl()));
        refreshApiKey();
        this.apiClient.addDefaultHeader("ESCAPEX-DEVICE-TYPE", this.deviceType);
        this.apiClient.addDefaultHeader("ESCAPEX-DEVICE-MODEL", this.deviceModel);
        this.apiClient.addDefaultHeader("ESCAPEX-DEVICE-APP-VERSION", this.appVersion);
        new StringBuilder("setApiClientHeader: ").append(SysApplication.shortPackageName).append(", OS: ").append(this.deviceType).append(", DEVICE: ").append(this.deviceModel).append(", VERSION: ").append(this.appVersion);
    }

    /**
     * Copies the current membership access token into apiClient with the Bearer prefix. A null or
     * empty token is sent as "0", so a key is always set. Runs at construction and again after
     * each successful session reload, which is how later requests pick up a new token.
     */
    final void refreshApiKey() {
        if (this.apiClient == null) {
            return;
        }
        MembershipApiManager memManager = MembershipApiManager.getInstance();
        String token = memManager.getMembershipApi().getAccessToken();
        this.apiClient.setApiKeyPrefix("Bearer");
        this.apiClient.setApiKey(TextUtils.isEmpty(token) ? "0" : token);
    }

    final FeedPostApi getFeedPostApi() {
        if (this.feedPostApi == null) {
            this.feedPostApi = new FeedPostApi(this.apiClient);
        }
        return this.feedPostApi;
    }

    final FeedCommentApi getFeedCommentApi() {
        if (this.feedCommentApi == null) {
            this.feedCommentApi = new FeedCommentApi(this.apiClient);
        }
        return this.feedCommentApi;
    }

    final FeedBoostApi getFeedBoostApi() {
        if (this.feedBoostApi == null) {
            this.feedBoostApi = new FeedBoostApi(this.apiClient);
        }
        return this.feedBoostApi;
    }

    /**
     * A null callback is skipped without error. Otherwise the result is passed on unchanged; for
     * the zipped request it is CommentsZipper's map.
     */
    static void returnSuccess(ApiCallback2 callback, Object result) {
        new StringBuilder("returnSuccess").append(result == null ? "null" : result.getClass());
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Like returnSuccess, does nothing when callback is null.
     */
    static void returnError(ApiCallback2 callback, Object error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    // Returns true only for a 401, which the caller answers by refreshing the session.
    static boolean checkErrorCode(Throwable error, ApiCallback2 callback) {
        boolean isApiException = error instanceof ApiException;
        // Code given to any throwable that is not an ApiException, so such errors can never match
        // 401.
        int fallbackCode = -1;
        int code;
        ApiException ex;
        if (isApiException) {
            ex = (ApiException) error;
            code = ex.getCode();
            new StringBuilder("getErrorCode - error code: ").append(code).append(", msg: ").append(ex.getMessage()).append(", responseBody: ").append(ex.getResponseBody());
        } else {
            Log.e("ApiFeed", "getErrorCode: ", error);
            code = fallbackCode;
        }

        if (code != 401) {
            // Example: an IOException gets code -1, which is not 401, so it reaches the callback
            // as onError(null), because only an ApiException is passed on.
            returnError(callback, isApiException ? (ApiException) error : null);
            return false;
        } else {
            // Nothing is sent to the callback here. The caller has to start the session reload, or
            // the callback is never answered.
            return true;
        }
    }

    /**
     * Reloads the membership session. On success it refreshes the bearer key first, so any request
     * that successConsumer makes carries the new token, then posts PlaybackStateEvent(true). On
     * failure it runs errorConsumer and posts PlaybackStateEvent(false). Either consumer may be
     * null.
     */
    final void fetchWithCallbacks(ResultConsumer successConsumer, ResultConsumer errorConsumer) {
        MembershipApiManager.getInstance().loadSession(new ApiCallback2() {
            @Override
            public final void onSuccess(Object result) {
                refreshApiKey();
                if (successConsumer != null) {
                    successConsumer.accept(result);
                }

                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackStateEvent(true));
            }

            @Override
            public final void onError(Object error) {
                if (errorConsumer != null) {
                    errorConsumer.accept(error);
                }

                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackStateEvent(false));
            }
        });
    }

    /**
     * FeedContentEmitter calls supplier.execute on an io thread and emits one value.
     * SuccessForwarder and ErrorRetryHandler then run on the main thread, and ErrorRetryHandler
     * holds both the callback and errorConsumer.
     */
    private void executeAsync(ApiCallback2 callback, ThrowingSupplier supplier, ResultConsumer errorConsumer) {
        io.reactivex.Observable.create(new FeedContentEmitter(supplier)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SuccessForwarder(this, callback), new ErrorRetryHandler(this, callback, errorConsumer));
    }

    /**
     * Like each single-request method below, it pairs a fetch task that runs at once with a second
     * task holding the same arguments and the callback.
     */
    final void getPosts(int startIndex, int limit, ApiCallback2 callback) {
        new StringBuilder("getPosts - startIndex: ").append(startIndex).append(", limit: ").append(limit);
        this.executeAsync(callback, new PostsFetchTask(this, startIndex, limit), new PostsPageActionTask(this, startIndex, limit, callback));
    }

    final void getPost(long postId, ApiCallback2 callback) {
        this.executeAsync(callback, new PostFetchTask(this, postId), new PostActionTask(this, postId, callback));
    }

    /**
     * includeStarUserComments goes to both tasks, but in a different argument position in each.
     */
    final void getComments(long postId, int startIndex, int limit, boolean includeStarUserComments, ApiCallback2 callback) {
        new StringBuilder("getComments - postId: ").append(postId).append(", startIndex: ").append(startIndex).append(", limit: ").append(limit).append(", includeStarUserComments: ").append(includeStarUserComments);
        this.executeAsync(callback, new CommentsFetchTask(this, postId, includeStarUserComments, startIndex, limit), new CommentsActionTask(this, postId, startIndex, limit, includeStarUserComments, callback));
    }

    // Runs both requests in parallel and zips them into one map keyed by "comments" and "starUsers".
    final void getStarUserCommentsWithLimits(long postId, int startIndex, int commentLimit, int starUserLimit, ApiCallback2 callback) {
        new StringBuilder("getStarUserComments - postId: ").append(postId).append(", startIndex: ").append(startIndex).append(", commentLimit: ").append(commentLimit).append(", starUserLimit: ").append(starUserLimit);
        // onErrorReturn turns a failure of either source into a response carrying a code, so zip
        // still completes. Example: the comments request fails with 500 while star users succeed.
        // The map then holds a comments response with code 500 and the response body as its
        // message, and the callback gets onSuccess. Only a 401 is rethrown by CommentsZipper and
        // reaches ZipErrorHandler.
        io.reactivex.Observable commentsSource = io.reactivex.Observable.create(new TimedCommentsFetchTask(this, postId, startIndex, commentLimit)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorReturn(StarUserCommentsErrorMapper.INSTANCE);
        io.reactivex.Observable starUsersSource = io.reactivex.Observable.create(new StarUserCommentsFetch(this, postId, startIndex, starUserLimit)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorReturn(StarUsersErrorMapper.INSTANCE);
        io.reactivex.functions.BiFunction zipper = CommentsZipper.INSTANCE;
        // Order must match CommentsZipper: the first element is read as comments, the second as
        // star users.
        // ZipErrorHandler keeps every argument for use after a session reload.
        io.reactivex.Observable.zip(commentsSource, starUsersSource, zipper).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ZipSuccessForwarder(this, callback), new ZipErrorHandler(this, callback, postId, startIndex, commentLimit, starUserLimit));
    }

    /**
     * Single-request variant: StarUserCommentsSupplier returns the raw response, so, unlike the
     * zipped path, its message is not replaced with a duration.
     */
    final void getStarUserComments(long postId, int startIndex, int limit, ApiCallback2 callback) {
        new StringBuilder("getStarUserComments - postId: ").append(postId).append(", startIndex: ").append(startIndex).append(", limit: ").append(limit);
        this.executeAsync(callback, new StarUserCommentsSupplier(this, postId, startIndex, limit), new AccountActionTaskWithPage(this, postId, startIndex, limit, callback));
    }

    public final void getComment(long postId, long commentId, ApiCallback2 callback) {
        new StringBuilder("getComment - postId: ").append(postId).append(", commentId: ").append(commentId);
        this.executeAsync(callback, new CommentFetchTask(this, postId, commentId), new CommentActionTask(this, postId, commentId, callback));
    }

    final void getReplies(long postId, long commentId, int startIndex, int limit, ApiCallback2 callback) {
        new StringBuilder("getReplies - postId: ").append(postId).append(", commentId: ").append(commentId).append(", startIndex: ").append(startIndex).append(", limit: ").append(limit);
        this.executeAsync(callback, new RepliesFetchTask(this, postId, commentId, startIndex, limit), new RepliesActionTask(this, postId, commentId, startIndex, limit, callback));
    }

    /**
     * Fetches through StarUsersFetchTask, with PostBoostActionTask as the second task; both are
     * given postId, startIndex and limit.
     */
    final void getStarUsers(long postId, int startIndex, int limit, ApiCallback2 callback) {
        new StringBuilder("getStarUsers - postId: ").append(postId).append(", startIndex: ").append(startIndex).append(", limit: ").append(limit);
        this.executeAsync(callback, new StarUsersFetchTask(this, postId, startIndex, limit), new PostBoostActionTask(this, postId, startIndex, limit, callback));
    }

    /**
     * displayName is passed unchanged to both tasks, with no check for empty or null here.
     */
    public final void searchStarUsers(long postId, String displayName, int startIndex, int limit, ApiCallback2 callback) {
        new StringBuilder("getStarUsers - postId: ").append(postId).append(", displayName: ").append(displayName).append(", startIndex: ").append(startIndex).append(", limit: ").append(limit);
        this.executeAsync(callback, new StarUsersByQueryFetchTask(this, postId, displayName, startIndex, limit), new StarUsersByQueryActionTask(this, postId, displayName, startIndex, limit, callback));
    }

    final void getPostsByIds(List<Long> ids, ApiCallback2 callback) {
        this.executeAsync(callback, new MeBoostsFetchTask(this, ids), new MeBoostsActionTask(this, ids, callback));
    }

    /**
     * BoostTutorialTask makes the call and PostBoostRemoveTask is the second task; both receive
     * postId, and only the second also gets the callback.
     */
    public final void boostPost(long postId, ApiCallback2 callback) {
        this.executeAsync(callback, new BoostTutorialTask(this, postId), new PostBoostRemoveTask(this, postId, callback));
    }
}
