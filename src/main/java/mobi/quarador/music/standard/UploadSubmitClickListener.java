/*
 * Handles the upload screen's submit button in two modes. At step 2 it saves the cropped photo and
 * shows it as the preview; otherwise it checks the uploading flag, the media type and the link,
 * marks an upload as running and starts one of three paths: a video storage request sent through
 * OkHttp and continued by UploadPathCallback, a photo file sent through S3UploadTask with
 * ImageUploadCallback, or a sticker passed to uploadPhoto. Remaining cases end through
 * finishUploadAfterDelay, and CancelUploadListener clears the flag on cancel.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.comment.MediaType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.CloudStorage;
import mobi.quarador.music.standard.util.S3UploadTask;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class UploadSubmitClickListener implements View.OnClickListener {

    private final NotzzUploadActivity activity;

    UploadSubmitClickListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onClick(View view) {
        // Step 2 is the cropping step, where the button confirms the crop instead of uploading.
        if (activity.currentStep == 2) {
            // Nothing happens unless the crop bitmap exists with positive width and height and
            // saveCroppedImage succeeds; the checks run left to right, so saving is tried only on
            // a usable bitmap.
            if (activity.cropPhoto != null && activity.cropPhoto.getWidth() > 0 &&
                    activity.cropPhoto.getHeight() > 0 && activity.saveCroppedImage()) {
                NotzzUploadActivity notzzUploadActivity = activity;
                // The saved crop path goes into selectedEmoji, the field the photo upload branch
                // later reads.
                notzzUploadActivity.selectedEmoji = (notzzUploadActivity.cropImagePath);
                notzzUploadActivity.setPhotoPreview(notzzUploadActivity.cropImagePath, MediaType.PHOTO);
                // 8 is View.GONE, hiding the cropper once the preview is set.
                notzzUploadActivity.cropperView.setVisibility(8);
            }
        } else {
            // Repeated taps are ignored while an upload is running.
            if (activity.uploading) {
                return;
            }
            // An upload needs attached media; the toast explains this and no state changes.
            if (activity.mediaType == MediaType.NONE) {
                ToastHelper.makeText(activity, R.string.feed_upload_must,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            NotzzUploadActivity notzzUploadActivity = activity;
            StringBuilder url = new StringBuilder();
            url.append(activity.deepLinkEditText.getText().toString());
            notzzUploadActivity.uploadDeepLink = url.toString();
            NotzzUploadActivity notzzUploadActivity2 = activity;
            // An empty link is allowed and skips every check, and an app link skips the scheme
            // check.
            if (!TextUtils.isEmpty(notzzUploadActivity2.uploadDeepLink)) {
                if (!mobi.quarador.music.standard.util.FeedUtils.isAppLink(notzzUploadActivity2.uploadDeepLink)) {
                    if (notzzUploadActivity2.uploadDeepLink.startsWith("Http")) {
                        notzzUploadActivity2.uploadDeepLink =
                                notzzUploadActivity2.uploadDeepLink.replaceFirst("Http", "http");
                    }
                    if (notzzUploadActivity2.uploadDeepLink.startsWith("http://")
                            || notzzUploadActivity2.uploadDeepLink.startsWith("https://")) {
                    } else {
                        ToastHelper.makeText(notzzUploadActivity2, R.string.link_format_check,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // The flag is set only after validation, so a rejected link leaves the user free to
            // submit again.
            activity.uploading = true;
            String type;
            // EMOJIS and every other type map to "Unspecified".
            if (activity.mediaType.equals(MediaType.PHOTO)) {
                type = "image";
            } else if (activity.mediaType.equals(MediaType.VIDEO)) {
                type = "video";
            } else {
                type = "Unspecified";
            }
            NotzzUploadActivity notzzUploadActivity3 = activity;
            notzzUploadActivity3.uploadState.type = type;
            notzzUploadActivity3.uploadState.hasDeepLink =
                    !TextUtils.isEmpty(activity.uploadDeepLink);
            // Video path: a progress dialog with a cancel button is shown first, then the server
            // is asked asynchronously for a storage slot.
            if (activity.mediaType == MediaType.VIDEO) {
                try {
                    NotzzUploadActivity mediaType = activity;
                    mediaType.progressDialog =
                            mediaType.createProgressDialog();
                    mediaType.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                            mediaType.getString(R.string.upload_dialog_button_cancel),
                            new CancelUploadListener(mediaType));
                    mediaType.progressDialog.show();
                    // Headers carry the app version, account and both package names, each value
                    // passed through TripleDesCipher.encryptForUrl and each name through
                    // NotzzUploadActivity.urlEncode; the query carries the request for an mp4
                    // resource.
                    String userAccount =
                            mobi.quarador.music.standard.util.AccountHelper.instance.getUserAccount();
                    String packageName = mediaType.getPackageName();
                    String versionName = mediaType.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    // Ask the server for a storage slot for an mp4 upload
                    Request request = new Request.Builder()
                            .addHeader(NotzzUploadActivity.urlEncode("client_version"),
                                    TripleDesCipher.encryptForUrl(versionName))
                            .addHeader(NotzzUploadActivity.urlEncode("account"), TripleDesCipher.encryptForUrl(userAccount))
                            .addHeader(NotzzUploadActivity.urlEncode("packagename"),
                                    TripleDesCipher.encryptForUrl(MembershipApiManager.getInstance().getAppPackageName()))
                            .addHeader(NotzzUploadActivity.urlEncode("store_package_name"),
                                    TripleDesCipher.encryptForUrl(packageName))
                            .url(Environment2.getBaseUrl() + "/feed/resource/storage?"
                                    + NotzzUploadActivity.urlEncode("res") + "="
                                    + TripleDesCipher.encryptForUrl("{\"type\":1,\"metadata\":{\"res_format\":\"mp4\"}}"))
                            .method("GET", (RequestBody) null).build();
                    // The call is queued, so onClick returns at once and UploadPathCallback
                    // carries on with the upload.
                    SysApplication.getInstance().getOkHttpClient().newCall(request)
                            .enqueue(new UploadPathCallback(mediaType));
                } catch (Exception e) {
                    // A failure before queueing, such as a missing package info, resets the flag
                    // so the button works again.
                    activity.uploading = false;
                    ThrowableExtension.printStackTrace(e);
                }
                return;
            }
            NotzzUploadActivity notzzUploadActivity4 = activity;
            notzzUploadActivity4.progressDialog =
                    notzzUploadActivity4.createProgressDialog();
            activity.progressDialog.show();
            // Non-video uploads create their own progress dialog and start it at 1.
            activity.progressDialog.setProgress(1);
            // Sticker path: progress moves to 50 and uploadPhoto receives the sticker name and the
            // feed permission.
            if (activity.mediaType == MediaType.EMOJIS &&
                    !TextUtils.isEmpty(activity.selectedSticker)) {
                activity.progressDialog.setProgress(50);
                activity.uploadPhoto(activity.progressDialog,
                        activity.selectedSticker, activity.feedPermission);
            } else {
                if (activity.mediaType == MediaType.PHOTO &&
                        !TextUtils.isEmpty(activity.selectedEmoji)) {
                    // Photo path: the target is the config directory plus the last dot-separated
                    // part of the package name, e.g. package a.b.c gives the directory followed by
                    // "/c".
                    String[] split = activity.getPackageName().split("\\.");
                    String name = split[split.length - 1];
                    String directory = Environment2.getConfigDirectory();
                    String uploadPath = directory + "/" + name;
                    CloudStorage awsUploader = activity.awsUploader;
                    String photoPath = activity.selectedEmoji;
                    // The listener is set on the shared uploader before the task starts, so
                    // ImageUploadCallback gets this upload's outcome.
                    awsUploader.listener = new ImageUploadCallback(activity);
                    new S3UploadTask(awsUploader, (byte) 0)
                            .execute(new String[]{"demo-media-bucket", uploadPath, "photo", photoPath});
                } else {
                    // No file to send for this type, so the flow ends through
                    // finishUploadAfterDelay with false.
                    activity.finishUploadAfterDelay(activity.progressDialog, false);
                }
            }
        }
    }

}
