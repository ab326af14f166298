/*
 * Client for the fan feed REST service that starts each request in the background and reports its
 * outcome on the Android main thread. One ApiClient, aimed at the environment's fan feed base path
 * and using the application's OkHttp client, backs the API objects, which are created lazily on
 * first use. Every request method wraps an emitter object in an Observable subscribed on the
 * RxJava io scheduler and observed on the main thread, with a result consumer and an error
 * consumer built from all the method's arguments. Static helpers supply the Authorization value,
 * forward outcomes to an ApiCallback2 and single out HTTP 401 errors.
 */
package mobi.quarador.music.api;

import android.text.TextUtils;
import android.util.Log;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.BlockApi;
import io.swagger.client.fanfeed.api.CommentApi;
import io.swagger.client.fanfeed.api.PostApi;
import io.swagger.client.fanfeed.api.QuotaApi;
import io.swagger.client.fanfeed.api.ReplyApi;
import io.swagger.client.fanfeed.api.ResourceApi;
import io.swagger.client.fanfeed.api.SuperstarApi;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;

public final class FanFeedClient {

    /**
     * Package-visible and, unlike the five API objects below, not assigned by any getter in this
     * class.
     */
    QuotaApi quotaApi;
    ResourceApi resourceApi;
    /**
     * Each of these five stays null until its getter first builds it on the shared apiClient.
     */
    private CommentApi commentApi;
    private BlockApi blockApi;
    private PostApi postApi;
    private ReplyApi replyApi;
    private SuperstarApi superstarApi;

    /**
     * Shared by every API object, so the base path and HTTP client set in the constructor apply to
     * all requests.
     */
    ApiClient apiClient = new ApiClient();

    /**
     * Reads the OkHttpClient from the SysApplication instance, so every fan feed call shares that
     * client's configuration.
     */
    FanFeedClient() {
        apiClient.setHttpClient(SysApplication.getInstance().getOkHttpClient());
        // With API URL U and deploy name d the base path becomes U/fanfeed_d/v1; %1$s and %2$s
        // pick the arguments by position.
        String format = String.format("%1$s/fanfeed_%2$s/v1", Environment2.getApiUrl(), Environment2.getDeployName());
        apiClient.setBasePath(format);
    }

    /**
     * Lazy getter: the first call builds the CommentApi on apiClient and later calls return that
     * same instance; the four getters below follow the same pattern.
     */
    final CommentApi getCommentApi() {
        if (this.commentApi == null) {
            this.commentApi = new CommentApi(this.apiClient);
        }
        return this.commentApi;
    }

    final PostApi getPostApi() {
        if (this.postApi == null) {
            this.postApi = new PostApi(this.apiClient);
        }
        return this.postApi;
    }

    final ReplyApi getReplyApi() {
        if (this.replyApi == null) {
            this.replyApi = new ReplyApi(this.apiClient);
        }
        return this.replyApi;
    }

    final SuperstarApi getSuperstarApi() {
        if (this.superstarApi == null) {
            this.superstarApi = new SuperstarApi(this.apiClient);
        }
        return this.superstarApi;
    }

    final BlockApi getBlockApi() {
        if (this.blockApi == null) {
            this.blockApi = new BlockApi(this.apiClient);
        }
        return this.blockApi;
    }

    /**
     * Builds the Authorization header value for emitters from the membership access token, which
     * it reads from MembershipApiManager twice.
     */
    static String getAuthorization() {
        String value;
        // TextUtils.isEmpty is true for both a null and an empty token, so either case takes the
        // fallback branch.
        if (TextUtils.isEmpty(MembershipApiManager.getInstance().getMembershipApi().getAccessToken())) {
            value = "0";
        } else {
            // A token t yields the value "Bearer t".
            value = String.format("Bearer %s", MembershipApiManager.getInstance().getMembershipApi().getAccessToken());
        }
        return String.valueOf(value);
    }

    /**
     * Delivers a result to onSuccess; with a null callback the result is simply dropped.
     */
    static void notifySuccess(ApiCallback2 callback, Object result) {
        String str = "returnSuccess: ";
        new StringBuilder(str).append(result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Counterpart of notifySuccess for onError; the error callback classes and handleApiError rely
     * on it, and a null callback is skipped.
     */
    static void notifyError(ApiCallback2 callback, Object result) {
        if (callback != null) {
            callback.onError(result);
        }
    }

    /**
     * Returns the HTTP status from an ApiException, for example 401 or 404, and -1 for any other
     * Throwable, which is logged under the ApiFanFeed tag with its stack trace.
     */
    static int getErrorCode(Throwable error) {
        int errorCode = -1;
        if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            errorCode = apiException.getCode();
            String str = "getErrorCode - error code: ";
            str += errorCode;
            str += ", msg: ";
            str += apiException.getMessage();
            str += ", responseBody: ";
            str += apiException.getResponseBody();
            new StringBuilder(str);
        } else {
            Log.e("ApiFanFeed", "getErrorCode: ", error);
        }
        return errorCode;
    }

    /**
     * Returns true only for a 401 response and then tells the callback nothing, leaving the
     * follow-up to the caller; any other error is reported to onError at once and false is
     * returned.
     */
    static boolean handleApiError(Throwable error, ApiCallback2 callback) {
        int errorCode = FanFeedClient.getErrorCode(error);
        int i = 401;
        if (errorCode != i) {
            // The response body is sent only for an ApiException; other failures, whose code is
            // -1, reach onError with null.
            Object object = error instanceof ApiException ? ((ApiException) error).getResponseBody() : null;
            FanFeedClient.notifyError(callback, object);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads the membership session and, through RegisterCallbacksCallback, runs successConsumer
     * when it loads or errorConsumer when it fails; either may be null.
     */
    final void registerCallbacks(ResultConsumer successConsumer, ResultConsumer errorConsumer) {
        MembershipApiManager instance = MembershipApiManager.getInstance();
        RegisterCallbacksCallback registerCallbacksCallback = new RegisterCallbacksCallback(this, successConsumer, errorConsumer);
        instance.loadSession(registerCallbacksCallback);
    }

    /**
     * Loads one page of posts beginning at offset start; the result consumer may call getFeed
     * again at start + limit when a page converts to nothing, so the listener can be answered by a
     * later request.
     */
    public final void getFeed(int start, int limit, ProfileListener listener) {
        String str = "getPost - start: ";
        str = str + start;
        str += ", limit: ";
        str = str + limit;
        new StringBuilder(str);
        // subscribeOn runs PostListEmitter's network call on the io scheduler, and observeOn moves
        // both the page and any error to the main thread before the consumers run.
        io.reactivex.Observable.create(new PostListEmitter(this, start, limit)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PostListConsumer(this, start, listener, limit), new HandleApiError(this, start, limit, listener));
    }

    /**
     * Fetches one post by id; PostErrorConsumer sits in the onNext slot, so it receives the loaded
     * post, while GetPostRetryConsumer receives errors together with postId and callback.
     */
    final void getPostById(long postId, ApiCallback2 callback) {
        io.reactivex.Observable.create(new GetPostOnSubscribe(this, postId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PostErrorConsumer(this, callback), new GetPostRetryConsumer(this, callback, postId));
    }

    /**
     * Runs the DeletePostRequest emitter for postId; its result goes to HandleDeleteResult and
     * failures to RecoverAuthErrorCall, which holds postId and callback.
     */
    final void getPostStats(long postId, ApiCallback2 callback) {
        io.reactivex.Observable.create(new DeletePostRequest(this, postId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleDeleteResult(this, callback), new RecoverAuthErrorCall(this, callback, postId));
    }

    /**
     * Takes no arguments besides the callback; FetchHiddenPosts does the work and
     * HandleErrorWithRetry gets failures along with the callback.
     */
    public final void checkFanFeedStatus(ApiCallback2 callback) {
        io.reactivex.Observable.create(new FetchHiddenPosts(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleResultCallback(this, callback), new HandleErrorWithRetry(this, callback));
    }

    /**
     * Runs the HidePostRequest emitter for postId, with HandleResponse taking the result and
     * HandleErrorRetryLong taking failures together with postId.
     */
    final void getPostReactions(long postId, ApiCallback2 callback) {
        io.reactivex.Observable.create(new HidePostRequest(this, postId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleResponse(this, callback), new HandleErrorRetryLong(this, callback, postId));
    }

    /**
     * TrialQuotaErrorConsumer is the onNext consumer and so gets the quota result;
     * HandleErrorRetry handles failures with the callback.
     */
    public final void getQuota(ApiCallback2 callback) {
        io.reactivex.Observable.create(new TrialQuotaOnSubscribe(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TrialQuotaErrorConsumer(this, callback), new HandleErrorRetry(this, callback));
    }

    /**
     * Sends superStarCount to the BoostFanFeed emitter; the result consumer keeps postId and
     * targetUserId but not the count, while the error consumer keeps all three.
     */
    public final void boost(long postId, long targetUserId, int superStarCount, ApiCallback2 callback) {
        String str = "boostSuperstar - postId: ";
        str = str + postId;
        str += ", targetUserId: ";
        str = str + targetUserId;
        str += ", superStarCount: ";
        str = str + superStarCount;
        new StringBuilder(str);
        io.reactivex.Observable.create(new BoostFanFeed(this, postId, targetUserId, superStarCount)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleBoostResult(this, postId, targetUserId, callback), new HandleErrorRetryPaged(this, callback, postId, targetUserId, superStarCount));
    }

    /**
     * The error consumer stores postIds, rankCount and searchName, so the same search can be
     * issued again; the list is passed on by reference.
     */
    public final void searchSuperstarBar(List<Long> postIds, int rankCount, String searchName, ApiCallback2 callback) {
        String str2 = "getSuperstar - postIds: ";
        str2 = str2 + postIds;
        str2 += ", rankCount: ";
        str2 = str2 + rankCount;
        str2 += ", searchName: ";
        str2 = str2 + searchName;
        new StringBuilder(str2);
        io.reactivex.Observable.create(new FetchSuperstarList(this, postIds, rankCount, searchName)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleListResult(this, callback), new HandleErrorRetryList(this, callback, postIds, rankCount, searchName));
    }

    /**
     * Loads the superstar bar for the given names via FetchSuperstarListPerUser; failures reach
     * HandleErrorList with the same list and callback.
     */
    public final void getSuperstarBar(List<String> names, ApiCallback2 callback) {
        String str = "getSuperstar - data: ";
        str = str + names;
        new StringBuilder(str);
        io.reactivex.Observable.create(new FetchSuperstarListPerUser(this, names)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleListPerUser(this, callback), new HandleErrorList(this, callback, names));
    }

    /**
     * Reports a post with blockReason through the BlockUserInPost emitter; HandleBlockResult gets
     * the result and HandleErrorRetryBlock gets failures with postId and reason.
     */
    final void blockPost(long postId, final String blockReason, final ApiCallback2 callback) {
        String str = "blockPost - postId: ";
        str = str + postId;
        str += ", blockReason: ";
        str = str + blockReason;
        new StringBuilder(str);
        io.reactivex.Observable.create(new BlockUserInPost(this, postId, blockReason)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleBlockResult(this, callback), new HandleErrorRetryBlock(this, callback, postId, blockReason));
    }

    /**
     * Same flow as blockPost for one comment; ListTopicErrorConsumer is in the onNext slot and
     * therefore receives the successful result.
     */
    public final void blockComment(long postId, long commentId, String blockReason, ApiCallback2 callback) {
        String str = "blockComment - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", blockReason: ";
        str = str + blockReason;
        new StringBuilder(str);
        io.reactivex.Observable.create(new BlockUserInComment(this, postId, commentId, blockReason)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ListTopicErrorConsumer(this, callback), new HandleErrorRetryBlockComment(this, callback, postId, commentId, blockReason));
    }

    /**
     * Three-level target: post, comment and reply ids all go to the emitter, and all four values
     * plus the callback go to BlockUserRetryConsumer.
     */
    public final void blockReply(long postId, long commentId, long replyId, String blockReason, ApiCallback2 callback) {
        String str = "blockReply - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", replyId: ";
        str = str + replyId;
        str += ", blockReason: ";
        str = str + blockReason;
        new StringBuilder(str);
        io.reactivex.Observable.create(new BlockUserInReplyOnSubscribe(this, postId, commentId, replyId, blockReason)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BlockUserErrorConsumer(this, callback), new BlockUserRetryConsumer(this, callback, postId, commentId, replyId, blockReason));
    }

    /**
     * Uses the same start/limit paging as getFeed, limited to one post's comments. Filtered-out
     * pages are not skipped automatically here.
     */
    final void getComments(long postId, int start, int limit, ApiCallback2 callback) {
        String str = "getComment - postId: ";
        str = str + postId;
        str += ", start: ";
        str = str + start;
        str += ", limit: ";
        str = str + limit;
        new StringBuilder(str);
        // ListCommentsErrorConsumer receives the page of comments, and ListAllRepliesRetryConsumer
        // receives errors with postId, start and limit.
        io.reactivex.Observable.create(new ListCommentsOnSubscribe(this, postId, start, limit)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ListCommentsErrorConsumer(this, callback), new ListAllRepliesRetryConsumer(this, callback, postId, start, limit));
    }

    /**
     * The FanFeedContentRequest is handed unchanged to the emitter and to
     * CreateCommentRetryConsumer, which therefore holds the same object the first attempt used.
     */
    public final void createComment(long postId, FanFeedContentRequest contentRequest, ApiCallback2 callback) {
        String str = "createComment - postId: ";
        str = str + postId;
        str += ", contentRequest: ";
        str = str + contentRequest;
        new StringBuilder(str);
        io.reactivex.Observable.create(new CreateCommentOnSubscribe(this, postId, contentRequest)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CreateCommentErrorConsumer(this, callback), new CreateCommentRetryConsumer(this, callback, postId, contentRequest));
    }

    /**
     * Deletes one comment; DeleteCommentErrorConsumer takes the result and GetCommentRetryConsumer
     * takes failures with both ids.
     */
    public final void deleteComment(long postId, long commentId, ApiCallback2 callback) {
        String str = "deleteComment -  postId: ";
        str = str + postId;
        str += ",commentId: ";
        str = str + commentId;
        new StringBuilder(str);
        io.reactivex.Observable.create(new DeleteCommentOnSubscribe(this, postId, commentId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeleteCommentErrorConsumer(this, callback), new GetCommentRetryConsumer(this, callback, postId, commentId));
    }

    /**
     * Loads one comment by postId and commentId; the result reaches GetCommentErrorConsumer and
     * failures reach GetResourceRetryConsumer with both ids.
     */
    public final void fetchComment(long postId, long commentId, ApiCallback2 callback) {
        String str = "getComment - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        new StringBuilder(str);
        io.reactivex.Observable.create(new GetCommentOnSubscribe(this, postId, commentId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new GetCommentErrorConsumer(this, callback), new GetResourceRetryConsumer(this, callback, postId, commentId));
    }

    /**
     * Pages through the replies of one comment by start and limit; ListAllRepliesErrorConsumer
     * gets the page and ListCommentsRetryConsumer gets failures with all four values.
     */
    final void getReplies(long postId, long commentId, int start, int limit, ApiCallback2 callback) {
        String str = "getReply - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", start: ";
        str = str + start;
        str += ", limit: ";
        str = str + limit;
        new StringBuilder(str);
        io.reactivex.Observable.create(new ListAllRepliesOnSubscribe(this, postId, commentId, start, limit)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ListAllRepliesErrorConsumer(this, callback), new ListCommentsRetryConsumer(this, callback, postId, commentId, start, limit));
    }

    /**
     * Posts a reply under commentId of postId; the content request object is shared by the emitter
     * and the error consumer.
     */
    public final void postReply(long postId, long commentId, FanFeedContentRequest contentRequest, ApiCallback2 callback) {
        String str = "createReply - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", contentRequest: ";
        str = str + contentRequest;
        new StringBuilder(str);
        io.reactivex.Observable.create(new CreateCommentReplyOnSubscribe(this, postId, commentId, contentRequest)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CreateCommentReplyErrorConsumer(this, callback), new CreateCommentReplyRetryConsumer(this, callback, postId, commentId, contentRequest));
    }

    /**
     * Deletes a reply outright; compare the five-argument deleteReply at the end of the class,
     * which blocks instead.
     */
    public final void deleteReply(long postId, long commentId, long replyId, ApiCallback2 callback) {
        String str = "deleteReply - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", replyId: ";
        str = str + replyId;
        new StringBuilder(str);
        io.reactivex.Observable.create(new DeleteCommentReplyOnSubscribe(this, postId, commentId, replyId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeleteCommentReplyErrorConsumer(this, callback), new DeleteCommentReplyRetryConsumer(this, callback, postId, commentId, replyId));
    }

    /**
     * Same shape as checkFanFeedStatus but runs FetchUnhiddenPosts; HandleSuccess takes the result
     * and ResetAuthRetryConsumer the failures, holding only the callback.
     */
    public final void showHiddenPosts(ApiCallback2 callback) {
        io.reactivex.Observable.create(new FetchUnhiddenPosts(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleSuccess(this, callback), new ResetAuthRetryConsumer(this, callback));
    }

    /**
     * Asks ResourceStorageOnSubscribe for an upload target of the given type and format; the
     * result goes to ResourceStorageErrorConsumer, failures to ResourceStorageRetryConsumer.
     */
    public final void getUploadLink(int type, String format, ApiCallback2 callback) {
        String str = "getResourceStorage - type: ";
        str += type;
        str += ", format: ";
        str += format;
        new StringBuilder(str);
        io.reactivex.Observable.create(new ResourceStorageOnSubscribe(this, type, format)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResourceStorageErrorConsumer(this, callback), new ResourceStorageRetryConsumer(this, callback, type, format));
    }

    /**
     * Creates a post from contentRequest; GetResourceErrorConsumer is the onNext consumer, and
     * CreatePostRetryConsumer keeps the request for failures.
     */
    public final void createContent(FanFeedContentRequest contentRequest, ApiCallback2 callback) {
        String str = "createPost - FanFeedContentRequest: ";
        str = str + contentRequest;
        new StringBuilder(str);
        io.reactivex.Observable.create(new CreatePostOnSubscribe(this, contentRequest)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new GetResourceErrorConsumer(this, callback), new CreatePostRetryConsumer(this, callback, contentRequest));
    }

    /**
     * The superstar bar of the given post keys, as getSuperstarBar loads it.
     */
    public final void fetchSuperstars(List<String> names, ApiCallback2 callback) {
        // No extra logic: the callback receives exactly what getSuperstarBar delivers.
        getSuperstarBar(names, callback);
    }

    /**
     * One fan feed comment, as fetchComment loads it.
     */
    public final void getFanFeedComment(long postId, long commentId, ApiCallback2 callback) {
        // Adds nothing to fetchComment, including its error handling.
        fetchComment(postId, commentId, callback);
    }

    /**
     * Removing a reply with a reason reports it: the reply's author is blocked in it.
     */
    public final void deleteReply(long postId, long commentId, long replyId, String blockReason, ApiCallback2 callback) {
        // This overload differs from deleteReply(postId, commentId, replyId, callback) only by
        // blockReason, yet it takes the blockReply path rather than DeleteCommentReplyOnSubscribe.
        blockReply(postId, commentId, replyId, blockReason, callback);
    }
}
