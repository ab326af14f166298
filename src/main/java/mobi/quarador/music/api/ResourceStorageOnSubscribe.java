/*
 * Looks up resource storage for a type and key when the Observable is subscribed. It emits the
 * getResourceStorage result once and then completes. The ResourceApi it uses lives on the shared
 * client.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.ResourceApi;

import mobi.quarador.music.standard.application.SysApplication;

final class ResourceStorageOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final int resourceType;
    private final String resourceKey;

    ResourceStorageOnSubscribe(FanFeedClient api, int resourceType, String resourceKey) {
        this.api = api;
        this.resourceType = resourceType;
        this.resourceKey = resourceKey;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // The first subscription that finds no ResourceApi on the client builds one from
        // api.apiClient and stores it there. Later subscriptions on the same client reuse that
        // instance.
        if (api.resourceApi == null) {
            api.resourceApi = new ResourceApi(api.apiClient);
        }
        // resourceType and resourceKey pass through unchanged. An ApiException leaves subscribe before
        // anything is emitted.
        emitter.onNext(api.resourceApi.getResourceStorage(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, resourceType, resourceKey));
        emitter.onComplete();
    }
}
