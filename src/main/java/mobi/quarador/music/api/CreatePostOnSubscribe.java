package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Creates a post from the stored request, sending the current authorization and package name. An
 * ApiException skips both emitter calls.
 */
final class CreatePostOnSubscribe implements e_2 {
    private final FanFeedClient api;
    private final FanFeedContentRequest request;

    CreatePostOnSubscribe(FanFeedClient api, FanFeedContentRequest request) {
        this.api = api;
        this.request = request;
    }

    @Override
    public void a(io.reactivex.d_2 emitter) throws ApiException {
        emitter.a(api.getPostApi().createPost(
                FanFeedClient.getAuthorization(),
                SysApplication.shortPackageName,
                request));
        emitter.t_();
    }
}
