/*
 * Resolves one redirect hop for a URL on a background thread and passes the result to a
 * StringCallback on the main thread: the Location header target if present, the original URL if
 * not, or null for an empty URL or an I/O error.
 */
package mobi.quarador.music.standard.util.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import mobi.quarador.music.standard.util.listener.StringCallback;

public final class RedirectCheckTask extends AsyncTask<String, Void, String> {
	private StringCallback listener;

	public RedirectCheckTask(StringCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final String doInBackground(String... params) {
		return resolveRedirect(params[0]);
	}

	@Override
	protected final void onPostExecute(String s) {
		if (listener != null) {
			listener.onResult(s);
		}
	}

	private static String resolveRedirect(String originalUrl) {
		if (TextUtils.isEmpty(originalUrl))
			return null;
		String redirectUrl = originalUrl;

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(originalUrl).openConnection();

			// With automatic following off, the first response's Location header is visible
			// instead of the final page's.
			connection.setInstanceFollowRedirects(false);

			// Reading a header opens the connection and sends the request.
			String location = connection.getHeaderField("Location");
			if (location == null) {
				redirectUrl = originalUrl;
			} else {
				// A relative Location value has no protocol, so this throws MalformedURLException
				// and the result becomes null.
				redirectUrl = new URL(location).toString();
			}
		} catch (MalformedURLException e) {
			redirectUrl = null;
			Log.e("CheckRedirectTask", "checkRedirect - MalformedURLException - ex: " + e);
		} catch (IOException e) {
			redirectUrl = null;
			Log.e("CheckRedirectTask", "checkRedirect - IOException - ex: " + e);
		} finally {
			// The connection is disconnected on every path once it has been opened.
			if (connection != null)
				connection.disconnect();
		}
		return redirectUrl;
	}
}
