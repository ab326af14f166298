/*
 * Handles the server reply to a star-spending request: it checks the HTTP status, rejects an empty
 * or literal "fail" body, decrypts the rest with TripleDesCipher and reads the JSON into a
 * BoostResult. Each outcome is delivered to the ResultCallback by posting to the main looper, not
 * on the thread that delivered the reply. A successful spend also logs a CreditConsume tracking
 * event built from the star and credit ids held in the fields.
 */
package mobi.quarador.music.comment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talmetec.events.EventParams;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import mobi.quarador.music.boost.BoostResult;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

import org.json.JSONObject;

public final class AddSuperStarCallback implements Callback {

    private final ResultCallback callback;
    private final String url;
    /**
     * starId and creditId are only used as the target and receiver of the CreditConsume event.
     */
    private final long starId;
    private final long creditId;

    public AddSuperStarCallback(final ResultCallback bocallback,
                                final String url, final long starId, final long creditId) {
        this.callback = bocallback;
        this.url = url;
        this.starId = starId;
        this.creditId = creditId;
    }

    /**
     * Posts ErrorDispatchRunnable, which calls onFailure(null); with no callback nothing is
     * posted.
     */
    private void notifyFailure() {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new ErrorDispatchRunnable(callback));
        }
    }

    @Override
    public final void onFailure(Request rq, IOException e) {
        Log.e("ServerAPI", "accessServerError - url: " + url + " \n onFailure: " + e);
        notifyFailure();
    }

    @Override
    public final void onResponse(Response response) {

        if (!response.isSuccessful()) {
            Log.e("ServerAPI", "doAddSuperStar - onResponse not successful: " + response);
            this.notifyFailure();
            return;
        }

        try {
            String output = response.body().string();
            // A reply such as " FAIL\n" matches after trim and is treated as failure without
            // trying to decrypt it.
            if (TextUtils.isEmpty(output) || "fail".equalsIgnoreCase(output.trim())) {
                this.notifyFailure();
                return;
            }

            String content = TripleDesCipher.decrypt(output);
            JSONObject data = new JSONObject(content);

            // The opt getters default missing keys to false, 0 or an empty string, so a reply
            // lacking "response" takes the failure branch.
            boolean response_result = data.optBoolean("response");
            int error_code = data.optInt("error_code");

            final BoostResult boData = new BoostResult();

            boData.responseSuccess = response_result;
            boData.errorMessage = data.optString("error_msg");
            boData.remainingStar = data.optInt("remainingStar");
            boData.lackStar = data.optInt("lackStar");
            boData.requiredStar = data.optInt("requiredStar");
            boData.errorCode = error_code;
            boData.deductStar = data.optInt("decutStar");

            if ( response_result ) {
                SysApplication.getInstance().tracker.trackEventWithProperties("CreditConsume",
                        new EventParams()
                                .setTarget(starId)
                                .setAmount(boData.deductStar)
                                .setReceiver(creditId));
                if ( callback != null ) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    ResultCallback finalCallback = callback;
                    handler.post(() -> finalCallback.onSuccess(boData));
                }
            } else {
                // The toast is posted even when callback is null; both posts go to the main looper
                // queue in order, so the toast runs before onFailure.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ErrorToastRunnable(error_code));
                this.notifyFailure();
            }
        } catch (Exception e) {
            // Decryption and JSON parse errors end here and are reported as a plain failure.
            Log.e("ServerAPI", "doAddSuperStar - onResponse - Exception: " + e);
            this.notifyFailure();
        }
    }
}
