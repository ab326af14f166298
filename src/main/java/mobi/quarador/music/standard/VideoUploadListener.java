/*
 * Forwards file-transfer events for the trimmed video: progress fills the dialog, success posts
 * the feed entry, failure ends the upload.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;

import mobi.quarador.music.comment.FileUploadListener;

final class VideoUploadListener implements FileUploadListener{
	final NotzzUploadActivity activity;
	final ProgressDialog dialog;
	final String resJson;
	final String feedPermission;

	VideoUploadListener(final NotzzUploadActivity c, final ProgressDialog d, final String j, final String p) {
		activity = c;
		dialog = d;
		resJson = j;
		feedPermission = p;
	}
	@Override
	public void onProgress(Integer progress) {
		// Maps 0–100 onto 5–95, e.g. 0 → 5, 50 → 50, 100 → 95.
		dialog.setProgress((int) (5.0 + progress.intValue() * 0.9));
	}
	@Override
	public void onSuccess() {
		activity.postVideoToServer(dialog, resJson, feedPermission);
	}
	@Override
	public void onFailure() {
		activity.finishUpload(dialog, false, "");
	}
}
