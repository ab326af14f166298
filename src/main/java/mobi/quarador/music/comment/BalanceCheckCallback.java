/*
 * Processes the balance query reply: it decrypts the body, pulls a number out of a trailing
 * bracket and stores it through SysApplication.saveHearts. Whether the save succeeded is then
 * posted to the main looper as a ResultDispatchRunnable, which maps it onto the StateCallback.
 * Network errors, HTTP errors, empty bodies, unmatched text and exceptions are only logged, so the
 * callback is never told about them.
 */
package mobi.quarador.music.comment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.callback.StateCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

final class BalanceCheckCallback implements Callback {
    final String url;
    final StateCallback callback;

    BalanceCheckCallback(String url, StateCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Request rq, IOException e) {
        Log.e("ServerAPI", "accessServerError - url: " + url + " \n " + "onFailure: " + e);
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                String output = response.body().string();
                if ( TextUtils.isEmpty(output) ) {
                    return;
                }

                String content = TripleDesCipher.decrypt(output);
                // The pattern needs the text to end with ']' and at least one character before
                // '['; for "ok[12.5]" group 1 is "12.5" and saveHearts gets 12.5.
                Matcher m = Pattern.compile(".\\[(-?[0-9]+.*[0-9]*)\\]$").matcher(content.trim());
                if ( m.find() && m.groupCount() == 1 ) {
                    boolean isSave = SysApplication.getInstance().saveHearts(Double.parseDouble(m.group(1)));
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new ResultDispatchRunnable(isSave, callback));
                    }
                }
            } catch (Exception e) {
                Log.e("ServerAPI", "Exception: " + e);
            }
        } else {
            Log.e("ServerAPI", "onResponse not successful: " + response);
        }
    }
}
