/*
 * Handles a failed inbox call on the main thread. An error other than HTTP 401 goes straight to
 * the caller's onError. A 401 instead triggers a session reload through MembershipApiManager; if
 * that succeeds, the api key is refreshed and the original request is repeated through next.
 * Either way a PlaybackStateEvent is posted on the EventBus, carrying whether the reload worked.
 */
package mobi.quarador.music.api;

import android.util.Log;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.event.PlaybackStateEvent;

final class ApiErrorHandler implements io.reactivex.functions.Consumer {
    private final InboxApiClient inbox;
    private final ApiCallback2 callback;
    private final ResultConsumer next;

    ApiErrorHandler(InboxApiClient inboxApiClient, ApiCallback2 apiCallback2, ResultConsumer resultConsumer) {
        this.inbox = inboxApiClient;
        this.callback = apiCallback2;
        this.next = resultConsumer;
    }

    @Override
    public final void accept(final Object object) {
        final InboxApiClient inbox = this.inbox;
        ApiCallback2 callback = this.callback;
        final ResultConsumer next = this.next;
        Throwable error = (Throwable) object;
        ApiException apiException;
        int code;
        if (error instanceof ApiException) {
            apiException = (ApiException) error;
            code = apiException.getCode();
            new StringBuilder("getErrorCode - error code: ").append(code).append(", msg: ").append(apiException.getMessage()).append(", responseBody: ").append(apiException.getResponseBody());
        } else {
            Log.e("ApiInbox", "getErrorCode: ", error);
            apiException = null;
            // Failures that are not an ApiException get code -1 and a null ApiException, so they
            // count as reportable and the callback's onError receives null rather than the
            // throwable.
            code = -1;
        }
        boolean reportable = code != 401;
        if (reportable) {
            InboxApiClient.notifyError(callback, apiException);
        }
        // On 401 the session is reloaded and the request retried with the new key.
        if (!reportable) {
            final NullErrorCallback nullErrorCallback = new NullErrorCallback(inbox, callback);
            MembershipApiManager.getInstance().loadSession(new ApiCallback2() {
                @Override
                public final void onSuccess(final Object object) {
                    // Must run before next.accept, because the repeated request is sent with the
                    // token installed here; without it the retry would carry the old key and could
                    // fail with 401 again.
                    inbox.updateApiKey();
                    if (next != null) {
                        next.accept(object);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackStateEvent(true));
                }

                @Override
                public final void onError(final Object object) {
                    // nullErrorCallback is always constructed above, so a failed reload always
                    // reaches the original callback's onError with the reload's error object.
                    if (nullErrorCallback != null) {
                        nullErrorCallback.accept(object);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackStateEvent(false));
                }
            });
        }
    }
}
