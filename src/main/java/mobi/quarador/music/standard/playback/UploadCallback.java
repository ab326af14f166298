/*
 * Handles the OkHttp answer to an event upload. On a successful, non-empty response, it decrypts
 * the body and removes the stored events up to the id bound given at construction. It then saves
 * the returned heart count under "Hearts" in the default preferences and posts a header reset when
 * that count is positive. Failures are only logged, and the events stay stored.
 */
package mobi.quarador.music.standard.playback;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.event.ActionFlagEvent;
import mobi.quarador.music.standard.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class UploadCallback implements Callback {
    final long val$timestamp;
    final EventQueue this$0;

    UploadCallback(EventQueue queue, long timestamp) {
        this.this$0 = queue;
        this.val$timestamp = timestamp;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e("EventQueue", (new StringBuilder("makeEventUploadPostRequest - onFailure: ")).append(e).toString());
        SysApplication.getInstance();
        // onFailure does not call removeEvents, so the events stay in the store.
        SysApplication.logServerError("heart_add");
    }

    @Override
    public final void onResponse(Response response) {
        if(response.isSuccessful()) {
            try {
                String body;
                // An empty body removes nothing and changes no preferences.
                if(!TextUtils.isEmpty(body = response.body().string())) {
                    // The server answers with an encrypted JSON body
                    String decrypted = TripleDesCipher.decrypt(body);
                    // Removal happens only after decryption returns, so a decrypt exception keeps
                    // the events. Because it happens before parsing, a body that decrypts but is
                    // not valid JSON still removes them.
                    this.this$0.cache.removeEvents(this.val$timestamp);
                    new StringBuilder("Event count in DB: ").append(this.this$0.cache.getEventCount());
                    JSONObject json = new JSONObject(decrypted);
                    // A missing "current_heart" reads as 0, which stores "0" and posts no reset
                    // event.
                    int heart = json.optInt("current_heart");
                    String errorMsg = json.optString("error_msg");
                    int errorCode = json.optInt("error_code");
                    (new StringBuilder("heart: ")).append(heart).append(", errorMsg: ").append(errorMsg).append("errorCode: ").append(errorCode);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.this$0.context).edit();
                    editor.putString("Hearts", String.valueOf(heart));
                    // commit writes synchronously on the callback's thread.
                    editor.commit();
                    if(heart > 0) {
                        EventBus.getDefault().post(new ActionFlagEvent(EventType.resetHeaderStars));
                    }
                }

                return;
            } catch (Exception e) {
                Log.e("EventQueue", (new StringBuilder("makeEventUploadPostRequest - onResponse - Exception: ")).append(e).toString());
            }
        } else {
            Log.e("EventQueue", (new StringBuilder("makeEventUploadPostRequest - onResponse not successful: ")).append(response).toString());
        }

    }
}
