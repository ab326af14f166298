/*
 * Turns the in-app purchase reply into a ResultCallback call on the OkHttp callback thread: the
 * decrypted body on success, or a reason string on timeout, HTTP error, server failure, decrypt
 * error or any other exception.
 */
package mobi.quarador.music.comment;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import mobi.quarador.music.standard.crypto.TripleDesCipher;

final class PurchaseCreditCallback implements Callback {
    final ResultCallback callback;

    @Override
    public final void onFailure(Request rq, IOException e) {
        callback.onFailure("Timeout");
    }

    @Override
    public final void onResponse(Response response) {
        try {
            if ( !response.isSuccessful() ) {
                callback.onFailure("HTTP " + response.code());
                return;
            }

            String output = response.body().string();
            // Any body containing "fail" anywhere counts as a server failure; newlines are
            // stripped, so "fail\n" is reported as "SERVER Fail [fail]".
            if (TextUtils.isEmpty(output) || output.contains("fail")) {
                output = output.replace("\n", "");
                String data = "SERVER Fail [" + output + "]";
                callback.onFailure(data);
                return;
            }

            // The inner try separates decryption errors, reported as "Decode Fail", from the outer
            // "Response Exception" case.
            try {
                String decryptData = TripleDesCipher.decrypt(output);
                new StringBuilder().append("purchaseCredit - decrypt content: [").append(decryptData).append("]");
                callback.onSuccess(decryptData);
            } catch (Exception e) {
                callback.onFailure("Decode Fail");
            }
        } catch (Exception e) {
            callback.onFailure("Response Exception");
        }
    }

    PurchaseCreditCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
