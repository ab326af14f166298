/*
 * Ignores the value it receives and calls getUploadLink on the client with the stored
 * resourceType, resourceKey and callback, so the same lookup runs again.
 */
package mobi.quarador.music.api;

final class ResourceStorageRetryAction implements ResultConsumer {
    private final FanFeedClient api;
    private final int resourceType;
    private final String resourceKey;
    private final ApiCallback2 callback;

    ResourceStorageRetryAction(FanFeedClient api, int resourceType, String resourceKey, ApiCallback2 callback) {
        this.api = api;
        this.resourceType = resourceType;
        this.resourceKey = resourceKey;
        this.callback = callback;
    }

    @Override
    public void accept(Object quota) {
        api.getUploadLink(resourceType, resourceKey, callback);
    }
}
