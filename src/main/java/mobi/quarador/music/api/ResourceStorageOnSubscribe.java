package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.ResourceApi;

import mobi.quarador.music.standard.application.SysApplication;

final class ResourceStorageOnSubscribe implements e_2 {
    private final FanFeedClient api;
    private final int resourceType;
    private final String resourceKey;

    ResourceStorageOnSubscribe(FanFeedClient api, int resourceType, String resourceKey) {
        this.api = api;
        this.resourceType = resourceType;
        this.resourceKey = resourceKey;
    }

    @Override
    public void a(io.reactivex.d_2 emitter) throws ApiException {
        // ResourceApi is built from apiClient on the first subscription and reused afterwards.
        if (api.resourceApi == null) {
            api.resourceApi = new ResourceApi(api.apiClient);
        }
        // resourceType and resourceKey pass through unchanged. An ApiException leaves a before
        // anything is emitted.
        emitter.a(api.resourceApi.getResourceStorage(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, resourceType, resourceKey));
        emitter.t_();
    }
}
