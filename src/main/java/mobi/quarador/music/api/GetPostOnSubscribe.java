package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Fetches one post by postId, sending the current authorization and the short package name.
 */
final class GetPostOnSubscribe implements e_2 {
    private final FanFeedClient api;
    private final long postId;

    GetPostOnSubscribe(FanFeedClient api, long postId) {
        this.api = api;
        this.postId = postId;
    }

    @Override
    public void a(io.reactivex.d_2 emitter) throws ApiException {
        emitter.a(api.getPostApi().getPost(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, postId));
        emitter.t_();
    }
}
