/*
 * Deletes one post on a background thread, then closes the post page. doInBackground takes the
 * post id as its first string parameter, sends a delete request through ServerApi and returns
 * whether the JSON reply's response field is true. onPostExecute then runs on the main thread: it
 * clears the application's current post, marks the feed fragment for reload, cancels the progress
 * dialog and finishes the activity, whatever the returned value.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

final class NotzzDeleteTask extends AsyncTask {
	final NotzzSinglePageActivity activity;
	final ProgressDialog dialog;

	NotzzDeleteTask(NotzzSinglePageActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return requestDelete((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object requestResult) {
		super.onPostExecute((Boolean) requestResult);
		SysApplication.getInstance().currentPost = null;
		NotzzFragment.forceReload = true;
		dialog.cancel();
		activity.finish();
	}

	/**
	 * The callback writes its verdict into a one-element array, because a lambda can only capture
	 * effectively final locals. The method returns whatever that slot holds after a fixed 3000 ms
	 * sleep, and false if nothing was written. An empty reply, a null or false response field, or
	 * unparsable JSON all give false.
	 */
	private static Boolean requestDelete(String[] params) {
		Map<String, String> mParams = new HashMap();
		mParams.put("notzzid", params[0]);
		boolean[] result = new boolean[1];
		ServerApi.deleteNotzRequest(mParams, response -> {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					result[0] = !jsonObj.isNull("response") && jsonObj.getBoolean("response");
					return;
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			result[0] = false;
		});
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result[0];
	}
}
