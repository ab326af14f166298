package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

final class PostListEmitter implements e_2 {
    private final FanFeedClient client;
    private final int start;
    private final int limit;

    @Override
    public final void a(io.reactivex.d_2 emitter) throws ApiException {
        List result = client.getPostApi().listPosts(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, start, limit, null);
        emitter.a(result);
        emitter.t_();
    }

    PostListEmitter(FanFeedClient client, int start, int limit) {
        this.client = client;
        this.start = start;
        this.limit = limit;
    }
}
