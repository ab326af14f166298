/*
 * Handles the server's reply to a subscription request for one purchase token and order id. A
 * network failure stores both in the default shared preferences and posts a "Timeout" report to
 * the manager's handler; a successful response clears them and posts an onStart report the same
 * way. A non-success status, or an exception while reading the reply, calls onFailure directly on
 * the callback's own thread and leaves the preferences as they were.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class SubscribeResponseCallback implements Callback {
	final IabSubsManager manager;
	final String token;
	final String orderId;

	SubscribeResponseCallback(final IabSubsManager manager, final String token, final String orderId) {
		super();

		this.manager = manager;
		this.token = token;
		this.orderId = orderId;
	}

	@Override // com.squareup.okhttp.Callback
	public final void onFailure(final Request request, final IOException ex) {
		Log.e("IAPSubsManager", "doServerSubscribe - onFailure: " + ex);
		final IabSubsManager manager = this.manager;
		final String token = this.token;
		final String orderId = this.orderId;
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(manager.context);
		final SharedPreferences.Editor edit = sharedPreferences.edit();
		// Whatever the IOException was, the token and order id are kept under these keys and the
		// listener is told "Timeout".
		edit.putString("pref_subs_token", token);
		edit.putString("pref_subs_order_id", orderId);
		edit.apply();
		this.manager.handler.post(new SubscribeTimeoutRunnable(this));
	}

	@Override // com.squareup.okhttp.Callback
	public final void onResponse(final Response response) {
		try {
			if (response.isSuccessful()) {
				// The body is read and discarded; if reading it throws, the catch reports failure
				// and the stored token stays in place.
				response.body().string();
				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.manager.context);
				final SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.remove("pref_subs_token");
				edit.remove("pref_subs_order_id");
				edit.apply();
				this.manager.handler.post(new SubscribeSuccessRunnable(this));
			} else {
				Log.e("IAPSubsManager", "doServerSubscribe - onResponse not successful: " + response.body().string());
				if (this.manager.statusListener != null) {
					this.manager.statusListener.onFailure("Server error code: " + response.code());
				}
			}
		}
		catch (Exception e) {
			Log.e("IAPSubsManager", "doServerSubscribe - onResponse - Exception: " + e);
			if (this.manager.statusListener != null) {
				this.manager.statusListener.onFailure("doServerSubscribe - Exception1");
			}
		}
	}
}
