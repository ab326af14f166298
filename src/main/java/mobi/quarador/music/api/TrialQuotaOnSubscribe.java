package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.QuotaApi;

final class TrialQuotaOnSubscribe implements e_2 {
    private final FanFeedClient api;

    TrialQuotaOnSubscribe(FanFeedClient api) {
        this.api = api;
    }

    @Override
    public void a(io.reactivex.d_2 emitter) throws ApiException {
        // QuotaApi is created on the first subscription and kept on the client for later ones.
        if (api.quotaApi == null) {
            api.quotaApi = new QuotaApi(api.apiClient);
        }
        // Only the authorization is sent here, with no package name.
        emitter.a(api.quotaApi.getTrialQuota(FanFeedClient.getAuthorization()));
        emitter.t_();
    }
}
