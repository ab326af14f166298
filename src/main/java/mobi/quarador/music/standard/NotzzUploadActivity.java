/*
 * Screen where an artist account composes a feed post from text, an optional deep link and one
 * attached item: a cropped photo, an emoji or sticker, or a trimmed video. Photos from the device
 * grid or the camera are copied into one temp file, loaded down-sampled and EXIF-rotated into the
 * cropper, and the crop is written back over that file. Videos from a chooser or the camera go
 * through TrimmerActivity via activity results and play in the VideoView. Uploads run through the
 * helper callback classes, which share progressDialog, uploadState and feedPermission. Images go
 * image link → uploadPhoto → FeedUploadTask; videos go upload path → uploadVideoFile →
 * FileUploadTask → postVideoToServer, with finishUpload closing each outcome. mediaType and
 * currentStep are the shared state that click handlers, dialogs and previews keep in step.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.FormEncodingBuilder;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.comment.FeedUploadCallback;
import mobi.quarador.music.comment.FeedUploadTask;
import mobi.quarador.music.comment.FileUploadTask;
import mobi.quarador.music.comment.MediaType;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.articon.ArticonPopup;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.cropoverlay.bounds.ImageFit;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.event.CountEvent;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.CloudStorage;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

import com.talmetec.events.EventParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Implements OnPreparedListener so the video preview starts playing by itself once setVideoURI has
 * prepared the clip.
 */
public class NotzzUploadActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    @BindView(R.id.upload_edittext)
    EditText uploadEditText;

    @BindView(R.id.video_preview)
    VideoView videoPreview;

    @BindView(R.id.notzz_crop_photo)
    PhotoView cropPhoto;

    @BindView(R.id.notzz_crop_overlay)
    CropOverlayView mCropOverlayView;

    @BindView(R.id.notzz_preview_layout)
    RelativeLayout mainViewLayout;
    @BindView(R.id.notzz_cropper_layout)
    RelativeLayout cropperView;

    @BindView(R.id.notzz_choose_photo_button)
    LinearLayout choosePhotoButton;
    @BindView(R.id.notzz_choose_articon_button)
    LinearLayout chooseArticonButton;

    @BindView(R.id.photo_gridView)
    GridView photoGridView;

    @BindView(R.id.notzz_photo_preview)
    ImageView photoPreview;
    @BindView(R.id.notzz_photo_remove)
    ImageView photoRemove;

    @BindView(R.id.deep_link_editText)
    EditText deepLinkEditText;

    @BindView(R.id.tvDone)
    TextView actionButton;

    @BindView(R.id.header_layout)
    View headerLayout;

    /**
     * Fetched in onCreate; the preview click fetches it again if it is still null before hiding
     * the keyboard.
     */
    InputMethodManager inputMethodManager;

    TextView postToText;
    ImageView postToButton;
    ListView fanListView;
    /**
     * These four are only created when the superfan post option is enabled, so they stay null
     * otherwise and onDestroy checks fanPopup before dismissing.
     */
    PopupWindow fanPopup;
    private ArrayAdapter<String> optionAdapter;

    /**
     * The values currentStep takes in this class; showCropper enters stepCrop, and back press, a
     * click or setPhotoPreview leave it for previousStep or stepPhotos.
     */
    private final int stepPhotos = 0, stepCrop = 2;

    /**
     * Device image paths loaded in onCreate; grid position n stands for index n-1 because position
     * 0 is the camera cell.
     */
    private List<String> selectedPhotos = new ArrayList<>();

    /**
     * Shared CloudStorage instance; onCreate points its context at this activity and gives it a
     * fresh S3 client.
     */
    CloudStorage awsUploader;
    ArticonPopup emojiPopup;
    /**
     * Single scratch file shared by the camera capture, the grid copy, the cropper load and the
     * cropped output.
     */
    private File tempPhotoFile;
    /**
     * showCropper sets both Uris to the temp file: decodeBitmap reads cropUri and saveCroppedImage
     * writes photoUri, so the crop replaces the temp image in place.
     */
    private Uri photoUri;
    private Uri cropUri;

    private ContentResolver contentResolver;

    /**
     * Mirrors what setHeaderHidden last applied and lets it skip repeated calls.
     */
    boolean headerHidden;
    /**
     * videoPath is set from the trimmer result, cleared by clearVideo and read by uploadVideoFile.
     */
    String videoPath, cropImagePath;
    /**
     * Both are reset to null by clearPhoto.
     */
    String selectedEmoji, selectedSticker;

    // Uploading
    ProgressDialog progressDialog;
    /**
     * Holds the running file upload for the trimmed video, started in uploadVideoFile.
     */
    FileUploadTask videoUploadTask;
    /**
     * Supplies type, hasDeepLink and superfanOnly to every CreationPostTap tracking call in the
     * upload paths; built at the end of onCreate.
     */
    UploadState uploadState;
    /**
     * Sent as deep_link by postVideoToServer when non-empty, and checked by finishUpload before
     * posting a CountEvent.
     */
    String uploadDeepLink;

    /**
     * Mention list built only for reposts; passed to FeedUploadTask by uploadPhoto and not part of
     * the video post form.
     */
    private JSONArray repostTargets;

    /**
     * Step to restore when the cropper is left by back press.
     */
    private int previousStep;
    /**
     * Captured from the application at construction; used as the height of the square preview area
     * and in the popup sizes.
     */
    private int screenWidth = SysApplication.getInstance().screenWidth;
    private int screenHeight = SysApplication.getInstance().screenHeight;

    /**
     * Starts at stepPhotos (0).
     */
    int currentStep = 0;
    /**
     * Which item is attached; NONE means nothing, and the video pickers ask before replacing
     * anything else.
     */
    MediaType mediaType = MediaType.NONE;

    /**
     * Defaults to "0"; sent encrypted as feed_permission in the video post and passed as the
     * databaseKey argument of uploadPhoto.
     */
    String feedPermission = "0";

    /**
     * Cleared by finishUpload on both outcomes.
     */
    boolean uploading;


    /**
     * Logs a page view each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SysApplication.getInstance().tracker.trackEvent("CreationPV");

    }

    /**
     * Wires the views, the S3 client, the text composer, the photo grid, the sticker popup and the
     * optional superfan dropdown, and builds uploadState last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SysApplication.getInstance().isArtistAccount()) {
            finish();
        }
        setContentView(R.layout.notzz_upload);
        ButterKnife.bind(this);
        contentResolver = getContentResolver();
        awsUploader = CloudStorage.getInstance();
        awsUploader.context = this;
        // Credentials come from the identity pool in US_EAST_1 while the S3 client itself is
        // pointed at US_WEST_2; setRegion has to follow client construction.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(this,
                CloudStorage.getIdentityPoolId(), Regions.US_EAST_1);
        awsUploader.s3Client = new AmazonS3Client(credentialsProvider);
        awsUploader.s3Client.setRegion(Region.getRegion(Regions.US_WEST_2));
        setupHeader(R.string.menu_upload);
        findViewById(R.id.header_layout_middle).setOnClickListener(null);
        // The middle header area gets no listener; the left area routes to
        // UploadBackClickListener.
        findViewById(R.id.header_layout_left).setOnClickListener(new UploadBackClickListener(this));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getResources().getText(R.string.done));

        uploadEditText.setTypeface(SysApplication.appTypeface);
        // Attaches the composer to the post text; postVideoToServer later runs the same text
        // through compose before encrypting it.
        F2FComposer.getInstance().attachTo(uploadEditText, this);
        deepLinkEditText.setTypeface(SysApplication.appTypeface);

        // Makes the preview area square by giving it the screen width as height; setHeaderHidden
        // toggles it between 0 and this value.
        mainViewLayout.getLayoutParams().height = screenWidth;

        choosePhotoButton.setSelected(true);

        Intent intent = getIntent();
        if (intent != null) {
            // A non-empty deeplink extra marks a repost: the link field is filled and locked and
            // its row hidden.
            String deeplink = intent.getStringExtra("deeplink");
            if (!TextUtils.isEmpty(deeplink)) {
                deepLinkEditText.setText(deeplink);
                deepLinkEditText.setEnabled(false);
                findViewById(R.id.view_deeplink).setVisibility(View.GONE);

                long repostUserId = intent.getLongExtra("userId", 0);
                String repostUserName = intent.getStringExtra("userName");
                // Either a positive user id or a non-empty name is enough; the name loses all
                // spaces, e.g. "Ann Lee" becomes "AnnLee", and the targets are a mention followed
                // by a single space.
                if (repostUserId > 0 || !TextUtils.isEmpty(repostUserName)) {
                    repostUserName = repostUserName.replace(" ", "").trim();
                    repostTargets = new JSONArray();
                    repostTargets.put(F2FComposer.getInstance().userMentionJson(repostUserName, repostUserId));
                    repostTargets.put(F2FComposer.getInstance().textJson(" "));
                    TextView header = (TextView) findViewById(R.id.tvFanFeedRepostPrefix);
                    header.setText(FeedUtils.toHighlightedText("@" + repostUserName));
                    header.setVisibility(View.VISIBLE);
                }
            }
        }

        // Passing false leaves the rewind and fast-forward buttons out of the controller.
        MediaController mediaController = new MediaController(this, false);
        videoPreview.setMediaController(mediaController);
        videoPreview.setOnPreparedListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        deepLinkEditText.setOnFocusChangeListener(new LinkFocusListener(this));

        // Temp file for photos, resolved on external storage or else internal storage by
        // FileIoUtils.
        tempPhotoFile = FileIoUtils.getExternalOrInternalFile(this, ".interchan/tmp_notzzUploadPhoto.jpg");
        selectedPhotos.addAll(FileIoUtils.getImagePaths(this));

        // The activity is passed twice, once as Context and once as itself, and the adapter shows
        // selectedPhotos.
        photoGridView.setAdapter(new PhotoGridAdapter(this, this, selectedPhotos));
        // Hides the header once a downward scroll pushes the first visible item past 4, and shows
        // it again only when the grid comes to rest at position 0 after an upward scroll.
        // maxFirstVisibleItem must be above 0 at that moment, which takes at least one downward
        // step after the last hide.
        photoGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrolledUp;
            private int lastFirstVisibleItem = 0, maxFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && maxFirstVisibleItem > 0) {
                    if (headerHidden && scrolledUp && view.getFirstVisiblePosition() == 0) {
                        setHeaderHidden(false);
                        scrolledUp = false;
                        maxFirstVisibleItem = 0;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem < lastFirstVisibleItem) { // scrolling up
                    scrolledUp = true;
                } else if (firstVisibleItem > lastFirstVisibleItem) { // scrolling down
                    scrolledUp = false;
                    if (firstVisibleItem > maxFirstVisibleItem)
                        maxFirstVisibleItem = firstVisibleItem;
                    if (!headerHidden && maxFirstVisibleItem > 4) {
                        setHeaderHidden(true);
                        // Reset so the next hide needs a fresh run of downward scrolling.
                        maxFirstVisibleItem = 0;
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        photoGridView.setOnItemClickListener(new PhotoSourceItemClickListener(this));

        // CropBoundsProvider gives the photo view its image bounds for cropping.
        cropPhoto.setImageBoundsListener(new CropBoundsProvider(this));

        emojiPopup = new ArticonPopup(findViewById(R.id.main_cover_layout), this);
        emojiPopup.inflateContent();
        // Density converts 32 dp to pixels below, rounded to nearest by the +0.5.
        float scale = getResources().getDisplayMetrics().density; // dpi scaling
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
        // Height is what is left under the status bar, 9% of the screen height, the square preview
        // and 32 dp; e.g. 1080×1920, status bar 72, density 3: 1920 − 72 − 172 − 1080 − 96 − 1 =
        // 499.
        emojiPopup.setSize(screenWidth - 1, screenHeight - statusBarHeight - (int) (screenHeight * 0.09) - screenWidth - ((int) (32 * scale + 0.5f)) - 1);
        // The sticker callback receives choices made in the popup.
        emojiPopup.stickerCallback = new EmojiSelectedListener(this);

        actionButton.setOnClickListener(new UploadSubmitClickListener(this));

        AmplitudeUtil.writeData("User_Type", "All_Fan");

        // The whole audience dropdown is built only when the superfan post option is enabled in
        // the config.
        if (ConfigManager.config.superfanPost.enabled) {
            FrameLayout postToLayout = (FrameLayout) findViewById(R.id.post_to_frame);
            postToText = (TextView) findViewById(R.id.post_to);
            String s = getString(R.string.to) + " " + getString(R.string.all_fans);
            postToText.setText(s);
            postToButton = (ImageView) findViewById(R.id.post_to_button);
            postToButton.setImageResource(R.drawable.sub_post_dropdown_1);

            if (fanListView == null) fanListView = new ListView(this);
            // Two options in this order, All fans then Superfans only; the item listener receives
            // the same array, so positions map to these labels.
            String[] fanOptions = new String[]{getString(R.string.all_fans), getString(R.string.superfans_only)};
            if (optionAdapter == null) optionAdapter = new ArrayAdapter<>(this, R.layout.post_to_list_item, fanOptions);
            fanListView.setAdapter(optionAdapter);
            fanListView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            fanListView.setDivider(null);

            fanListView.setOnItemClickListener(new SuperfanTypeItemClickListener(this, fanOptions));

            if (fanPopup == null)
                fanPopup = new PopupWindow(fanListView, (int) (SysApplication.getInstance().sharedPrefsManager.screenWidth  * .95), ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // A background drawable is set so that touches outside can dismiss the popup;
            // dismissal then reaches DropdownDismissListener.
            fanPopup.setBackgroundDrawable(new BitmapDrawable());
            fanPopup.setOutsideTouchable(true);
            fanPopup.getContentView().setFocusableInTouchMode(true);
            fanPopup.setOnDismissListener(new DropdownDismissListener(this));

            postToLayout.setOnClickListener(new DropdownOpenClickListener(this));
        }
        uploadState = new UploadState(this);
    }

    /**
     * Returns early when the state is unchanged; hiding sets the preview height to 0 so the grid
     * gets the room, and showing restores the square height.
     */
    private void setHeaderHidden(boolean hidden) {
        if (headerHidden == hidden) return;
        headerHidden = hidden;
        ViewGroup.LayoutParams mainLayoutParams = mainViewLayout.getLayoutParams();
        // scroll down, hide header and expand view
        if (hidden) {
            mainLayoutParams.height = 0;
            headerLayout.setVisibility(View.GONE);
        }
        // scroll up, show header and collapse view
        else {
            mainLayoutParams.height = screenWidth;
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the crop step, back only closes the cropper and returns to the step saved by showCropper;
     * elsewhere it logs a cancel and closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(currentStep == stepCrop){
            cropperView.setVisibility(View.GONE);
            currentStep = previousStep;
        }else {
            SysApplication.getInstance().tracker.trackEvent("CreationCancelTap");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 104 is the camera capture from launchCamera; the photo was written to tempPhotoFile
            // through EXTRA_OUTPUT, so the cropper loads it directly.
            if (requestCode == 104) {
                showCropper();
            }
            else if (requestCode == 105) {
                // 105 arrives from both the video chooser and the video camera; only a result with
                // data, a Uri and a non-empty MIME type reaches the checks below, anything else
                // falls to the cannot-retrieve toast.
                if(data != null) {
                    Uri selectedUri = data.getData();
                    if(selectedUri != null) {
                        String type = getContentResolver().getType(selectedUri);
                        if(!TextUtils.isEmpty(type)) {
                            new StringBuilder().append("selectedUri: ").append(selectedUri).append(", \ntype: ").append(type);
                            // Only types containing "video" go on: "video/mp4" passes, while
                            // "image/jpeg" gets the other-picker toast.
                            if (type.contains("video")) {
                                Intent intent = new Intent(this, TrimmerActivity.class);

                                String videoPath = life.knowledge4.videotrimmer.b.c_2.a(this, selectedUri);
                                new StringBuilder().append("path: ").append(videoPath).append(", \nuri: ").append(selectedUri);

                                // An empty path stops here with a toast instead of opening the
                                // trimmer.
                                if(!TextUtils.isEmpty(videoPath)) {
                                    intent.putExtra("EXTRA_VIDEO_PATH", videoPath);
                                    // The trimmer's result comes back as request 106.
                                    startActivityForResult(intent, 106);
                                }
                                else{
                                    ToastHelper.makeText(this, R.string.ErrorMsgSelectFileFromOtherPicker, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                ToastHelper.makeText(this, R.string.ErrorMsgSelectFileFromOtherPicker, Toast.LENGTH_SHORT).show();
                            }

                            // Returning here keeps the cannot-retrieve toast for the cases where
                            // data, Uri or type were missing.
                            return;
                        }
                    }
                }
                ToastHelper.makeText(this, R.string.err_feed_upload_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
            }
            else if (requestCode == 106) {
                // 106 is the trimmer result and needs data carrying TRIMMER_VIDEO_PATH; the
                // preview swaps from photo to video and playback begins in onPrepared.
                videoPath = data.getStringExtra("TRIMMER_VIDEO_PATH");
                mediaType = MediaType.VIDEO;
                actionButton.setText(getResources().getText(R.string.post));
                photoPreview.setVisibility(View.GONE);
                videoPreview.setVisibility(View.VISIBLE);
                photoRemove.setVisibility(View.VISIBLE);
                videoPreview.setVideoURI(Uri.parse(videoPath));
            }
        }
    }

    @Override
    protected void onPause() {
        F2FComposer.getInstance().cancelFetch(); // cancel all previous fetch
        super.onPause();
    }

    /**
     * Dismisses each window this screen may own before teardown so none outlives the activity
     * window.
     */
    @Override
    protected void onDestroy() {
        if (emojiPopup != null) emojiPopup.dismiss();
        if (progressDialog != null) progressDialog.dismiss();
        if (fanPopup != null) fanPopup.dismiss();
        super.onDestroy();
    }

    /**
     * Shared click handler for the text fields, tab buttons, preview and remove icon; every click
     * first restores the header and, if the cropper is open, leaves it.
     */
    public void onClickButton(View v) {
        setHeaderHidden(false);

        // Leaving the cropper this way drops the crop in progress and returns to the photos step
        // rather than previousStep.
        if(cropperView.getVisibility() == View.VISIBLE){
            actionButton.setText(getResources().getText(R.string.post));
            cropperView.setVisibility(View.GONE);
            currentStep = stepPhotos;
        }

        // Only the two text fields keep focus; any other view clears focus from both at the end.
        boolean keepFocus = false;
        switch (v.getId()) {
            case R.id.upload_edittext:
                keepFocus = true;
                SysApplication.getInstance().tracker.trackEvent("CreationInputTap");
                showOptionTab(0);
                break;
            case R.id.deep_link_editText:
                keepFocus = true;
                SysApplication.getInstance().tracker.trackEvent("CreationLinkTap");
                showOptionTab(0);
                break;
            case R.id.notzz_choose_photo_button:
                SysApplication.getInstance().tracker.trackEventWithProperties("CreationOptionTap", new EventParams().putParam("option", "album"));
                showOptionTab(0);
                break;
            case R.id.notzz_choose_articon_button:
                SysApplication.getInstance().tracker.trackEventWithProperties("CreationOptionTap", new EventParams().putParam("option", "sticker"));
                showOptionTab(2);
                break;
            case R.id.notzz_photo_remove:
                // For NONE the message stays empty and the dialog is still shown; its yes button
                // then does nothing.
                String message = "";
                switch (mediaType) {
                    case PHOTO:
                        message = getString(R.string.upload_dialog_content_remove_photo);
                        break;
                    case VIDEO:
                        message = getString(R.string.upload_dialog_content_remove_video);
                        break;
                    case EMOJIS:
                        message = getString(R.string.upload_dialog_content_remove_emoji);
                        break;
                    case NONE:
                        // do nothing
                        break;
                }
                
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                // The positive button carries the cancel label and only dismisses; the neutral yes
                // button performs the removal.
                builder.setPositiveButton(R.string.upload_dialog_button_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.setNeutralButton(R.string.upload_dialog_button_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                switch (mediaType) {
                                    case PHOTO:
                                        clearPhoto();
                                        break;
                                    case VIDEO:
                                        clearVideo();
                                        break;
                                    // Emoji media are shown in photoPreview, so clearPhoto clears
                                    // them and also resets selectedEmoji and selectedSticker.
                                    case EMOJIS:
                                        clearPhoto();
                                        break;
                                    case NONE:
                                        // do nothing
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;

            case R.id.notzz_choose_video_button:
                SysApplication.getInstance().tracker.trackEventWithProperties("CreationOptionTap", new EventParams().putParam("option", "roll"));
                // Opens the chooser after permission and replace checks in pickVideo.
                pickVideo();
                break;
            case R.id.notzz_choose_record_video_button:
                SysApplication.getInstance().tracker.trackEventWithProperties("CreationOptionTap", new EventParams().putParam("option", "camera"));
                // Opens the video camera after permission and replace checks in recordVideo.
                recordVideo();
                break;
            case R.id.notzz_photo_preview:
                // Hides the keyboard from whichever field had it, then reopens the tab that
                // matches the attached media: stickers for EMOJIS, photos otherwise.
                if (inputMethodManager == null)
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if(mediaType == MediaType.EMOJIS)
                    showOptionTab(2);
                else
                    showOptionTab(0);
                break;
            default:
                break;
        }
        if (!keepFocus) {
            deepLinkEditText.clearFocus();
            uploadEditText.clearFocus();
        }
    }

     /**
      * Position 0 is the camera cell; position n maps to selectedPhotos[n-1], e.g. 3 → index 2;
      * negative or out-of-range positions do nothing.
      */
     void onPhotoPicked(int position) {
        actionButton.setText(getResources().getText(R.string.done));
        setHeaderHidden(false);
        if (position == 0) {
            launchCamera();
        } else if (position > 0) {
            position--;
            if (position < selectedPhotos.size()) {
                try {
                    // The chosen image is copied into tempPhotoFile so saving the crop overwrites
                    // the copy and never the gallery file.
                    FileIoUtils.copyFile(new File(selectedPhotos.get(position)), tempPhotoFile);
                } catch (IOException e) {
                    // A failed copy is only logged; the cropper then opens whatever tempPhotoFile
                    // already holds.
                    Log.e("NotzzUploadActivity", "copyFileUsingFileStreams.IOException = " + e);
                }

                showCropper();
            }
        }
    }

    /**
     * Saves previousStep only on entry, so calling it while already cropping keeps the step to
     * return to.
     */
    private void showCropper(){
        if (currentStep != stepCrop) {
            previousStep = currentStep;
            currentStep = stepCrop;
        }

        cropperView.setVisibility(View.VISIBLE);
        cropImagePath = tempPhotoFile.getPath();
        photoUri = Uri.fromFile(new File(cropImagePath));
        cropUri = Uri.fromFile(new File(cropImagePath));
        // decodeBitmap down-samples and EXIF-rotates the temp file before it is shown.
        Bitmap bitmap = decodeBitmap(cropUri);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Zoom limits are multiples of the scale that fits the drawable, e.g. base 0.5 gives
        // minimum 0.5, medium 1.0 and maximum 1.5; they are set before the drawable is attached.
        float baseScale = cropPhoto.computeBaseScale(drawable);
        cropPhoto.setMaximumScale(3 * baseScale);
        cropPhoto.setMediumScale(2 * baseScale);
        cropPhoto.setMinimumScale(baseScale);
        cropPhoto.setImageDrawable(drawable);
    }

    /**
     * Without camera permission it requests it under 103, and onRequestPermissionsResult calls
     * this method again after a grant.
     */
    private void launchCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 103);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // With EXTRA_OUTPUT the camera writes the image to the temp file instead of returning
            // it in the result intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
            startActivityForResult(cameraIntent, 104);
        }
    }

    /**
     * Camera permission is requested under 102 and this method runs again after a grant; the
     * capture result arrives as 105 and goes to the trimmer like a chosen video.
     */
    private void recordVideo() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
        } else {
            // With something already attached, the user confirms first; yes clears both video and
            // photo before the camera opens.
            if (mediaType != MediaType.NONE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(String.format(getResources().getString(R.string.feed_photo_remove_2), getString(R.string.open_video_capture)));
                builder.setPositiveButton(R.string.upload_dialog_button_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.setNeutralButton(R.string.upload_dialog_button_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                clearVideo();
                                clearPhoto();
                                startActivityForResult(new Intent(
                                        MediaStore.ACTION_VIDEO_CAPTURE), 105);

                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                return;
            }

            startActivityForResult(new Intent(
                    MediaStore.ACTION_VIDEO_CAPTURE), 105);
        }
    }

    /**
     * Needs read-storage permission; without it this only shows a rationale or requests it under
     * 101 and returns, and onRequestPermissionsResult re-enters here after a grant.
     */
    private void pickVideo() {
        boolean isReadPermissionGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if(!isReadPermissionGranted) {
            String rationale = getString(R.string.permission_read_storage_rationale);

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.permission_title_rationale));
                alertDialogBuilder.setMessage(rationale);
                // PermissionRequestListener receives the permission name for the OK button; cancel
                // just closes the dialog.
                alertDialogBuilder.setPositiveButton("OK", new PermissionRequestListener(this, Manifest.permission.READ_EXTERNAL_STORAGE));
                alertDialogBuilder.setNegativeButton(getString(R.string.upload_dialog_button_cancel), null);
                alertDialogBuilder.show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            }

            return;
        }

        // With something already attached, the user confirms first; yes clears both video and
        // photo before the chooser opens.
        if (mediaType != MediaType.NONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(String.format(getResources().getString(R.string.feed_photo_remove_2), getString(R.string.reselect_video)));
            builder.setPositiveButton(R.string.upload_dialog_button_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.setNeutralButton(R.string.upload_dialog_button_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            clearVideo();
                            clearPhoto();
                            startVideoChooser();
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
            return;
        }

        startVideoChooser();
    }

    /**
     * Asks any app that can open video content for one file; the result comes back as 105.
     */
    void startVideoChooser() {
        Intent i = new Intent();
        i.setTypeAndNormalize("video/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "Select Video"), 105);
    }

     /**
      * Tab 0 shows the photo grid, tab 2 shows the sticker popup, and any other value hides both;
      * the isShowing checks keep the popup from being shown or dismissed twice.
      */
     void showOptionTab(int tab) {
        if (tab == 0) {
            choosePhotoButton.setSelected(true);
            photoGridView.setVisibility(View.VISIBLE);
        } else {
            choosePhotoButton.setSelected(false);
            photoGridView.setVisibility(View.GONE);
        }
        if (tab == 2) {
            chooseArticonButton.setSelected(true);

            if (!emojiPopup.isShowing()) emojiPopup.showAtBottom();
        } else {
            chooseArticonButton.setSelected(false);

            if (emojiPopup.isShowing()) emojiPopup.dismiss();
        }
    }

    /**
     * Decodes the file at full size, unlike decodeBitmap, switches the action to post and returns
     * to the photos step without touching previousStep.
     */
    void setPhotoPreview(String filePath, MediaType mediaType) {
        this.mediaType = mediaType;
        photoRemove.setVisibility(View.VISIBLE);
        photoPreview.setImageBitmap(BitmapFactory.decodeFile(filePath));
        actionButton.setText(getResources().getText(R.string.post));
        currentStep = stepPhotos;
    }

    /**
     * Resets the photo or emoji attachment and turns the action back to done; the video view is
     * left as it is.
     */
    void clearPhoto() {
        photoRemove.setVisibility(View.GONE);
        photoPreview.setImageDrawable(null);
        mediaType = MediaType.NONE;
        actionButton.setText(getResources().getText(R.string.done));
        selectedEmoji = null;
        selectedSticker = null;
    }

    /**
     * Stops playback, swaps the preview back to the image view and drops videoPath, which
     * uploadVideoFile reads.
     */
    void clearVideo() {
        videoPreview.stopPlayback();
        videoPreview.setVisibility(View.GONE);
        photoPreview.setVisibility(View.VISIBLE);
        photoRemove.setVisibility(View.GONE);
        mediaType = MediaType.NONE;
        actionButton.setText(getResources().getText(R.string.done));
        videoPath = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoPreview.start();
    }

     /**
      * Renders the photo view as currently zoomed and panned into a bitmap of the view's size,
      * cuts out the crop overlay rectangle and writes it as JPEG over the temp file; returns false
      * when there is no target Uri or the stream cannot be opened.
      */
     boolean saveCroppedImage() {
        // RGB_565 has no alpha channel and uses 2 bytes per pixel.
        Bitmap org = Bitmap.createBitmap(cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
        Canvas cs = new Canvas(org);

        cropPhoto.draw(cs);
        // Returns the Rectangle of the displayed bitmap within the image.
        Rect bounds = ImageFit.computeFittedRect(org, cropPhoto);

        // Ratios of the captured view size to the fitted image rectangle map crop edges into
        // bitmap pixels.
        float scaleX = (float) org.getWidth() / bounds.width();
        float scaleY = (float) org.getHeight() / bounds.height();

        // Crop edges are shifted by the fitted rectangle's origin and scaled, e.g. scale 1, left
        // edge 100 and bounds.left 0 give cropX 100.
        float cropX = (CropEdge.LEFT.coordinate - bounds.left) * scaleX;
        float cropY = (CropEdge.TOP.coordinate - bounds.top) * scaleY;
        float cropWidth = CropEdge.getWidth() * scaleX;
        float cropHeight = CropEdge.getHeight() * scaleY;

        // createBitmap throws IllegalArgumentException if this rectangle reaches outside org.
        Bitmap bitmap = Bitmap.createBitmap(org, (int) cropX, (int) cropY, (int) cropWidth, (int) cropHeight);

        if (photoUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(photoUri);
                if (outputStream != null) {
                    // JPEG at quality 90 overwrites the temp file through photoUri.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (FileNotFoundException e) {
                Log.e("NotzzUploadActivity", "saveOutput().FileNotFoundException: " + e);
                return false;
            } finally {
                closeSilently(outputStream);
            }

            bitmap.recycle(); // release bitmap resource
            return true;
        } else {
            Log.e("NotzzUploadActivity", "saveOutput():not defined image url");
            return false;
        }
    }

    /**
     * Any Throwable from close is logged and swallowed, so callers in finally blocks never see it.
     */
    private static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            Log.e("NotzzUploadActivity", "closeSilently(): Throwable error");
        }
    }

    /**
     * Two passes over the same Uri: one reads only the dimensions, one decodes with the chosen
     * sample size; any FileNotFoundException or IOException gives null.
     */
    private Bitmap decodeBitmap(Uri uri) {
        InputStream is;
        try {
            is = contentResolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // get image size only
            BitmapFactory.decodeStream(is, null, options);
            if (is != null) is.close();

            // limit max size to 1024^2
            int scale = 1;
            // The sample size is 2 raised to the rounded log base 2 of longest side / 1024, e.g.
            // 4000×3000: 1024/4000 = 0.256, ratio of logs 1.97 → 2 → inSampleSize 4 → 1000×750.
            if (options.outHeight > 1024 || options.outWidth > 1024) {
                scale = (int) Math.pow(2,
                    (int) Math.round(Math.log(1024.0 / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }

            // A new stream is opened because the bounds pass consumed the first one.
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            bmpOptions.inSampleSize = scale;
            is = contentResolver.openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(is, null, bmpOptions);

            if (is != null) is.close();

            // rotate bitmap if needed
            ExifInterface exif = new ExifInterface(uri.getPath());
            // EXIF is read from uri.getPath(), which fits the file Uris showCropper builds;
            // orientations other than 90, 180 and 270, flips included, keep the bitmap as decoded.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    Bitmap rotatedBitmap = rotateBitmap(result, 90);
                    result.recycle(); // release original resource
                    return rotatedBitmap;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateBitmap(result, 180);
                    result.recycle(); // release original resource
                    return rotatedBitmap;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateBitmap(result, 270);
                    result.recycle(); // release original resource
                    return rotatedBitmap;
            }
            return result;
        } catch (FileNotFoundException e) {
            Log.e("NotzzUploadActivity", "getBitmap(uri).FileNotFoundException = " + e);
            return null;
        } catch (IOException e) {
            Log.e("NotzzUploadActivity", "getBitmap(uri).IOException = " + e);
            return null;
        }

    }

    /**
     * Returns a new filtered bitmap; a 90 or 270 turn swaps width and height, e.g. 1000×750 →
     * 750×1000, and the caller recycles the source.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

     /**
      * Horizontal, determinate and not cancelable; a null number format hides the "x/100" text,
      * and with the default maximum of 100 the setProgress calls act as percentages.
      */
     ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.uploading));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return progressDialog;
    }

    /**
     * These five helpers each only dismiss the given dialog.
     */
    static void dismissPhotoPrompt(DialogInterface dialog) {
        dialog.dismiss();
    }

    static void dismissUploadPrompt(DialogInterface dialog) {
        dialog.dismiss();
    }

    static void dismissRemovePrompt(DialogInterface dialog) {
        dialog.dismiss();
    }

    static void dismissReselectPrompt(DialogInterface dialog) {
        dialog.dismiss();
    }

    static void dismissVideoPrompt(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * On UnsupportedEncodingException the input comes back unchanged; the header names used here
     * contain only letters and underscores, so encoding leaves them as they are.
     */
    static String urlEncode(String s) {
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("NotzzUploadActivity", "getHeaderKey - UnsupportedEncodingException: " + e);
        }
        return s;
    }

    /**
     * Creates the feed entry for an already uploaded image: the task gets mediaType, post text,
     * deep link, the databaseKey passed as feedPermission and repostTargets, and runs with the
     * image link.
     */
    final void uploadPhoto(final ProgressDialog dialog, String imageUrl, String databaseKey) {
        new FeedUploadTask(mediaType, uploadEditText.getText().toString(), deepLinkEditText.getText().toString(), new FeedUploadCallback() {
            @Override
            public void onSuccess() {
                NotzzFragment.forceReload = true; // ensure fragment will reload
                dialog.setProgress(99);
                // Success waits 2 s here plus 1 s in finishUpload before the screen closes; the
                // tracking call runs after that.
                finishUploadAfterDelay(dialog, true);

                SysApplication.getInstance().tracker.trackEventWithProperties("CreationPostTap", new EventParams().withMediaInfo(uploadState.type, uploadState.hasDeepLink, true, uploadState.superfanOnly));
            }

            @Override
            public void onFailure(String message) {
                if (!TextUtils.isEmpty(message)) ToastHelper.makeText(NotzzUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                finishUploadAfterDelay(dialog, false);

                SysApplication.getInstance().tracker.trackEventWithProperties("CreationPostTap", new EventParams().withMediaInfo(uploadState.type, uploadState.hasDeepLink, false, uploadState.superfanOnly));
            }
        }, databaseKey, repostTargets).execute(imageUrl);
    }

    /**
     * Closes both upload outcomes. Success sets 100%, flushes analytics, marks the feed for
     * reload, waits 1 s, dismisses and finishes the screen; failure dismisses at once and leaves
     * the message to UploadFailedRunnable.
     */
    void finishUpload(ProgressDialog dialog, boolean success, String failureMessage) {
        if (success) {
            dialog.setProgress(100);
            AmplitudeUtil.flushEvents();
            NotzzFragment.forceReload = true;

            try {
                // This sleep blocks whichever thread called finishUpload, including an OkHttp
                // callback thread.
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            uploading = false;
            dialog.dismiss();

            try{

                // A CountEvent for the feed tab is posted only when the stored deep link is an app
                // link; any exception here is logged so finish() still runs.
                if(FeedUtils.isAppLink(uploadDeepLink)){
                    EventBus.getDefault().post(new CountEvent(MainActivity.notzzFragmentPosition));
                }

            }catch (Exception e) {
                Log.e("NotzzUploadActivity", "Exception: " + e);
            }

            finish();
        }
        else {
            uploading = false;
            dialog.dismiss();
            // Posting to the main looper runs the failure handling on the UI thread even when
            // OkHttp's background callback thread called finishUpload.
            new Handler(Looper.getMainLooper()).post(new UploadFailedRunnable(this, failureMessage));
        }
    }

    /**
     * Success waits 2 s before finishUpload adds its own 1 s, 3 s in all; failure finishes at once
     * with an empty message.
     */
    final void finishUploadAfterDelay(ProgressDialog dialog, boolean success) {
        if (success) {
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        finishUpload(dialog, success, "");
    }

    /**
     * Each granted permission re-runs the action that asked for it (103 camera, 102 video capture,
     * 101 video chooser); a denial does nothing, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    launchCamera();
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    recordVideo();
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    pickVideo();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Uploads the trimmed video file to the link returned by the server
    void uploadVideoFile(ProgressDialog dialog, String resLink, String resJson, String feedPermission) {
        // An empty link, as UploadPathCallback passes when res_link is missing, fails without a
        // message.
        if (TextUtils.isEmpty(resLink)) {
            finishUpload(dialog, false, "");
            return;
        }
        // videoPath must already hold the trimmer's path; a missing file fails with the
        // file-not-exist message.
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            finishUpload(dialog, false, getResources().getString(R.string.err_feed_upload_file_not_exist));
            return;
        }
        // The listener carries resJson and feedPermission on to postVideoToServer once the file is
        // uploaded.
        videoUploadTask = new FileUploadTask(videoFile, resLink, new VideoUploadListener(this, dialog, resJson, feedPermission));
        videoUploadTask.execute();
    }

    // Posts the uploaded video resource to the feed
    void postVideoToServer(ProgressDialog dialog, String resJson, String feedPermission) {
        try {
            String account = AccountHelper.instance.getUserAccount();
            String packageName = getPackageName();
            String clientVersion = getPackageManager().getPackageInfo(packageName,
                    0).versionName;
            String article = uploadEditText.getText().toString();
            if (!TextUtils.isEmpty(article)) {
                // Non-empty text is run through the composer before encryption; empty text omits
                // the article field.
                article = F2FComposer.getInstance().compose(article).toString();
            }
            // Every form value is encrypted; res always and feed_permission always, while article
            // and deep_link appear only when non-empty.
            FormEncodingBuilder formBody = new FormEncodingBuilder()
                    .add("res", TripleDesCipher.encrypt(resJson));
            if (!TextUtils.isEmpty(article)) formBody.add("article",
                    TripleDesCipher.encrypt(article));
            if (!TextUtils.isEmpty(uploadDeepLink))
                formBody.add("deep_link", TripleDesCipher.encrypt(uploadDeepLink));
            formBody.add("feed_permission", TripleDesCipher.encrypt(feedPermission));

            // Header names are URL-encoded and values use the URL-safe encryption; packagename
            // carries the converted name from MembershipApiManager and store_package_name the
            // installed package.
            Request request = new Request.Builder()
                    .addHeader(urlEncode("client_version"),
                            TripleDesCipher.encryptForUrl(clientVersion))
                    .addHeader(urlEncode("account"),
                            TripleDesCipher.encryptForUrl(account))
                    .addHeader(urlEncode("packagename"),
                            TripleDesCipher.encryptForUrl(MembershipApiManager.getInstance()
                                    .getConvertPackageName()))
                    .addHeader(urlEncode("store_package_name"),
                            TripleDesCipher.encryptForUrl(packageName))
                    .url(Environment2.getBaseUrl() + "/feed/video")
                    .method("POST", formBody.build())
                    .build();

            // Sent asynchronously; VideoPostCallback turns the reply into success or failure.
            SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new VideoPostCallback(this, dialog));

        } catch (Exception e) {
            // Any exception while building the request, such as a failed package lookup or
            // encryption, ends the upload as failed with no message.
            finishUpload(dialog, false, "");
            e.printStackTrace();
        }
    }
}
