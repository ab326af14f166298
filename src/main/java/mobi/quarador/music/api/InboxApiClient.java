/*
 * Wraps the generated inbox client for the app. The constructor configures one ApiClient with the
 * shared OkHttp client, the inbox base path, a Bearer token and device headers. execute runs each
 * blocking request on an RxJava I/O thread and delivers the outcome on the Android main thread to
 * SuccessHandler or ApiErrorHandler. Each public request pairs a fetch task, which does the call,
 * with an action task that repeats the whole request after a 401 and a session reload.
 */
package mobi.quarador.music.api;

import android.text.TextUtils;

import io.swagger.client.ApiClient;
import io.swagger.client.inbox.api.InboxMessageApi;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;

public final class InboxApiClient {
    private InboxMessageApi messageApi;
    private ApiClient apiClient = new ApiClient();

    InboxApiClient() {
        this.apiClient.setHttpClient(SysApplication.getInstance().getOkHttpClient());
        // The base path is the environment's API URL followed by /inbox/v1; an API URL X gives
        // X/inbox/v1.
        this.apiClient.setBasePath(String.format("%s/inbox/v1", new Object[]{Environment2.getApiUrl()}));
        // Called before the device headers are added, so the client carries a key from the first
        // request on.
        updateApiKey();
        this.apiClient.addDefaultHeader("ESCAPEX-DEVICE-TYPE", "ANDROID");
        SysApplication.getInstance();
        this.apiClient.addDefaultHeader("ESCAPEX-DEVICE-MODEL", SysApplication.getDeviceName());
        this.apiClient.addDefaultHeader("ESCAPEX-DEVICE-APP-VERSION", "1.9271.0001");
    }

    /**
     * Reads the current access token from the membership API and installs it with the Bearer
     * prefix. A null or empty token is replaced by "0", so a key is always set. ApiErrorHandler
     * calls this after a session reload so the repeated request uses the new token.
     */
    final void updateApiKey() {
        if (this.apiClient != null) {
            String token = MembershipApiManager.getInstance().getMembershipApi().getAccessToken();
            this.apiClient.setApiKeyPrefix("Bearer");
            ApiClient apiClient = this.apiClient;
            if (TextUtils.isEmpty(token)) {
                token = "0";
            }
            apiClient.setApiKey(token);
        }
    }

    /**
     * Created lazily on first use and reused afterwards. It is built on the same apiClient, so
     * tokens set later by updateApiKey apply to it.
     */
    final InboxMessageApi getMessageApi() {
        if (this.messageApi == null) {
            this.messageApi = new InboxMessageApi(this.apiClient);
        }
        return this.messageApi;
    }

    /**
     * Does nothing when no callback was supplied; otherwise error may be null, for example when
     * the failure was not an ApiException.
     */
    static void notifyError(ApiCallback2 apiCallback2, Object error) {
        if (apiCallback2 != null) {
            apiCallback2.onError(error);
        }
    }

    // Runs the call off the main thread and delivers the result on the main thread.
    private void execute(ApiCallback2 apiCallback2, ThrowingSupplier throwingSupplier, ResultConsumer resultConsumer) {
        // Each call builds a fresh Observable. resultConsumer is not used on success;
        // ApiErrorHandler only invokes it after a 401 and a successful reload.
        io.reactivex.Observable.create(new ApiCallObservable(throwingSupplier)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SuccessHandler(this, apiCallback2), new ApiErrorHandler(this, apiCallback2, resultConsumer));
    }

    final void getActivityMessages(int startIndex, int limit, ApiCallback2 apiCallback2) {
        new StringBuilder("getMessages - startIndex: ").append(startIndex).append(", limit: ").append(limit);
        // startIndex is passed where the fetch task expects its page argument, and the same values
        // go to the retry task so a repeat asks for the same slice.
        execute(apiCallback2, new ActivityMessagesFetchTask(this, startIndex, limit), new ActivityMessagesActionTask(this, startIndex, limit, apiCallback2));
    }

    final void getBoostMessages(int startIndex, int limit, ApiCallback2 apiCallback2) {
        new StringBuilder("getMessages - startIndex: ").append(startIndex).append(", limit: ").append(limit);
        execute(apiCallback2, new BoostMessagesFetchTask(this, startIndex, limit), new BoostMessagesActionTask(this, startIndex, limit, apiCallback2));
    }

    public final void markMessageRead(long messageId, ApiCallback2 apiCallback2) {
        // On a 401 the MessageReadActionTask calls this same method again, so a repeated 401 leads
        // to another session reload and another attempt.
        execute(apiCallback2, new MarkMessageReadFetchTask(this, messageId), new MessageReadActionTask(this, messageId, apiCallback2));
    }
}
