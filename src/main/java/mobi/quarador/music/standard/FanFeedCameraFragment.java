/*
 * Runs the fan-feed capture screen: it picks one of three layouts (camera, gallery-only, settings
 * hint) from runtime permissions and a stored first-ask flag, takes a photo on tap, records video
 * while the button is held, and opens a system picker for existing media. progressHandler runs on
 * the thread that built the fragment and handles three message kinds: camera start (201), camera
 * stop (202) and progress ticks (200) posted by a background counting thread. The flags
 * cameraActive, recording and capturing are shared by touch callbacks, handler messages and
 * lifecycle methods so that only one capture runs at a time. Results go to FanFeedUploadActivity:
 * taken or picked photos and recorded videos go to its preview methods, and picked videos go to
 * TrimmerActivity.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.flurgle.camerakit.CameraView;
import com.flurgle.camerakit.CameraView$3;
import com.flurgle.camerakit.e;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import life.knowledge4.videotrimmer.utils.FileUtils;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.MessageFormatter;
import mobi.quarador.music.standard.util.MultiTouchDelegate;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.extendobject.CustomProgress;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public class FanFeedCameraFragment extends Fragment implements PermissionCallbacks {
    private final String tag = "FanFeedCameraFragment";
    /**
     * Set in onActivityResult and cleared by the next onResume, so returning from the media picker
     * skips one round of permission checks and layout switching.
     */
    boolean skipNextResume;
    /**
     * cameraActive stops a second start (201) or stop (202) from being sent; recording and
     * capturing keep a photo and a video from being taken at the same time.
     */
    boolean cameraActive, recording, capturing;

    @BindView(R.id.camera)
    CameraView camera;

    @BindView(R.id.rlCamera)
    RelativeLayout rlCamera;
    @BindView(R.id.rlGallery)
    RelativeLayout rlGallery;
    @BindView(R.id.ivGallery)
    ImageView ivGallery;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvSettings)
    TextView tvSettings;
    @BindView(R.id.customProgress)
    CustomProgress customProgress;
    @BindView(R.id.rlControl)
    View rlControl;
    @BindView(R.id.btnFlash)
    Button btnFlash;
    @BindView(R.id.btnCameraSwitch)
    Button btnCameraSwitch;

    /**
     * Cycled 0→1→2→0 by clickFlash; 0 shows the flash_off drawable, 1 the flash drawable and 2 the
     * flash_auto drawable, and the same number goes to camera.setFlash.
     */
    private int flashMode;
    /**
     * When true, setControlsVisible hides the flash button and its enlarged touch area.
     */
    private boolean frontFacing;
    /**
     * Holds the most recent progress counting thread; it is interrupted on release and in onPause,
     * and stays null until the first long press.
     */
    Thread recordingThread = null;
    MultiTouchDelegate touchAreaHelper;
    /**
     * Kept apart from the other delegates so setControlsVisible can remove it and add it back when
     * the flash button is hidden or shown.
     */
    TouchDelegate flashTouchDelegate;

    /**
     * Once true, onDestroy stores firstTimeAskPermission=false, so later instances of the fragment
     * check permissions without asking for them.
     */
    private boolean permissionRequested = false;
    /**
     * Set by onPermissionsGranted and consumed by the next first-ask onResume, which then returns
     * early once.
     */
    private boolean permissionDenied;

    // Number of 10 ms progress steps a recording may last
    final int maxProgress = (ConfigManager.config.cameraTool.recordLength + 1) * 100;

    /**
     * Only the camera state lets taps and long presses capture; in the other states a tap on
     * rlCamera shows the settings dialog instead.
     */
    MediaSourceType state = MediaSourceType.none;

    /**
     * Created without a Looper, so messages run on the creating (UI) thread; worker threads post
     * here to touch views safely.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is the step count from the counting thread. With recordLength 15, maxProgress
            // is 1600, so about 16 s after the press arg1 reaches 1600, recording is cleared and
            // camera.c.e() is called, the same calls as releasing the button.
            if (msg.what == 200) {
                customProgress.setProgress(msg.arg1);

                // The recording check prevents a second call when the user has already released
                // the button.
                if(recording && maxProgress==msg.arg1){
                    recording = false;
                    camera.c.e();
                }
            } else if (msg.what == 201) {
                // The permission check and start run off the UI thread so the main thread is not
                // blocked.
                new Thread(){
                    @Override
                    public void run() {
                        // Start the camera unless the view's permission mode asks for missing permissions first
                        int cameraPermission = ContextCompat.checkSelfPermission(camera.getContext(), Manifest.permission.CAMERA);
                        int audioPermission = ContextCompat.checkSelfPermission(camera.getContext(), Manifest.permission.RECORD_AUDIO);
                        // Mode 0 needs both camera and audio permission and modes 1 and 2 need
                        // only camera; they differ in the argument passed to camera.a. Any other
                        // value falls through to the start with no check.
                        switch (camera.b) {
                            case 0:
                                if (cameraPermission != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED) {
                                    camera.a(true);
                                    return;
                                }
                                break;
                            case 1:
                                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                                    camera.a(true);
                                    return;
                                }
                                break;
                            case 2:
                                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                                    camera.a(false);
                                    return;
                                }
                                break;
                        }
                        new Thread(new CameraView$3(camera)).start();
                    }
                }.start();
            } else if (msg.what == 202) {
                // Sent only from onPause while cameraActive was true; it runs camera.c.b() on its
                // own thread.
                new Thread(){
                    @Override
                    public void run() {
                        camera.c.b();
                    }
                }.start();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // One-shot skip after a picker result, so the layout chosen before picking is left as it
        // is.
        if(skipNextResume){
            skipNextResume = false;
            return;
        }

        // First-ask path: each resume asks for at most one missing permission, in the order
        // storage (101), camera (102), audio (103). Answers come back through
        // onRequestPermissionsResult to PermissionHelper and then to onPermissionsGranted or
        // onPermissionsDenied.
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("firstTimeAskPermission",true)){
            // Skips the resume that follows a grant, leaving the layout that onPermissionsGranted
            // just set.
            if(permissionDenied){
                permissionDenied = false;
                return;
            }

            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            }else if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 102);
            }else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 103);
            }else {
                showCameraUi();
            }
        }else{
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                showSettingsUi();
            }else if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    ){
                showGalleryUi();
            }else {
                showCameraUi();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing cameraActive here lets the next showCameraUi send a fresh start message.
        if(cameraActive) {
            cameraActive = false;
            Message msg = progressHandler.obtainMessage();
            msg.what = 202;
            progressHandler.sendMessage(msg);
        }
        // Stops the progress ticks so no 200 messages arrive while paused.
        if(recordingThread != null) {
            recordingThread.interrupt();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persisted with commit so the next instance already sees the flag during its first
        // onResume.
        if(permissionRequested){
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("firstTimeAskPermission",false).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fanfeed_camera, container, false);
        ButterKnife.bind(this, view);

        // In the camera state a tap takes a photo; in any other state it offers a dialog whose
        // second button opens the app settings page.
        rlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(state == MediaSourceType.camera){
                    rlCamera.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_effect));
                    // Replaces the camera listener on every tap with one whose a(byte[]) clears
                    // capturing and passes the bytes to SaveImageTask.
                    camera.setCameraListener(new e() {
                        @Override
                        public final void a(byte[] jpeg) {
                            super.a(jpeg);
                            capturing = false;
                            new StringBuilder("onPictureTaken, jpeg = ").append(jpeg);
                            new SaveImageTask(FanFeedCameraFragment.this).execute(jpeg);
                        }
                    });
                    if(capturing || recording) return;
                    // capturing is set before the call, so further taps are ignored until the
                    // picture callback clears it.
                    capturing = true;
                    camera.c.c();
                }else{
                    DialogUtil.showTwoButtonDialog(getActivity(), "", getResources().getString(R.string.CToolPermissionCameraOrMicrophoneNotEnabled), getResources().getString(R.string.cancel), getResources().getString(R.string.CToolPermissionSettings), new TwoButtonCallback() {
                        @Override
                        public void onFirstButton() {

                        }

                        @Override
                        public void onSecondButton() {
                            openAppSettings();
                        }
                    });
                }
            }
        });

        // Long press: ACTION_DOWN schedules longPressRunnable after 300 ms, and an earlier UP or
        // CANCEL removes it, so a short press stays a plain click. Returning false leaves the
        // event to the view's own handling, so the click listener still fires on release.
        rlCamera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        progressHandler.postDelayed(longPressRunnable, 300);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        progressHandler.removeCallbacks(longPressRunnable);
                        // Release stops the counting thread and, if recording, ends it the same
                        // way as the automatic stop in the handler.
                        if(recordingThread != null) {
                            recordingThread.interrupt();
                        }
                        if(recording){
                            recording = false;
                            camera.c.e();
                        }
                        break;

                }

                return false;
            }
        });

        // Video result: the file's duration is read first. A non-numeric or zero duration calls
        // rlCamera.performClick(), which in the camera state takes a photo instead, so a press
        // that yields an empty clip still produces a picture.
        camera.setCameraListener(new e() {
            @Override
            public final void a(File video) {
                super.a(video);
                new StringBuilder("video.path = ").append(video.getAbsolutePath());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // If the file cannot be opened as media, the callback returns without any preview.
                try {
                    retriever.setDataSource(getActivity(), Uri.fromFile(video));
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }

                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if(!MessageFormatter.isNumber(duration)){
                    recording = false;
                    rlCamera.performClick();
                    return;
                }
                long mDurationMillisecond = Long.parseLong(duration);
                try {
                    retriever.release();
                } catch (java.io.IOException e) {
                    Log.e(tag, "release: " + e);
                }
                if (mDurationMillisecond > 0){
                    // The preview starts only while the camera is still active, so a clip that
                    // finishes after onPause is not shown.
                    if(cameraActive)((FanFeedUploadActivity) getActivity()).startVideoPreview(video.getAbsolutePath());
                }else{
                    recording = false;
                    rlCamera.performClick();
                }
            }

            @Override
            public void a() {
                super.a();
            }

            @Override
            public void b() {
                super.b();
            }
        });

        // Registration is posted so it runs after rlControl is attached; the flash delegate is
        // kept for setControlsVisible, and setTouchDelegate puts all of them in place at once.
        touchAreaHelper = new MultiTouchDelegate(rlControl);
        rlControl.post(new Runnable() {
            @Override
            public final void run() {
                flashTouchDelegate = touchAreaHelper.addDelegateForView(btnFlash, 100);
                touchAreaHelper.addDelegateForView(rlGallery, 50);
                touchAreaHelper.addDelegateForView(btnCameraSwitch, 100);
                touchAreaHelper.addDelegateForView(rlCamera, 100);
                rlControl.setTouchDelegate(touchAreaHelper);
            }
        });

        return view;
    }

    /**
     * Runs 300 ms after a press that has not yet been released, and only in the camera state with
     * no capture running. The counting thread then posts 200 messages with arg1 from 1 to
     * maxProgress, sleeping 10 ms before each one.
     */
    final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if(state != MediaSourceType.camera) return;
            if(capturing || recording) return;
            recording = true;
            camera.c.d();

            customProgress.setmTotalProgress(maxProgress);
            recordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int i = 1;
                        while (i <= maxProgress) {
                            // An interrupt is seen either by this check or as an
                            // InterruptedException from sleep; both end the thread with no further
                            // ticks.
                            if (Thread.interrupted()) {
                                return;
                            }
                            Thread.sleep(10);
                            Message msg = progressHandler.obtainMessage();
                            msg.what = 200;
                            msg.arg1 = i;
                            progressHandler.sendMessage(msg);
                            i++;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            recordingThread.start();
        }
    };

    @OnClick(R.id.rlGallery)
    public void clickGallery(View v){
        if (Build.VERSION.SDK_INT<19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

            intent.setType("image/* video/*");
            startActivityForResult(Intent.createChooser(intent, "select_picture"), 105);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            startActivityForResult(intent, 105);
        }
    }

    @OnClick(R.id.btnFlash)
    public void clickFlash(View v) {
        // Each case stores the next mode, updates the drawable and passes that same number to
        // camera.setFlash, so the icon and the camera stay in step.
        switch (flashMode) {
            case 0:
                flashMode = 1;
                btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash);
                camera.setFlash(1);
                break;
            case 1:
                flashMode = 2;
                btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_auto);
                camera.setFlash(2);
                break;
            case 2:
                flashMode = 0;
                btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_off);
                camera.setFlash(0);
                break;
        }
    }

    @OnClick(R.id.btnCameraSwitch)
    public void clickCameraSwitch(View v) {
        // setFacing receives the other of the values 0 and 1 held in camera.a. The flash controls
        // are hidden while frontFacing is true, and the result of CameraView.b is discarded here.
        frontFacing = !frontFacing;
        switch (camera.a) {
            case 0:
                camera.setFacing(1);
                break;
            case 1:
                camera.setFacing(0);
                break;
        }
        CameraView.b(getActivity());
        setControlsVisible(!frontFacing);
    }

    /**
     * Hides or shows the flash button together with its enlarged touch area, so a hidden button
     * cannot be reached through the delegate.
     */
    private void setControlsVisible(boolean visible){
        if(visible){
            btnFlash.setVisibility(View.VISIBLE);
            if(touchAreaHelper != null) touchAreaHelper.addDelegate(flashTouchDelegate);
        }else{
            btnFlash.setVisibility(View.GONE);
            if(touchAreaHelper != null && flashTouchDelegate != null) touchAreaHelper.delegates.remove(flashTouchDelegate);
        }
    }

    @OnClick(R.id.tvSettings)
    public void clickSettings(View v){
        openAppSettings();
    }

    /**
     * Opens the system details page for this app's package, where the user can grant permissions
     * by hand.
     */
    void openAppSettings(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The start message is sent only when the camera is not already active. flashMode and
     * frontFacing are then refreshed from CameraView.a and CameraView.b, with b equal to 1 taken
     * as front facing, and the flash icon and visibility follow from them.
     */
    private void showCameraUi(){
        state = MediaSourceType.camera;
        tvDes.setVisibility(View.GONE);
        tvSettings.setVisibility(View.GONE);
        rlCamera.setVisibility(View.VISIBLE);
        customProgress.setVisibility(View.VISIBLE);
        rlGallery.setVisibility(View.VISIBLE);
        btnCameraSwitch.setVisibility(View.VISIBLE);

        customProgress.setProgress(0);

        if(!cameraActive) {
            cameraActive = true;
            Message msg = progressHandler.obtainMessage();
            msg.what = 201;
            progressHandler.sendMessage(msg);

            if(camera != null)
            {
                flashMode = CameraView.a(getActivity());
                frontFacing = CameraView.b(getActivity()) == 1;
            }

            switch (flashMode) {
                case 0:
                    btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_off);
                    break;
                case 1:
                    btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash);
                    break;
                case 2:
                    btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_auto);
                    break;
            }

            setControlsVisible(!frontFacing);
        }

        // The teaching toast shows on the first three camera screens: stored counts 0, 1 and 2
        // show it and save 1, 2 and 3, and from 3 on nothing is shown.
        int count = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("cameraToastCount",0);
        if(count < 3){
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("cameraToastCount",count + 1).commit();
            ToastHelper.makeText(getActivity(), R.string.CToolCameraButtonTeachingToast, Toast.LENGTH_LONG).show();
        }

        loadGalleryThumbnail();
    }

    /**
     * The record button stays visible, but with state set to gallery a tap opens the settings
     * dialog rather than capturing.
     */
    private void showGalleryUi(){
        state = MediaSourceType.gallery;
        tvDes.setVisibility(View.VISIBLE);
        tvDes.setText(R.string.CToolPermissionHintCameraAndMicrophone);
        tvSettings.setVisibility(View.GONE);
        rlCamera.setVisibility(View.VISIBLE);
        customProgress.setVisibility(View.VISIBLE);
        rlGallery.setVisibility(View.VISIBLE);
        btnFlash.setVisibility(View.GONE);
        btnCameraSwitch.setVisibility(View.GONE);
        loadGalleryThumbnail();
    }

    /**
     * Without storage permission only the hint text and the settings link are shown; the capture,
     * gallery, flash and switch controls are all hidden.
     */
    private void showSettingsUi(){
        state = MediaSourceType.settings;
        tvDes.setVisibility(View.VISIBLE);
        tvDes.setText(R.string.CToolPermissionHint);
        tvSettings.setVisibility(View.VISIBLE);
        rlCamera.setVisibility(View.GONE);
        customProgress.setVisibility(View.GONE);
        rlGallery.setVisibility(View.GONE);
        btnFlash.setVisibility(View.GONE);
        btnCameraSwitch.setVisibility(View.GONE);
    }

    /**
     * Finds the newest image and the newest video by DATE_TAKEN descending; index 1 of each
     * projection is the DATA file path. The files' lastModified times are compared and the newer
     * one becomes the thumbnail, with a tie going to the video. A side whose file does not exist
     * is skipped, and when neither exists the default icon is used.
     */
    private void loadGalleryThumbnail(){
        String path = "";
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.MIME_TYPE};
        final Cursor cursor2 = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor2.moveToFirst()) {
            path = cursor2.getString(1);
        }

        String videoPath = "";
        String[] projection1 = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.MIME_TYPE};
        final Cursor cursor3 = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection1, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor3.moveToFirst()) {
            videoPath = cursor3.getString(1);
        }

        File ss = new File(path);
        File sv = new File(videoPath);

        if(ss.exists() && sv.exists()){
            if(ss.lastModified() > sv.lastModified()){
                Bitmap b = decodeSampledBitmap(Uri.fromFile(new File(path)));
                ivGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivGallery.setImageBitmap(b);
            }else{
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                ivGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivGallery.setImageBitmap(bMap);
            }
        }else if(ss.exists()){
            Bitmap b = decodeSampledBitmap(Uri.fromFile(new File(path)));
            ivGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivGallery.setImageBitmap(b);
        }else if(sv.exists()){
            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            ivGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivGallery.setImageBitmap(bMap);
        }else{
            ivGallery.setImageResource(R.drawable.fanfeedgalleryicon2);
        }
    }

    /**
     * Two passes: the first decodes only the bounds, and the second decodes with a power-of-two
     * inSampleSize that brings the longer side near 1024. The result is then turned by the EXIF
     * orientation read from uri.getPath(), so it expects file URIs like those built in
     * loadGalleryThumbnail. Returns null if the file cannot be opened or read.
     */
    private Bitmap decodeSampledBitmap(Uri uri) {
        try {
            final int REQUIRED_SIZE = 1024;
            int width_tmp, height_tmp;
            InputStream is = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            if (is != null) is.close();
            width_tmp = options.outWidth;
            height_tmp = options.outHeight;
            int scale = 1;
            // Example: 4000x3000 gives log(1024/4000)/log(0.5) ≈ 1.97, which rounds to 2, so the
            // scale is 4 and the decode is about 1000x750.
            double log = Math.log(REQUIRED_SIZE / (double) Math.max(height_tmp,
                    width_tmp))
                    / Math.log(0.5);
            scale = (int) Math.pow(2, (int) Math.round(log));
            // Images with both sides at most 1024 are decoded at full size whatever the logarithm
            // gave.
            if (height_tmp <= REQUIRED_SIZE && width_tmp <= REQUIRED_SIZE)
                scale = 1;
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            is =  getActivity().getContentResolver().openInputStream(uri);
            Bitmap bm = BitmapFactory.decodeStream(is, null, options2);
            if (is != null) is.close();
            ExifInterface exif = new ExifInterface(uri.getPath());

            Bitmap rotated;
            // For 90, 180 and 270 the rotated copy is returned and the unrotated bitmap is
            // recycled; any other orientation returns the bitmap as decoded.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotated = rotateBitmap(bm, 90);
                    bm.recycle();
                    return rotated;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotated = rotateBitmap(bm, 180);
                    bm.recycle();
                    return rotated;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotated = rotateBitmap(bm, 270);
                    bm.recycle();
                    return rotated;
            }
            return bm;
        } catch (FileNotFoundException e) {
            Log.e(tag, "getBitmap(uri).FileNotFoundException = " + e);
        } catch (IOException e) {
            Log.e(tag, "getBitmap(uri).IOException = " + e);
        }
        return null;
    }

    /**
     * Builds a new bitmap rotated by the given degrees; the true filter argument smooths the
     * resampling.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float orientation) {

        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the picker (105) is handled; skipNextResume keeps the following
        // onResume from switching layouts.
        if(resultCode == Activity.RESULT_OK && requestCode == 105){
            skipNextResume = true;
            Uri selectedMediaUri = data.getData();
            new StringBuilder("selectedMediaUri = ").append(selectedMediaUri.toString());

            String mimeType = getActivity().getContentResolver().getType(selectedMediaUri);
            // When the resolver gives no MIME type, the result is dropped without feedback.
            if(TextUtils.isEmpty(mimeType)){
                return;
            }

            // Images go straight to photo preview with a resolved file path. Videos go to
            // TrimmerActivity through the host activity's startActivityForResult (code 1002), so
            // that result reaches the activity, not this fragment.
            if(mimeType.contains("image")){
                String path = FileUtils.getPath(FacebookSdk.getApplicationContext(), data.getData());
                ((FanFeedUploadActivity) getActivity()).startPhotoPreview(path);
            }else if(mimeType.contains("video")){
                FanFeedUploadActivity fanFeedUploadActivity = (FanFeedUploadActivity) getActivity();
                Intent intent = new Intent(fanFeedUploadActivity, TrimmerActivity.class);
                String path =  FileUtils.getPath(fanFeedUploadActivity, selectedMediaUri);
                new StringBuilder("path: ").append(path).append(", \nuri: ").append(selectedMediaUri);
                // A URI that FileUtils cannot turn into a path shows a toast asking the user to
                // pick the file from another picker.
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.makeText(fanFeedUploadActivity, R.string.ErrorMsgSelectFileFromOtherPicker, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("EXTRA_VIDEO_PATH", path);
                fanFeedUploadActivity.startActivityForResult(intent, 1002);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper sorts the results and calls back onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a refused audio request (103) ends the first-ask period; refusals of 101 or 102
        // leave it on, so the next resume asks again.
        switch (requestCode) {
            case 101:
                break;
            case 102:
                break;
            case 103:
                permissionRequested = true;
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Every grant sets permissionDenied so the resume that follows is skipped, and the layout
        // set here stays until a later resume checks again. Storage (101) shows the settings hint,
        // while camera (102) and audio (103) show the gallery layout.
        permissionDenied = true;
        switch (requestCode) {
            case 101:
                permissionRequested = true;
                showSettingsUi();
                break;
            case 102:
                permissionRequested = true;
                showGalleryUi();
                break;
            case 103:
                permissionRequested = true;
                showGalleryUi();
                break;
        }
    }
}
