package mobi.quarador.music.comment;

import com.squareup.okhttp.al;
import com.squareup.okhttp.ao;
import com.squareup.okhttp.l;

import java.io.IOException;

final class AvatarUploadLinkCallback implements l {
    final ResultCallback callback;
    final String account;

    AvatarUploadLinkCallback(ResultCallback callback, String account) {
        this.callback = callback;
        this.account = account;
    }

    @Override
    public final void onFailure(al rq, IOException e) {
        new StringBuilder().append("getAvatarUploadLink.onFailure request: ").append(rq);
        callback.onFailure("Timeout");
    }

    @Override
    public final void onResponse(ao response) {
        try {
            if ( !response.b() ) {
                callback.onFailure("HTTP " + response.c);
                new StringBuilder().append("getAvatarUploadLink onFail response.code(): ").append(response.c);
                ServerApi.uploadAvatarLink(account, callback);
                return;
            }

            String content = response.g.string();
            callback.onSuccess(content);

        } catch (Exception e) {
            new StringBuilder().append("getAvatarUploadLink Exception ex: ").append(e);
            callback.onFailure("Response Exception");
        }
    }
}
