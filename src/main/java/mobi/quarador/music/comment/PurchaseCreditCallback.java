package mobi.quarador.music.comment;

import android.text.TextUtils;

import com.squareup.okhttp.al;
import com.squareup.okhttp.ao;
import com.squareup.okhttp.l;

import java.io.IOException;

import mobi.quarador.music.standard.crypto.TripleDesCipher;

final class PurchaseCreditCallback implements l {
    final ResultCallback callback;

    @Override
    public final void onFailure(al rq, IOException e) {
        callback.onFailure("Timeout");
    }

    @Override
    public final void onResponse(ao response) {
        try {
            if ( !response.b() ) {
                callback.onFailure("HTTP " + response.c);
                return;
            }

            String output = response.g.string();
            if (TextUtils.isEmpty(output) || output.contains("fail")) {
                output = output.replace("\n", "");
                String data = "SERVER Fail [" + output + "]";
                callback.onFailure(data);
                return;
            }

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
