/*
 * Reacts to a failed storage lookup; the value must be a Throwable. When handleApiError returns
 * true, it registers a ResourceStorageRetryAction, which calls getUploadLink again with the same
 * type, key and callback, paired with a ResourceStorageErrorAction, which reports through
 * notifyError.
 */
package mobi.quarador.music.api;

final class ResourceStorageRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final int resourceType;
    private final String resourceKey;

    ResourceStorageRetryConsumer(FanFeedClient api, ApiCallback2 callback, int resourceType, String resourceKey) {
        this.api = api;
        this.callback = callback;
        this.resourceType = resourceType;
        this.resourceKey = resourceKey;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            api.registerCallbacks(
                    new ResourceStorageRetryAction(api, resourceType, resourceKey, callback),
                    new ResourceStorageErrorAction(api, callback));
        }
    }
}
