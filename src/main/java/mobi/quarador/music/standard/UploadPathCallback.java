/*
 * Handles the server reply that starts a video upload. A transport failure or non-2xx status ends
 * the upload with the cannot-connect message. A 2xx body is decrypted and parsed for res and
 * res.metadata.res_link, and the dialog advances to 3 and then 5 before uploadVideoFile starts the
 * file transfer.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

import com.talmetec.events.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadPathCallback implements Callback {

	final NotzzUploadActivity activity;

	UploadPathCallback(NotzzUploadActivity c){
		activity = c;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		activity.finishUpload(activity.progressDialog, false, activity.getResources().getString(R.string.err_feed_upload_cant_connect_server));
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccessful()) {

			// The post tap is logged as successful on HTTP status alone, before the body is read
			// or parsed.
			SysApplication.getInstance().tracker.trackEventWithProperties("CreationPostTap", new EventParams().withMediaInfo(activity.uploadState.type, activity.uploadState.hasDeepLink, true, activity.uploadState.superfanOnly));

			try {
				String result = response.body().string();
				// An empty body skips everything below, so finishUpload is not called and the
				// dialog stays as it is.
				if (!TextUtils.isEmpty(result)) {
					activity.progressDialog.setProgress(3);
					String decodeResult = TripleDesCipher.decrypt(result);
					try {
						JSONObject jobj = new JSONObject(decodeResult);
						JSONObject res = null;
						if (!jobj.isNull("res"))
							res = jobj.getJSONObject("res");
						// A missing res gives an empty resJson and a missing res_link leaves
						// resLink empty, which makes uploadVideoFile fail without a message.
						String resJson = res == null ? "" : res.toString();

						JSONObject metadata = null;
						if (res != null) {
							if (!res.isNull("metadata"))
								metadata = res.getJSONObject("metadata");
						}
						String resLink = "";
						if (metadata != null) {
							if (!metadata.isNull("res_link"))
								resLink = metadata.getString("res_link");
						}
						activity.progressDialog.setProgress(5);
						activity.uploadVideoFile(activity.progressDialog, resLink, resJson, activity.feedPermission);

					} catch (JSONException e) {
						activity.finishUpload(activity.progressDialog, false, activity.getResources().getString(R.string.err_feed_upload_server_response_format));
						Log.e("NotzzUploadActivity", "parserServerVideoLink - JSONException: " + e);
					}
				}
			} catch (Exception e) {
				// Any other exception, such as a body read or decryption error, fails the upload
				// with no message.
				activity.finishUpload(activity.progressDialog, false, "");
				Log.e("NotzzUploadActivity", "getUploadPath - onResponse - Exception: " + e);
			}
		} else {

			SysApplication.getInstance().tracker.trackEventWithProperties("CreationPostTap", new EventParams().withMediaInfo(activity.uploadState.type, activity.uploadState.hasDeepLink, false, activity.uploadState.superfanOnly));

			activity.finishUpload(activity.progressDialog, false, activity.getResources().getString(R.string.err_feed_upload_cant_connect_server));
		}
	}
}
