/*
 * Streams one local file to a URL as an HTTP PUT on an AsyncTask worker thread and reports the
 * outcome to an UploadListener. doInBackground runs upload, which sends the secret-key and
 * Content-MD5 headers, copies the file in 1 KB chunks and publishes a percentage after each chunk.
 * onProgressUpdate forwards those percentages, and onPostExecute turns the boolean result into
 * onSuccess or onError on the UI thread. The HTTP status code is not checked: it is only stored in
 * AvatarImageManager's shared responseCode field.
 */
package mobi.quarador.music.standard.util.account;

import android.os.AsyncTask;
import android.text.TextUtils;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.application.SysApplication;

public final class FileUploadTask extends AsyncTask<Void, Integer, Boolean> {

	private File uploadFile;

	private String uploadUrl;

	private UploadListener listener;

	private String secretKey;

	private String contentMd5;

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Boolean doInBackground(final Void... params) {
		return upload();
	}

	@Override
	protected final void onProgressUpdate(final Integer... values) {
		// Only the first value is read; upload publishes one value per call, each between 0 and
		// 100.
		listener.onProgress(values[0]);
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		// False covers the early exits (no file, empty URL) and exceptions. After an exception the
		// listener has already had onError once from the worker thread, so it hears of that
		// failure twice.
		if (result)
			listener.onSuccess();
		else {
			// Reads the message through the current activity's resources, so currentActivity must
			// be non-null when the task finishes.
			String error = SysApplication.getInstance().currentActivity
					.getResources().getString(
							R.string.err_feed_upload_server_response_format);

			listener.onError(error);
		}
	}

	/**
	 * Secret key and MD5 come first, unlike the field order; nothing is checked here, and upload
	 * validates the file and URL later.
	 */
	public FileUploadTask(final String secretKey, final String contentMd5,
			final File uploadFile, final String uploadUrl,
			final UploadListener listener) {
		this.uploadFile = uploadFile;
		this.uploadUrl = uploadUrl;
		this.listener = listener;
		this.secretKey = secretKey;
		this.contentMd5 = contentMd5;
	}

	/**
	 * Uploads the file with a PUT request and reports the progress.
	 */
	private Boolean upload() {
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		try {
			// A null or missing file skips the block and falls through to return false without any
			// network call.
			if (uploadFile != null && uploadFile.exists()) {
				// check url
				if (TextUtils.isEmpty(uploadUrl)) {
					return false;
				}
				// get the length of the file
				final long length = uploadFile.length();
				// open a URL connection
				final URL url = new URL(uploadUrl);
				new StringBuilder("FileUploadTask - url = ").append(url);
				connection = (HttpURLConnection) url.openConnection();
				connection
						.setRequestProperty("ESCAPEX-Upload-Secret-Key",
								secretKey);
				connection.setRequestProperty("Content-MD5", contentMd5);
				// Allow output and input
				connection.setDoOutput(true);
				connection.setDoInput(true);

				// Enable PUT method
				connection.setRequestMethod("PUT");

				// The body length is fixed up front from the file size cast to int, so the size
				// must fit in an int and must not change while streaming.
				connection.setFixedLengthStreamingMode((int) length);

				outputStream = new DataOutputStream(
						connection.getOutputStream());

				// Read file
				final FileInputStream fileInput = new FileInputStream(
						uploadFile);
				final byte dataBuffer[] = new byte[1024];
				int byteRead;
				long read = 0;

				while ((byteRead = fileInput.read(dataBuffer))!= -1) {
					outputStream.write(dataBuffer, 0, byteRead);
					read += byteRead;
					// Percentage of bytes sent so far, truncated by the int cast: 512 of 2048
					// bytes gives 25, and 1000 of 3000 gives 33. An empty file never enters the
					// loop, so the division by a zero length is not reached.
					publishProgress(new Integer[] { (int) (((double) (read) / (double) length) * 100) });
				}

				// close streams
				fileInput.close();
				outputStream.flush();

				// Blocks until the server replies; any status, including 4xx or 5xx, still ends in
				// return true below.
				final int responseMsg = connection.getResponseCode();
				new StringBuilder("connection.getResponseMessage() = ").append(connection
						.getResponseMessage());
				// Makes sure 100 is published even for an empty file, where the loop publishes
				// nothing.
				publishProgress(new Integer[] { 100 });
				// success
				AvatarImageManager.getInstance().responseCode = responseMsg;
				return true;
			}
		} catch (final Exception e) {
			new StringBuilder("FileUploadTask - Exception e = ").append(e);
			try {
				// getResponseMessage can itself throw IOException, which is caught below and only
				// printed. This onError runs on the worker thread, not the UI thread.
				if (connection != null && !TextUtils.isEmpty(connection.getResponseMessage())) {
					listener.onError(connection.getResponseMessage());
				} else {
					final String error = SysApplication.getInstance()
							.getString(R.string.err_feed_upload_server_response_format);
					listener.onError(error);
				}
			} catch (IOException e1) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
			}
		}
		return false;
	}
}
