/*
 * Runs the flow for posting a photo or video to the fan feed. A camera fragment captures the
 * media, and startVideoPreview or startPhotoPreview swaps in a preview fragment and shows the
 * header with its post button. Tapping post sends non-subscribers through a quota check and
 * SubscribeActivity first, whose OK result on request 1001 re-enters startUpload; other users go
 * straight to startUpload. startUpload asks the API for an upload link, uploadFile sends the file
 * with a FileUploadTask under a progress dialog, and postContent creates the feed entry, records
 * the upload time, posts a FanFeedEvent and finishes. pageState and playerFullscreen, the latter
 * driven by IntFlagEvent messages on EventBus, decide what back does, and the shared cancelled
 * flag stops the later steps after the user cancels.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedQuota;
import io.swagger.client.fanfeed.model.FanFeedResourceLink;

import java.io.File;

import com.talmetec.events.EventParams;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.comment.FileUploadListener;
import mobi.quarador.music.comment.FileUploadTask;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.IntFlagEvent;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.Callback;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.extendobject.LoadingDialog;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class FanFeedUploadActivity extends FragmentActivity {

    private final String tag = getClass().getSimpleName();

    /**
     * Written only by onMessageEvent; while true in preview, back leaves the player's fullscreen
     * instead of offering to discard the post.
     */
    private boolean playerFullscreen;
    FanFeedCameraFragment cameraFragment;
    FanFeedPreviewFragment previewFragment;
    /**
     * NONE only until onCreate sets CAMERA; showPreview moves it to PREVIEW and the discard path
     * in handleBack moves it back to CAMERA.
     */
    CameraPreviewMode pageState = CameraPreviewMode.NONE;
    /**
     * 1 for video and 3 for photo; sent as both the upload-link type and the content type, and
     * chooses the metadata shape in postContent.
     */
    int uploadType;
    @BindView(R.id.backpress_pagename)
    TextView backpress_pagename;
    @BindView(R.id.inHeader)
    View inHeader;
    TextView doneButton;
    RelativeLayout rightHeader;

    LoadingDialog loadingDialog;

    /**
     * Set in startUpload; postContent later takes the file extension from it.
     */
    String localUploadPath;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera page starts in fullscreen; showPreview swaps these two flags the other way
        // round and the discard path restores them.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fanfeed_upload);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must follow setContentView so the bound views exist; the generated binding fills
        // inHeader and backpress_pagename.
        ButterKnife.bind(this);
        RelativeLayout rlUpload =  findViewById(R.id.rlFanfeedUpload);
        SysApplication.getInstance().setBackgroundBitmap(rlUpload);
        cameraFragment = new FanFeedCameraFragment();
        showFragment(cameraFragment);
        pageState = CameraPreviewMode.CAMERA;
        inHeader.setVisibility(View.GONE);
        findViewById(R.id.backpress_image_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AmplitudeUtil.logBackPressed();
                onBackPressed();
            }
        });
        findViewById(R.id.header_layout_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AmplitudeUtil.logBackPressed();
                onBackPressed();
            }
        });
        findViewById(R.id.header_layout_middle).setVisibility(View.GONE);
        LinearLayout mainCoverLayout = findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);
        backpress_pagename.setText(String.format(getString(R.string.CToolPostToFanFeed), getString(R.string.FanFeed)));
        backpress_pagename.setTextSize(16f);
        // Setting a click listener again replaces the one set earlier on the same view, so these
        // are the handlers that run for both back controls.
        findViewById(R.id.backpress_image_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.header_layout_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // done
        doneButton = findViewById(R.id.tvDone);
        doneButton.setText(R.string.CToolPost);
        rightHeader = findViewById(R.id.header_layout_right);
        rightHeader.setOnClickListener(v -> {

            // Analytics are recorded only once a preview exists; the upload path below runs either
            // way.
            if (null != previewFragment) {
                boolean hasText = !previewFragment.getInputText().isEmpty();
                if (uploadType == 1) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(previewFragment.getOutputPath());
                    // The duration metadata is in milliseconds and integer division gives whole
                    // seconds, for example 12345 ms becomes 12.
                    long secsDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;

                    SysApplication.getInstance().tracker.track("FanPreviewPostTap", new EventParams()
                            .putParam("type", "video")
                            .putParam("length", secsDuration)
                            .putParam("context", hasText));
                } else {
                    SysApplication.getInstance().tracker.track("FanPreviewPostTap", new EventParams()
                            .putParam("type", "image")
                            .putParam("context", hasText));
                }

            }

            // Stays up until a quota callback or startUpload dismisses it.
            loadingDialog = LoadingDialog.showLoading(FanFeedUploadActivity.this, "");

            // Only non-subscribers with the fan feed enabled in config go through the quota check;
            // everyone else uploads at once.
            if (ConfigManager.config.fanFeed.enabled && !SysApplication.getInstance().isSubscribed()) {
                MembershipApiManager api = MembershipApiManager.getInstance();
                ApiCallback2 callback = new ApiCallback2() {
                    @Override
                    public void onSuccess(final Object response) {
                        new StringBuilder("onSuccess = ").append(String.valueOf(response));
                        loadingDialog.dismiss();

                        if (response instanceof FanFeedQuota) {
                            FanFeedQuota fanFeedQuota = (FanFeedQuota) response;
                            new StringBuilder("fanFeedQuota.getRemainQuota() = ").append(fanFeedQuota.getRemainQuota());
                            new StringBuilder("fanFeedQuota.getIsSuperFan() = ").append(fanFeedQuota.getIsSuperFan());

                            // No quota left opens subscribe page type 2 with 0, otherwise type 1
                            // with the count, for example 3 remaining gives page 1 and extra 3; in
                            // both cases an OK result comes back through onActivityResult as
                            // request 1001 and starts the upload.
                            if (fanFeedQuota.getRemainQuota() <= 0) { // Not Super Fan, quota is not enough
                                openSubscribePage(2, 0);
                            } else { // Not Super Fan, quota is enough
                                openSubscribePage(1, fanFeedQuota.getRemainQuota());
                            }
                        } else showDbErrorDialog();
                    }

                    @Override
                    public void onError(final Object response) {
                        loadingDialog.dismiss();
                        showDbErrorDialog();
                    }
                };
                api.getFanApi().getQuota(callback);
            } else { // go upload
                startUpload();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so IntFlagEvents reach this activity only while it is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the activity.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * replace keeps a single fragment in flMain; the same cameraFragment instance is shown again
     * when a preview is discarded.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flMain, fragment);
        ft.commit();
    }

    public final void startVideoPreview(String path) {
        uploadType = 1;
        showPreview(path, false);
    }

    public final void startPhotoPreview(String path) {
        uploadType = 3;
        showPreview(path, true);
    }

    private void showPreview(final String path, final boolean isPhoto) {
        // Runs on the UI thread, so a caller on another thread can still change fragments and
        // views safely.
        runOnUiThread(new Runnable() {
            public void run() {
                backpress_pagename.setVisibility(View.INVISIBLE);
                Bundle bundle = new Bundle();
                // The preview fragment receives the media path and the photo flag as its
                // arguments.
                bundle.putString("BUNDLE_PATH", path);
                bundle.putBoolean("BUNDLE_IS_PHOTO", isPhoto);

                previewFragment = new FanFeedPreviewFragment();
                previewFragment.setArguments(bundle);
                showFragment(previewFragment);
                pageState = CameraPreviewMode.PREVIEW;

                // Leaves fullscreen so that the header with the post button can be seen.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                inHeader.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                rightHeader.setVisibility(View.VISIBLE);

                if (cameraFragment != null) cameraFragment.skipNextResume = false;
            }
        });
    }

    final void showDbErrorDialog() {
        // The confirm callback is empty, so the dialog only informs the user and then closes.
        DialogUtil.showConfirmDialog(FanFeedUploadActivity.this,
                getResources().getString(R.string.CToolUpdateErrorDBTitle),
                getResources().getString(R.string.CToolUpdateErrorDBBody),
                getResources().getString(R.string.ok),
                new Callback() {
                    @Override
                    public void onConfirmed() {
                    }
                });
    }


    final void handleBack() {
        switch (pageState) {
            case CAMERA:
                finish();
                break;
            case PREVIEW:
                // Posts an event that this activity's own onMessageEvent receives: in portrait,
                // 100 with false shows the header and clears playerFullscreen, otherwise 101 does
                // the same; VideoManager is then told fullscreen is off.
                if (playerFullscreen) {
                    if (VideoManager.getInstance().isPortrait()) {
                        EventBus.getDefault().post(new IntFlagEvent(100, false));
                    } else {
                        EventBus.getDefault().post(new IntFlagEvent(101, false));
                    }

                    VideoManager.getInstance().fullscreen = false;
                } else {
                    // The second button confirms the discard; the first just closes the dialog and
                    // keeps the preview.
                    DialogUtil.showTwoButtonDialog(FanFeedUploadActivity.this, "",
                            getResources().getString(R.string.CToolDiscardPostAlert),
                            getResources().getString(R.string.upload_dialog_button_cancel),
                            getResources().getString(R.string.upload_dialog_button_yes),
                            new TwoButtonCallback() {
                                @Override
                                public void onSecondButton() {
                                    // The focused view, if any, supplies the window token the
                                    // keyboard is hidden from.
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        // hide the soft keyboard before leaving the preview
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    // Undoes everything showPreview did: camera fragment, page
                                    // name, state, hidden header and post button, portrait lock
                                    // and fullscreen.
                                    showFragment(cameraFragment);

                                    backpress_pagename.setVisibility(View.VISIBLE);
                                    pageState = CameraPreviewMode.CAMERA;
                                    inHeader.setVisibility(View.GONE);
                                    doneButton.setVisibility(View.INVISIBLE);
                                    rightHeader.setVisibility(View.INVISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                }

                                @Override
                                public void onFirstButton() {

                                }
                            });
                }

                break;
            // Covers NONE, which only exists before onCreate has run.
            default:
                finish();
        }
    }

    /**
     * Both callers show loadingDialog before calling, and it is dismissed here; without a preview
     * nothing happens.
     */
    final void startUpload() {
        if (previewFragment == null) {
            return;
        }
        // The preview is saved before its output path is read, so the upload sends the saved file.
        previewFragment.saveOutput2();
        localUploadPath = previewFragment.getOutputPath();

        new StringBuilder("mLocalUploadPath = ").append(localUploadPath);
        new StringBuilder("ext = ").append(FileIoUtils.getFileExtension(localUploadPath));

        Integer type = uploadType;
        String fileName = FileIoUtils.getFileName(localUploadPath);
        // Cleared for each new attempt, because the cancel button leaves it set.
        cancelled = false;
        loadingDialog.dismiss();

        progressDialog = new ProgressDialog(FanFeedUploadActivity.this);
        progressDialog.setTitle(getResources().getString(R.string.CToolUpdateDBTitle));
        progressDialog.setMessage(getResources().getString(R.string.CToolUpdateDBBody));
        progressDialog.setIndeterminate(false);
        // A null number format hides the numeric "x/y" text and shows only the bar.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Cancelling sets the flag that the link callback and postContent check, and stops the
        // file transfer if one has started.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.upload_dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelled = true;
                progressDialog.setMessage("Cancel...");
                if (uploadTask != null && !uploadTask.isCancelled()) uploadTask.cancel(true);

                dialog.dismiss();
            }
        });
        progressDialog.show();
        // Progress runs 3 before the link request, 5 once the link arrives, 5 to 95 during the
        // transfer and 100 when the post is created.
        progressDialog.setProgress(3);

        MembershipApiManager api = MembershipApiManager.getInstance();
        ApiCallback2 callback = new ApiCallback2() {
            @Override
            public void onSuccess(final Object response) {
                // A cancel during the link request ends the flow here without uploading.
                if (cancelled) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.setProgress(5);

                // A null link goes to the error dialog instead of an upload.
                FanFeedResourceLink link = (FanFeedResourceLink) response;

                if (link != null) uploadFile(progressDialog, link.getUrl());
                else {
                    progressDialog.dismiss();
                    showDbErrorDialog();
                }
            }

            @Override
            public void onError(final Object response) {
                if (cancelled) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                showDbErrorDialog();
            }
        };

        api.getFanApi().getUploadLink(type, fileName, callback);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK are ignored. 1001 comes from the subscribe page and 1002 from the
        // trimmer with its TRIMMER_VIDEO_PATH extra, and any other code is forwarded to the camera
        // fragment.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                startUpload();
            } else if (requestCode == 1002) {
                new StringBuilder("video path = ").append(data.getStringExtra("TRIMMER_VIDEO_PATH"));
                startVideoPreview(data.getStringExtra("TRIMMER_VIDEO_PATH"));
            } else {
                if (null != cameraFragment) {
                    cameraFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to the camera fragment, which issues the requests.
        if (null != cameraFragment) cameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // true hides the header and goes fullscreen, false shows the header and leaves fullscreen
    private void setHeaderVisible(boolean visible) {
        if (visible) {
            inHeader.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            inHeader.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    // EventBus Begin ===============================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final IntFlagEvent event) {
        new StringBuilder("[Receive] PlayerOrientationEvent, event.action = ").append(event.count);
        // 100 follows the event's flag; 101 always shows the header and clears playerFullscreen;
        // 102 always hides it and sets playerFullscreen. Other values are ignored.
        switch (event.count) {
            case 100:
                setHeaderVisible(event.flag);
                playerFullscreen = event.flag;
                break;
            case 101:
                setHeaderVisible(false);
                playerFullscreen = false;
                break;
            case 102:
                setHeaderVisible(true);
                playerFullscreen = true;
                break;
        }
    }
    // EventBus End ===============================

    void openSubscribePage(int dialogType, int remainQuota) {
        // Uses request 1001, the code onActivityResult answers by starting the upload.
        Intent intent = new Intent();
        intent.setClass(this, SubscribeActivity.class);
        intent.putExtra("INTENT_EXTRA_PAGE", dialogType);
        intent.putExtra("INTENT_EXTRA_REMAIN_QUOTA", remainQuota);
        startActivityForResult(intent, 1001);
    }

    FileUploadTask uploadTask;
    void uploadFile(ProgressDialog dialog, final String url) {
        // An empty link or a missing output file ends with the error dialog, and nothing is
        // uploaded.
        if (TextUtils.isEmpty(url)) {
            showDbErrorDialog();
            return;
        }
        // With no preview the path stays empty, so the exists check below fails.
        String path = "";
        if (previewFragment != null) {
            path = previewFragment.getOutputPath();
        }

        File file = new File(path);
        if (!file.exists()) {
            showDbErrorDialog();
        } else {
            uploadTask = new FileUploadTask(file, url, new FileUploadListener() {
                @Override
                public void onProgress(Integer progress) {
                    // Maps the task's progress into the range 5 to 95, for example 50 gives 50 and
                    // 100 gives 95, which leaves room for the final 100 after the post is created.
                    dialog.setProgress((int)(5 + 0.9 * progress));
                }

                @Override
                public void onSuccess() {

                    // The signed link used for the transfer is passed on, and postContent strips
                    // its query part.
                    postContent(url);
                }

                @Override
                public void onFailure() {
                    dialog.dismiss();
                    showDbErrorDialog();
                }
            });
            uploadTask.execute();
        }
    }

    boolean cancelled;
    void postContent(String url) {
        // A cancel during the file transfer stops here before any feed entry is created.
        if (cancelled) {
            progressDialog.dismiss();
            return;
        }
        String content = "";
        if (previewFragment != null) content = previewFragment.getInputText();

        String metaData = "";
        String ext = FileIoUtils.getFileExtension(localUploadPath);

        // Only the part before the first "?" is kept, so "path/v.mp4?sig=abc" becomes
        // "path/v.mp4".
        if (url.contains("?")) {
            url = url.split("\\?")[0];
        }

        // The video metadata holds the extension and the link, and the photo metadata holds only
        // the link; any other type leaves the metadata empty.
        if (uploadType == 1) {
            metaData = "{\"res_format\": \"" + ext + "\"," +
                    "\"res_link\":\"" + url + "\"}";
        } else if (uploadType == 3) {
            metaData = "{\"photo\":\"" + url + "\"}";
        }

        FanFeedContentRequest fanFeedContentRequest = new FanFeedContentRequest();
        // The article is the caption after the composer has processed it.
        fanFeedContentRequest.setArticle(F2FComposer.getInstance().compose(content).toString());
        fanFeedContentRequest.setDeeplink("string");
        fanFeedContentRequest.setType(uploadType);
        fanFeedContentRequest.setMetadata(metaData);

        new StringBuilder("fanFeedContentRequest = ").append(fanFeedContentRequest.toString());

        MembershipApiManager api = MembershipApiManager.getInstance();
        ApiCallback2 callback = new ApiCallback2() {
            @Override
            public void onSuccess(final Object response) {
                // remember the upload time of this post
                CoolDownManager coolDownManager = CoolDownManager.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                JSONArray uploads = coolDownManager.getFanFeedUploads();
                new StringBuilder("storeFanFeedUploads before jsonArray.length() = ").append(uploads.length());
                uploads.put(currentTimeMillis);
                new StringBuilder("storeFanFeedUploads after jsonArray.length() = ").append(uploads.length());
                coolDownManager.editor.putString("FANFEED_UPLOAD", uploads.toString()).commit();
                progressDialog.setProgress(100);
                progressDialog.dismiss();
                // The success event is posted before finish so that listeners can react to the new
                // post.
                EventBus.getDefault().post(new FanFeedEvent(EventType.createPostSuccess));
                finish();
            }

            @Override
            public void onError(final Object response) {
                progressDialog.dismiss();
                showDbErrorDialog();
            }
        };
        api.getFanApi().createContent(fanFeedContentRequest, callback);
    }
}
