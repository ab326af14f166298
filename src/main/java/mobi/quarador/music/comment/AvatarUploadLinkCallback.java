/*
 * Reports the result of the avatar upload-link request straight to a ResultCallback on the thread
 * OkHttp calls it on: the raw body string on success, or a short reason ("Timeout", "HTTP <code>",
 * "Response Exception") otherwise.
 */
package mobi.quarador.music.comment;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

final class AvatarUploadLinkCallback implements Callback {
    final ResultCallback callback;
    /**
     * Holds the value ServerApi passes as parameter; nothing here reads it.
     */
    final String account;

    AvatarUploadLinkCallback(ResultCallback callback, String account) {
        this.callback = callback;
        this.account = account;
    }

    @Override
    public final void onFailure(Request rq, IOException e) {
        new StringBuilder().append("getAvatarUploadLink.onFailure request: ").append(rq);
        callback.onFailure("Timeout");
    }

    @Override
    public final void onResponse(Response response) {
        try {
            if ( !response.isSuccessful() ) {
                callback.onFailure("HTTP " + response.code());
                new StringBuilder().append("getAvatarUploadLink onFail response.code(): ").append(response.code());
                return;
            }

            String content = response.body().string();
            callback.onSuccess(content);

        } catch (Exception e) {
            // This also catches an exception thrown by callback.onSuccess, which is then followed
            // by onFailure.
            new StringBuilder().append("getAvatarUploadLink Exception ex: ").append(e);
            callback.onFailure("Response Exception");
        }
    }
}
