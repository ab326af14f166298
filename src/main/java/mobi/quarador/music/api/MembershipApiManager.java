/*
 * Hands out one process-wide instance that creates each backend client on first use and passes the
 * screens' requests to them, with list calls fixed at a page size of 20. Opening a session goes
 * through openSession. The blocking call runs on the Rx io scheduler, and its result comes back on
 * the main thread. There the ticket is stored, the login is saved and the feed and inbox clients
 * are refreshed, all before the callback runs. The sign-in helpers feed a social token into that
 * same path and report the outcome through EventBus events rather than a callback. The
 * MembershipApi ticket is the shared state that getToken, getRawToken and isGuestToken read.
 */
package mobi.quarador.music.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.swagger.client.ApiException;
import io.swagger.client.membership.model.MemberAppProfilePreference;
import io.swagger.client.membership.model.ServiceTicket;
import io.swagger.client.membership.model.UpdateMemberMe;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.PlaybackStateEvent;
import mobi.quarador.music.standard.util.account.AccountFlags;

/**
 * Entry point of the app's own backend: holds the membership session and the feed, fan feed,
 * inbox and membership clients, and offers the calls the screens make on them. Results arrive
 * on the main thread through ApiCallback2.
 */
public final class MembershipApiManager {
    /**
     * Created on the first getInstance call; because that method is synchronized, two threads
     * cannot each build an instance.
     */
    private static MembershipApiManager instance;
    /**
     * Used as the limit for every paged feed, fan feed and inbox call here; getPostById and
     * getComments(postId, callback) pass it as both of their limits.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Each of these fields stays null until its synchronized getter first runs. refreshClients
     * reads feedApi and inboxApi directly, so it only refreshes the clients that already exist.
     */
    private MembershipApi membershipApi;
    private MembershipClient membershipClient;
    private FanFeedClient fanFeedClient;
    private FeedApi feedApi;
    private InboxApiClient inboxApi;

    private MembershipApiManager() {
    }

    public static synchronized MembershipApiManager getInstance() {
        if (instance == null) {
            instance = new MembershipApiManager();
        }
        return instance;
    }

    public synchronized MembershipApi getMembershipApi() {
        if (membershipApi == null) {
            membershipApi = new MembershipApi();
        }
        return membershipApi;
    }

    public MembershipApi getAccountSession() {
        return getMembershipApi();
    }

    public synchronized MembershipClient getMembershipClient() {
        if (membershipClient == null) {
            membershipClient = new MembershipClient();
        }
        return membershipClient;
    }

    public synchronized FanFeedClient getFanApi() {
        if (fanFeedClient == null) {
            fanFeedClient = new FanFeedClient();
        }
        return fanFeedClient;
    }

    public FanFeedClient getFanFeedApi() {
        return getFanApi();
    }

    public synchronized FeedApi getFeedApi() {
        if (feedApi == null) {
            feedApi = new FeedApi();
        }
        return feedApi;
    }

    public synchronized InboxApiClient getInboxApi() {
        if (inboxApi == null) {
            inboxApi = new InboxApiClient();
        }
        return inboxApi;
    }

    /* session */

    /**
     * The ticket of a signed-in member; null for a guest or before a session is open.
     */
    public String getToken() {
        // A guest ticket gives null here, while getRawToken would still return it.
        return isGuestToken() ? null : getMembershipApi().getAccessToken();
    }

    /**
     * The current ticket, guest or member.
     */
    public String getRawToken() {
        return getMembershipApi().getAccessToken();
    }

    public boolean isGuestToken() {
        ServiceTicket ticket = getMembershipApi().getTicket();
        // Counts as a guest when there is no ticket, when its string is null or empty, or when the
        // guest flag is TRUE. A null guest flag with a non-empty ticket counts as a member.
        return ticket == null || TextUtils.isEmpty(ticket.getServiceTicket()) || Boolean.TRUE.equals(ticket.getGuest());
    }

    /**
     * The app id the backend knows the app by: the last segment of the package name.
     */
    public String getConvertPackageName() {
        String packageName = getPackageName();
        // lastIndexOf gives -1 when there is no dot, so the +1 turns it into 0 and the whole name
        // comes back. For example, "mobi.quarador.music" gives "music".
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public String getPackageName() {
        return SysApplication.getInstance().getPackageName();
    }

    public String getAppPackageName() {
        return getPackageName();
    }

    /**
     * Opens a session the way the member last signed in (a guest session when never), and hands
     * the ServiceTicket to the callback.
     */
    public void loadSession(ApiCallback2 callback) {
        MembershipApi session = getMembershipApi();
        // An empty saved type is treated as null, which loginTypeName maps to "GUEST". The saved
        // social token is then left out rather than sent with a guest session.
        String loginType = TextUtils.isEmpty(session.lastLoginType) ? null : session.lastLoginType;
        openSession(loginType, loginType == null ? null : session.socialToken, callback);
    }

    private void openSession(final String loginType, final String token, final ApiCallback2 callback) {
        final MembershipClient client = getMembershipClient();
        // ApiCallObservable wraps the blocking call. sneakyThrow lets the checked ApiException
        // leave the lambda, so it can surface as the call's failure.
        io.reactivex.Observable.create(new ApiCallObservable(() -> {
            try {
                return client.openSession(loginTypeName(loginType), token);
            } catch (ApiException e) {
                throw sneakyThrow(e);
            }
        })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The ticket is stored before refreshClients, and both happen before the
                    // callback, so the refreshed clients and the callback see the new session.
                    getMembershipApi().setTicket((ServiceTicket) result);
                    // Stores the type and token this session was opened with. On error, this step
                    // and setTicket are both skipped, so the previous session and saved login stay
                    // as they were.
                    getMembershipApi().saveLogin(loginType, token);
                    refreshClients();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onError(error);
                    }
                });
    }

    /**
     * A null or unrecognised type falls through to "GUEST". Because equals is called on the
     * constants, a null argument is fine.
     */
    private static String loginTypeName(String loginType) {
        if (LogoutType.TYPE_FACEBOOK.equals(loginType)) {
            return "FACEBOOK";
        } else if (LogoutType.TYPE_GOOGLE.equals(loginType)) {
            return "GOOGLE";
        } else if (LogoutType.TYPE_PHONE.equals(loginType)) {
            return "PHONE";
        }
        return "GUEST";
    }

    // The feed and inbox clients keep the ticket as API key, so they take the new one.
    private synchronized void refreshClients() {
        if (feedApi != null) {
            feedApi.refreshApiKey();
        }
        if (inboxApi != null) {
            inboxApi.updateApiKey();
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e), and
        // nothing is ever returned.
        throw (T) thrown;
    }

    /**
     * Signs in with a social token. Success completes the login on the foreground activity and
     * posts PlaybackStateEvent(true); failure posts AccountFlags with flagOne (login failed).
     */
    private void signIn(String loginType, String token) {
        // A null or empty token fails at once without a network call, posting the same event as a
        // failed session open.
        if (TextUtils.isEmpty(token)) {
            postLoginFailed();
            return;
        }
        openSession(loginType, token, new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                ServiceTicket ticket = (ServiceTicket) result;
                // The ticket is kept on the application and then passed, with the activity held by
                // MembershipApi, to handleLoginSuccess.
                SysApplication.getInstance().serviceTicket = ticket;
                SysApplication.getInstance().handleLoginSuccess(ticket, getMembershipApi().activity);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackStateEvent(true));
            }

            @Override
            public void onError(Object error) {
                postLoginFailed();
            }
        });
    }

    private static void postLoginFailed() {
        AccountFlags flags = new AccountFlags();
        // flagOne marks the failure; every other flag keeps its default.
        flags.flagOne = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(flags);
    }

    public void signInWithGoogle(GoogleSignInResult result) {
        // A null result, an unsuccessful result or a missing account each give a null token, which
        // signIn reports as a failed login.
        signIn(LogoutType.TYPE_GOOGLE, result != null && result.isSuccess() && result.getSignInAccount() != null
                ? result.getSignInAccount().getIdToken() : null);
    }

    public void handleGoogleSignInResult(GoogleSignInResult result) {
        signInWithGoogle(result);
    }

    public void signInWithFacebook(SocialUserInfo userInfo) {
        signIn(LogoutType.TYPE_FACEBOOK, userInfo == null ? null : userInfo.token);
    }

    public void signInWithPhone(com.facebook.accountkit.AccessToken accessToken) {
        signIn(LogoutType.TYPE_PHONE, accessToken == null ? null : accessToken.getToken());
    }

    /**
     * Forgets the sign-in and opens a guest session in its place.
     */
    public void logout(ApiCallback2 callback) {
        // The login is cleared before the guest session opens, so it stays forgotten even if that
        // open fails. On success, openSession saves null again.
        getMembershipApi().saveLogin(null, null);
        openSession(null, null, callback);
    }

    /* member preferences and profile */

    public void getCounter(String preferenceKey, ApiCallback2 callback) {
        getMembershipClient().getPreference(preferenceKey, callback);
    }

    public void updateUserIcon(String preferenceKey, ApiCallback2 callback) {
        getMembershipClient().getPreference(preferenceKey, callback);
    }

    public void updateProfilePreferences(List<MemberAppProfilePreference> preferences, ApiCallback2 callback) {
        getMembershipClient().updatePreferences(preferences, callback);
    }

    /**
     * Makes the uploaded image the member's icon; either outcome posts AccountFlags, flagThree
     * set on success.
     */
    public void updateUserIcon(String uploadLink, Activity activity) {
        UpdateMemberMe updateMemberMe = new UpdateMemberMe();
        // Only the icon URL is set on the update body.
        updateMemberMe.setIconUrl(uploadLink);
        getMembershipApi().updateMemberMe(updateMemberMe, new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                AccountFlags flags = new AccountFlags();
                flags.flagThree = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(flags);
            }

            @Override
            public void onError(Object error) {
                // Every flag stays at its default here, which sets failure apart from the
                // flagThree success event.
                org.greenrobot.eventbus.EventBus.getDefault().post(new AccountFlags());
            }
        });
    }

    /* feed */

    public void getPosts(int offset, int limit, ApiCallback2 callback) {
        getFeedApi().getPosts(offset, limit, callback);
    }

    public void getFeedPosts(int offset, int limit, ApiCallback2 callback) {
        getFeedApi().getPosts(offset, limit, callback);
    }

    public void getPost(long postId, ApiCallback2 callback) {
        getFeedApi().getPost(postId, callback);
    }

    public void fetchPost(long postId, ApiCallback2 callback) {
        getFeedApi().getPost(postId, callback);
    }

    /**
     * The first page of comments and of star users' comments, as a map under "comments" and
     * "starUsers".
     */
    public void getPostById(long postId, ApiCallback2 callback) {
        // Offset 0 with PAGE_SIZE for both limits asks for up to 20 comments and 20 star users'
        // comments.
        getFeedApi().getStarUserCommentsWithLimits(postId, 0, PAGE_SIZE, PAGE_SIZE, callback);
    }

    public void getComments(long postId, ApiCallback2 callback) {
        getFeedApi().getStarUserCommentsWithLimits(postId, 0, PAGE_SIZE, PAGE_SIZE, callback);
    }

    public void getMoreComments(long postId, int offset, ApiCallback2 callback) {
        // The offset is passed through as given, so a second page of 20 starts at offset 20.
        getFeedApi().getComments(postId, offset, PAGE_SIZE, false, callback);
    }

    public void fetchComments(long postId, int offset, ApiCallback2 callback) {
        getFeedApi().getComments(postId, offset, PAGE_SIZE, false, callback);
    }

    public void loadPost(long postId, int offset, ApiCallback2 callback) {
        getFeedApi().getComments(postId, offset, PAGE_SIZE, false, callback);
    }

    public void getReplies(long postId, long commentId, int offset, ApiCallback2 callback) {
        getFeedApi().getReplies(postId, commentId, offset, PAGE_SIZE, callback);
    }

    public void getCommentDetail(long postId, long commentId, int offset, ApiCallback2 callback) {
        getFeedApi().getReplies(postId, commentId, offset, PAGE_SIZE, callback);
    }

    /**
     * The current member's boosts on the post.
     */
    public void getBoosts(long postId, ApiCallback2 callback) {
        // Wraps the single id in a one-element list for the batch lookup.
        getFeedApi().getPostsByIds(Collections.singletonList(postId), callback);
    }

    public void getStarUsersByPostId(long postId, int limit, ApiCallback2 callback) {
        // Always starts at offset 0 and uses the caller's limit.
        getFeedApi().getStarUsers(postId, 0, limit, callback);
    }

    /* fan feed */

    public void loadFanFeedPost(long postId, ApiCallback2 callback) {
        getFanApi().getPostById(postId, callback);
    }

    public void getComments(long postId, int offset, ApiCallback2 callback) {
        getFanApi().getComments(postId, offset, PAGE_SIZE, callback);
    }

    public void loadReplyPage(long postId, long commentId, int offset, ApiCallback2 callback) {
        getFanApi().getReplies(postId, commentId, offset, PAGE_SIZE, callback);
    }

    public void fetchSuperstars(List<Long> postIds, int rankCount, ApiCallback2 callback) {
        getFanApi().searchSuperstarBar(postIds, rankCount, null, callback);
    }

    public void fetchSuperstarBar(List<Long> postIds, int rankCount, ApiCallback2 callback) {
        getFanApi().searchSuperstarBar(postIds, rankCount, null, callback);
    }

    public void loadSuperstars(List<Long> postIds, int rankCount, ApiCallback2 callback) {
        getFanApi().searchSuperstarBar(postIds, rankCount, null, callback);
    }

    /**
     * The given user's superstar bar on each post, keyed "postId-userId" in quotes.
     */
    public void getSuperstarBar(List<Long> postIds, long userId, ApiCallback2 callback) {
        List<String> keys = new ArrayList<>();
        for (Long postId : postIds) {
            // For postIds [5, 7] and userId 42, the keys are "5-42" and "7-42", each with the
            // surrounding double quotes as part of the string. An empty postIds sends an empty key
            // list.
            keys.add("\"" + postId + "-" + userId + "\"");
        }
        getFanApi().getSuperstarBar(keys, callback);
    }

    public void reportPost(long postId, String reason, ApiCallback2 callback) {
        getFanApi().blockPost(postId, reason, callback);
    }

    public void deletePost(long postId, ApiCallback2 callback) {
        getFanApi().getPostStats(postId, callback);
    }

    public void hidePost(long postId, ApiCallback2 callback) {
        getFanApi().getPostReactions(postId, callback);
    }

    /* inbox */

    public void getInboxMessages(int offset, ApiCallback2 callback) {
        // One page of activity messages starting at the given offset.
        getInboxApi().getActivityMessages(offset, PAGE_SIZE, callback);
    }

    public void getBoostMessages(int offset, ApiCallback2 callback) {
        getInboxApi().getBoostMessages(offset, PAGE_SIZE, callback);
    }
}
