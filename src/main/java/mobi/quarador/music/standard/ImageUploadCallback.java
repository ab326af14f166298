/*
 * Relays an image upload's result to the activity: success sets progress to 50 and posts the feed
 * entry with the returned link and feedPermission; failure ends the upload unsuccessfully.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.AppSettings;

final class ImageUploadCallback implements AppSettings {
	final NotzzUploadActivity activity;

	ImageUploadCallback(final NotzzUploadActivity c) {
		activity = c;
	}
	@Override
	public void onCompleted(final String linkUrl) {
		String.format("onCompleted - image linkUrl: %s", linkUrl);
		activity.progressDialog.setProgress(50);
		activity.uploadPhoto(activity.progressDialog, linkUrl, activity.feedPermission);
	}
	@Override
	public void onFailed() {
		activity.finishUploadAfterDelay(activity.progressDialog, false);
	}
}
