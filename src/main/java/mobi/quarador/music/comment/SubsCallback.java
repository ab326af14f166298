/*
 * Handles the subscription sync reply: on success it either completes the listener directly or,
 * when resync is set, first refreshes the user profile through SubsRefreshListener. Network
 * failures and HTTP errors are only logged, so listener is never called in those cases.
 */
package mobi.quarador.music.comment;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import mobi.quarador.music.callback.Completion;

final class SubsCallback implements Callback {
    final String url;
    final boolean resync;
    final String account;
    /**
     * May be null; both places that call onComplete on it check first.
     */
    final Completion listener;

    SubsCallback(String url, boolean resync, String account, Completion listener) {
        this.url = url;
        this.resync = resync;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Request rq, IOException e) {
        Log.e("ServerAPI", "accessServerError - url: " + url + " \n " + "onFailure: " + e);
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            // Returning after the profile fetch keeps listener from completing twice;
            // SubsRefreshListener completes it once the profile succeeds.
            if ( resync ) {
                try {
                    ServerApi.fetchUserProfile(account, new SubsRefreshListener(this));
                } catch (Exception e) {
                    Log.e("ServerAPI", "doSubs - onResponse - Exception: " + e);
                }
                return;
            }
            if ( listener != null ) listener.onComplete();
        } else {
            Log.e("ServerAPI", "doSubs - onResponse not successful: " + response);
        }
    }
}
