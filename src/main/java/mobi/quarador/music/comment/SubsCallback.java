package mobi.quarador.music.comment;

import android.util.Log;

import com.squareup.okhttp.al;
import com.squareup.okhttp.ao;
import com.squareup.okhttp.l;

import java.io.IOException;

import mobi.quarador.music.callback.Completion;

final class SubsCallback implements l {
    final String url;
    final boolean resync;
    final String account;
    final Completion listener;

    SubsCallback(String url, boolean resync, String account, Completion listener) {
        this.url = url;
        this.resync = resync;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public final void onFailure(al rq, IOException e) {
        Log.e("ServerAPI", "accessServerError - url: " + url + " \n " + "onFailure: " + e);
    }

    @Override
    public final void onResponse(ao response) {
        if (response.b()) {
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
