/*
 * Fetches the trial quota when the Observable is subscribed. It emits the result once and
 * completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.QuotaApi;

final class TrialQuotaOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;

    TrialQuotaOnSubscribe(FanFeedClient api) {
        this.api = api;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // The QuotaApi is created from api.apiClient on the first subscription that finds none,
        // then kept on the client for reuse.
        if (api.quotaApi == null) {
            api.quotaApi = new QuotaApi(api.apiClient);
        }
        // Unlike the other calls, this one sends only the authorization, with no package name.
        emitter.onNext(api.quotaApi.getTrialQuota(FanFeedClient.getAuthorization()));
        emitter.onComplete();
    }
}
