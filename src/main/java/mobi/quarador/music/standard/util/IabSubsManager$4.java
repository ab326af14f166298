package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.squareup.okhttp.l;

import java.io.IOException;

final class IabSubsManager$4 implements l {
	final IabSubsManager manager;
	final String token;
	final String orderId;

	IabSubsManager$4(final IabSubsManager manager, final String token, final String orderId) {
		super();

		this.manager = manager;
		this.token = token;
		this.orderId = orderId;
	}

	@Override // com.squareup.okhttp.l
	public final void onFailure(final com.squareup.okhttp.al request, final IOException ex) {
		Log.e("IAPSubsManager", "doServerSubscribe - onFailure: " + ex);
		final IabSubsManager manager = this.manager;
		final String token = this.token;
		final String orderId = this.orderId;
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(manager.context);
		final SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("pref_subs_token", token);
		edit.putString("pref_subs_order_id", orderId);
		edit.apply();
		this.manager.handler.post(new IabSubsManager$4$1(this));
	}

	@Override // com.squareup.okhttp.l
	public final void onResponse(final com.squareup.okhttp.ao response) {
		try {
			if (response.b()) {
				response.g_3.string();
				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.manager.context);
				final SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.remove("pref_subs_token");
				edit.remove("pref_subs_order_id");
				edit.apply();
				this.manager.handler.post(new IabSubsManager$4$2(this));
			} else {
				Log.e("IAPSubsManager", "doServerSubscribe - onResponse not successful: " + response.g_3.string());
				if (this.manager.listener != null) {
					this.manager.listener.onFailure("Server error code: " + response.c);
				}
			}
		}
		catch (Exception e) {
			Log.e("IAPSubsManager", "doServerSubscribe - onResponse - Exception: " + e);
			if (this.manager.listener != null) {
				this.manager.listener.onFailure("doServerSubscribe - Exception1");
			}
		}
	}
}
