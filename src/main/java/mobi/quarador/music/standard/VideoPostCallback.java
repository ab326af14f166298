/*
 * Handles the server reply to the video feed post built by postVideoToServer. The body is
 * decrypted and parsed as JSON, and error_code decides the outcome: -1 sets the dialog to 100 and
 * finishes successfully, any other value fails. Transport errors, non-2xx replies, bad JSON and
 * other exceptions all end in a failed finishUpload.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.IOException;

import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoPostCallback implements Callback {

	final NotzzUploadActivity activity;
	final ProgressDialog dialog;

	VideoPostCallback(final NotzzUploadActivity c, final ProgressDialog d) {
		activity = c;
		dialog = d;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Log.e("NotzzUploadActivity", "postVideoToServer - onFailure: " + e);
		activity.finishUpload(dialog, false, "");
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccessful()) {
			try {
				String result = response.body().string();
				// An empty body skips parsing, so finishUpload is not called and the dialog stays
				// at its last progress.
				if (!TextUtils.isEmpty(result)) {
					String.format("postVideoToServer - result: %s", result);
					dialog.setProgress(99);
					String decodeResult = TripleDesCipher.decrypt(result);
					String.format("postVideoToServer - decodeResult: %s", decodeResult);
					try {
						JSONObject jobj = new JSONObject(decodeResult);
						// A missing error_code counts as 0 and so as failure; only -1 means
						// success, e.g. {"error_code":-1} succeeds and {"error_code":0} fails.
						int errorCode = jobj.isNull("error_code") ? 0 : jobj.getInt("error_code");
						if(errorCode == -1) {
							dialog.setProgress(100);
							activity.finishUpload(dialog, true, "");
							AmplitudeUtil.writeData("Feed_Video", "Success");
						}
						else{
							activity.finishUpload(dialog, false, "");
							AmplitudeUtil.writeData("Feed_Video", "Fail");
						}
					} catch (JSONException e) {
						// Unparseable JSON fails with the response-format message.
						activity.finishUpload(dialog, false, activity.getResources().getString(R.string.err_feed_upload_server_response_format));
						Log.e("NotzzUploadActivity", "parserServerVideoLink - JSONException: " + e);
					}
				}
			} catch (Exception e) {
				activity.finishUpload(dialog, false, "");
				Log.e("NotzzUploadActivity", "postVideoToServer - onResponse - Exception: " + e);
			}
		} else {
			activity.finishUpload(dialog, false, "");
			Log.e("NotzzUploadActivity", "postVideoToServer - onResponse not successful: " + response);
		}
	}
}
