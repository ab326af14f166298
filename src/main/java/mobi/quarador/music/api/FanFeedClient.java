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

/**
 * Entry point for the fan-feed service. Every API wrapper shares one ApiClient, and each request
 * method hands its outcome to an ApiCallback2 or listener instead of returning it.
 */
public final class FanFeedClient {

    /**
     * These two wrappers have no lazy getter here and are never assigned in this class.
     */
    QuotaApi quotaApi;
    ResourceApi resourceApi;
    private CommentApi commentApi;
    private BlockApi blockApi;
    private PostApi postApi;
    private ReplyApi replyApi;
    private SuperstarApi superstarApi;

    /**
     * Created with the instance and configured in the constructor before any wrapper wraps it, so
     * every wrapper uses the same HTTP client and base path.
     */
    ApiClient apiClient = new ApiClient();

    /**
     * Requires SysApplication to be initialized, since the shared OkHttp client is read from its
     * instance.
     */
    FanFeedClient() {
        apiClient.setHttpClient(SysApplication.getInstance().getOkHttpClient());
        // With API URL U and deploy name D the base path is U/fanfeed_D/v1. A slash is inserted
        // before "fanfeed", so U should not end with one.
        String format = String.format("%1$s/fanfeed_%2$s/v1", Environment2.getApiUrl(), Environment2.getDeployName());
        apiClient.setBasePath(format);
    }

    /**
     * Built on first call and reused afterwards. The null check is not synchronized. The other
     * getters below follow the same pattern over the shared apiClient.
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
     * Authorization argument for each call. It is "Bearer " plus the membership access token, e.g.
     * "Bearer abc", or the literal "0" when the token is null or empty. It is read on every call,
     * so a request rebuilt after a session reload carries the new token.
     */
    static String getAuthorization() {
        String value;
        if (TextUtils.isEmpty(MembershipApiManager.getInstance().getMembershipApi().getAccessToken())) {
            value = "0";
        } else {
            value = String.format("Bearer %s", MembershipApiManager.getInstance().getMembershipApi().getAccessToken());
        }
        return String.valueOf(value);
    }

    /**
     * The callback is optional. When it is null, the result is dropped without notice.
     */
    static void notifySuccess(ApiCallback2 callback, Object result) {
        String str = "returnSuccess: ";
        new StringBuilder(str).append(result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Same null rule as notifySuccess. The error payload is passed on unchanged.
     */
    static void notifyError(ApiCallback2 callback, Object result) {
        if (callback != null) {
            callback.onError(result);
        }
    }

    /**
     * Returns the HTTP status from an ApiException. Any other throwable gives -1 and is logged
     * with its stack trace under tag "ApiFanFeed".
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
     * Returns true only for status 401, and then the callback is not called, so the caller can
     * reload the session and retry. For any other code, including -1, the callback gets the
     * response body and false is returned. A throwable that is not an ApiException reports null.
     */
    static boolean handleApiError(Throwable error, ApiCallback2 callback) {
        int errorCode = FanFeedClient.getErrorCode(error);
        int i = 401;
        if (errorCode != i) {
            Object object = error instanceof ApiException ? ((ApiException) error).getResponseBody() : null;
            FanFeedClient.notifyError(callback, object);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reloads the membership session, then passes its result to successConsumer or errorConsumer.
     * The retry consumers in this package re-issue their original request from accept. Passing one
     * as successConsumer therefore repeats the call after the reload.
     */
    final void registerCallbacks(ResultConsumer successConsumer, ResultConsumer errorConsumer) {
        MembershipApiManager instance = MembershipApiManager.getInstance();
        RegisterCallbacksCallback registerCallbacksCallback = new RegisterCallbacksCallback(this, successConsumer, errorConsumer);
        instance.loadSession(registerCallbacksCallback);
    }

    /**
     * Loads one page of posts into listener. If the server page is not empty but nothing survives
     * filtering, the next page is requested automatically; see PostListConsumer.
     */
    public final void getPosts(int start, int limit, ProfileListener listener) {
        String str = "getPost - start: ";
        str = str + start;
        str += ", limit: ";
        str = str + limit;
        new StringBuilder(str);
        // Every request method has this shape. An emitter makes the blocking API call, one
        // consumer takes the result and the other takes the failure. The failure side receives the
        // original arguments, enough to rebuild the same request.
        io.reactivex.c_2.a(new PostListEmitter(this, start, limit)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new PostListConsumer(this, start, listener, limit), new CreateCommentConsumer(this, start, limit, listener));
    }

    final void getPostById(long postId, ApiCallback2 callback) {
        io.reactivex.c_2.a(new CreatePostCallback(this, postId)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new DeleteCommentOnSubscribe(this, callback), new DeleteCommentErrorConsumer(this, callback, postId));
    }

    final void getPostStats(long postId, ApiCallback2 callback) {
        io.reactivex.c_2.a(new PostStatsEmitter(this, postId)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new FetchSuperstarListPerUser(this, callback), new GetResourcesEmitter(this, callback, postId));
    }

    public final void getSuperstars(ApiCallback2 callback) {
        io.reactivex.c_2.a(new SuperstarsEmitter(this)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new SuperstarsConsumer(this, callback), new ReplyErrorConsumer(this, callback));
    }

    final void getPostReactions(long postId, ApiCallback2 callback) {
        io.reactivex.c_2.a(new TrialQuotaOnSubscribe(this, postId)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new CreateCommentReplyConsumer(this, callback), new PostReactionsErrorConsumer(this, callback, postId));
    }

    public final void getQuota(ApiCallback2 callback) {
        io.reactivex.c_2.a(new GetCommentOnSubscribe(this)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new QuotaConsumer(this, callback), new BlockErrorConsumer(this, callback));
    }

    /**
     * superStarCount is passed as is. Nothing here checks that it is positive.
     */
    public final void boostSuperstar(long postId, long targetUserId, int superStarCount, ApiCallback2 callback) {
        String str = "boostSuperstar - postId: ";
        str = str + postId;
        str += ", targetUserId: ";
        str = str + targetUserId;
        str += ", superStarCount: ";
        str = str + superStarCount;
        new StringBuilder(str);
        io.reactivex.c_2.a(new BoostSuperstarEmitter(this, postId, targetUserId, superStarCount)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new CreateCommentOnSubscribe(this, postId, targetUserId, callback), new GetStorageRetryConsumer(this, callback, postId, targetUserId, superStarCount));
    }

    /**
     * This method does not dereference postIds or searchName. It only concatenates them into a
     * string and passes them on.
     */
    public final void searchSuperstars(List<Long> postIds, int rankCount, String searchName, ApiCallback2 callback) {
        String str2 = "getSuperstar - postIds: ";
        str2 = str2 + postIds;
        str2 += ", rankCount: ";
        str2 = str2 + rankCount;
        str2 += ", searchName: ";
        str2 = str2 + searchName;
        new StringBuilder(str2);
        io.reactivex.c_2.a(new ResetAuthRetryConsumer(this, postIds, rankCount, searchName)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new SearchSuperstarsConsumer(this, callback), new SearchSuperstarsErrorConsumer(this, callback, postIds, rankCount, searchName));
    }

    public final void getSuperstarsByNames(List<String> names, ApiCallback2 callback) {
        String str = "getSuperstar - data: ";
        str = str + names;
        new StringBuilder(str);
        io.reactivex.c_2.a(new ResultHandlerEmitter(this, names)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new ListAllRepliesOnSubscribe(this, callback), new SuperstarsByNamesErrorConsumer(this, callback, names));
    }

    final void blockPost(long postId, final String blockReason, final ApiCallback2 callback) {
        String str = "blockPost - postId: ";
        str = str + postId;
        str += ", blockReason: ";
        str = str + blockReason;
        new StringBuilder(str);
        io.reactivex.c_2.a(new BlockPostEmitter(this, postId, blockReason)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new GetAllRepliesRetryConsumer(this, callback), new DeleteResourceRetryConsumer(this, callback, postId, blockReason));
    }

    public final void blockComment(long postId, long commentId, String blockReason, ApiCallback2 callback) {
        String str = "blockComment - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", blockReason: ";
        str = str + blockReason;
        new StringBuilder(str);
        io.reactivex.c_2.a(new DeletePostRequest(this, postId, commentId, blockReason)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new GetPostRetryCallback(this, callback), new BlockCommentErrorConsumer(this, callback, postId, commentId, blockReason));
    }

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
        io.reactivex.c_2.a(new CreatePostOnSubscribe(this, postId, commentId, replyId, blockReason)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new ListTopicErrorConsumer(this, callback), new GetAllRepliesErrorConsumer(this, callback, postId, commentId, replyId, blockReason));
    }

    /**
     * Uses the same start/limit paging as getPosts, limited to one post's comments. Filtered-out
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
        io.reactivex.c_2.a(new CreateCommentReplyEmitter(this, postId, start, limit)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new DeleteCommentErrorCallback(this, callback), new HidePostRetryCallback(this, callback, postId, start, limit));
    }

    public final void createComment(long postId, FanFeedContentRequest contentRequest, ApiCallback2 callback) {
        String str = "createComment - postId: ";
        str = str + postId;
        str += ", contentRequest: ";
        str = str + contentRequest;
        new StringBuilder(str);
        io.reactivex.c_2.a(new CreateCommentEmitter(this, postId, contentRequest)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new GetAllCommentErrorCallback(this, callback), new ListCommentConsumer(this, callback, postId, contentRequest));
    }

    public final void deleteComment(long postId, long commentId, ApiCallback2 callback) {
        String str = "deleteComment -  postId: ";
        str = str + postId;
        str += ",commentId: ";
        str = str + commentId;
        new StringBuilder(str);
        io.reactivex.c_2.a(new ListCommentsEmitter(this, postId, commentId)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new CreateCommentTrialCall(this, callback), new GetCommentRetryCallback(this, callback, postId));
    }

    public final void getComment(long postId, long commentId, ApiCallback2 callback) {
        String str = "getComment - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        new StringBuilder(str);
        io.reactivex.c_2.a(new CreateCommentReplyErrorConsumer(this, postId, commentId)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new TrialQuotaCall(this, callback), new MajorErrorConsumer(this, callback, postId, commentId));
    }

    /**
     * Paged like getComments, limited to one comment's replies.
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
        io.reactivex.c_2.a(new CreateCommentTrialConsumer(this, postId, commentId, start, limit)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new RepliesConsumer(this, callback), new FetchHiddenPosts(this, callback, postId, commentId, start, limit));
    }

    public final void createReply(long postId, long commentId, FanFeedContentRequest contentRequest, ApiCallback2 callback) {
        String str = "createReply - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", contentRequest: ";
        str = str + contentRequest;
        new StringBuilder(str);
        io.reactivex.c_2.a(new CreateReplyEmitter(this, postId, commentId, contentRequest)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new CreateReplyConsumer(this, callback), new ResetAuthErrorConsumer(this, callback, postId, commentId, contentRequest));
    }

    public final void deleteReply(long postId, long commentId, long replyId, ApiCallback2 callback) {
        String str = "deleteReply - postId: ";
        str = str + postId;
        str += ", commentId: ";
        str = str + commentId;
        str += ", replyId: ";
        str = str + replyId;
        new StringBuilder(str);
        io.reactivex.c_2.a(new DeleteReplyEmitter(this, postId, commentId, replyId)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new ResourceErrorConsumer(this, callback), new DeleteCommentSuccessCall(this, callback, postId, commentId, replyId));
    }

    public final void getStorageQuota(ApiCallback2 callback) {
        io.reactivex.c_2.a(new StorageQuotaEmitter(this)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new DeleteResourceErrorConsumer(this, callback), new GetCommentsErrorCallback(this, callback));
    }

    /**
     * type and format go only to the emitter and the failure consumer. No values are checked here.
     */
    public final void getResourceStorage(int type, String format, ApiCallback2 callback) {
        String str = "getResourceStorage - type: ";
        str += type;
        str += ", format: ";
        str += format;
        new StringBuilder(str);
        io.reactivex.c_2.a(new ResourceErrorEmitter(this, type, format)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new GetCommentResponseHandler(this, callback), new GetResourcesFormatCall(this, callback, type, format));
    }

    public final void createPost(FanFeedContentRequest contentRequest, ApiCallback2 callback) {
        String str = "createPost - FanFeedContentRequest: ";
        str = str + contentRequest;
        new StringBuilder(str);
        io.reactivex.c_2.a(new CreatePostEmitter(this, contentRequest)).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .a(new GetCommentErrorCallback(this, callback), new CreateCommentErrorConsumer(this, callback, contentRequest));
    }
}
