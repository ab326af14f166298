/*
 * A fragment that previews a picked photo or video before posting, with a caption box of limited
 * lines. The arguments read in onCreateView choose the branch in onActivityCreated. For a photo,
 * it copies the file to a temp file, decodes it on a worker thread and hands it to imageHandler,
 * which sets the zoom limits on the crop view. saveOutput2 then writes the cropped square back
 * over that temp file. For a video, setupVideoView attaches a shared player, and EventBus events
 * switch fullscreen, orientation and replay while the fragment is started.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer.AspectRatioFrameLayout;

import quarador.android.a044laoriginalbandaellimon.BuildConfig;
import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.cropoverlay.bounds.ImageFit;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import mobi.quarador.music.standard.cropper.photoview.ImageBoundsProvider;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.event.FlagIntEvent;
import mobi.quarador.music.standard.event.IntFlagEvent;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.LineUtils;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FanFeedPreviewFragment extends Fragment {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    final String TAG = getClass().getSimpleName();
    /**
     * Photo output
     **/
    Uri tempPhotoUri;
    /**
     * Zoom level at which the decoded photo just covers the crop area. imageHandler sets it, and
     * it is the base for the minimum, medium and maximum zoom limits.
     */
    float initialScale = 1f;
    /**
     * Display size read in onCreateView, before onActivityCreated uses it. The width sizes the
     * square cropper, and case 102 uses both values swapped for landscape.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Stays null until saveOutput2 succeeds, so getOutputPath falls back to filePath until then.
     */
    private String outputPath = null;
    /**
     * Copy of the picked photo in the app's files directory; the crop result is written over this
     * copy, not over the source file.
     */
    private File tempFile;
    private String tempPath;
    private Uri photoUri;
    /**
     * Path or URI string from the arguments; the video branch parses it with Uri.parse, the photo
     * branch treats it as a file path.
     */
    private String filePath = "";
    private boolean isPhoto;
    private boolean isVideo;

    /**
     * Video output
     **/
    private boolean isFullscreen;
    /**
     * Video frame size saved before going fullscreen. A height of 0, as set in onActivityCreated,
     * means nothing has been saved yet, so the restore steps keep the current size.
     */
    private FrameLayout.LayoutParams savedLayoutParams;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the video branch creates a player, so the photo branch skips this.
        if (isVideo && this.videoView != null) {
            this.videoView.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop; any IntFlagEvent or FlagIntEvent
        // posted outside that window is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player when the fragment is destroyed; onPause only pauses it.
        if (isVideo && this.videoView != null) {
            this.videoView.release();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fanfeed_preview, container, false);
        ButterKnife.bind(this, view);

        // Fills the hint template with the currency string as its format argument.
        etInput.setHint(String.format(getString(R.string.CToolHintText), getString(R.string.CurrencyBasic)));

        Bundle bundle = getArguments();
        // Without arguments filePath stays "" and isPhoto stays false, so onActivityCreated takes
        // the video branch.
        if (bundle != null) {
            filePath = bundle.getString(BUNDLE_PATH);
            isPhoto = bundle.getBoolean(BUNDLE_IS_PHOTO);

        }

        // get screen size
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Stored here because onActivityCreated and the event handler need the size after the view
        // exists.
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;

        return view;
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that builds the
     * fragment. The worker thread in onActivityCreated posts to it, so the crop view is touched on
     * that thread once the drawable is ready.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // initScale to fit the screen
            int intrinsicHeight = photoDrawable.getIntrinsicHeight();
            // A landscape or square image is scaled by height, a portrait one by width, so the
            // shorter side fills the crop box plus one pixel. Example: a 1000x750 image and a
            // 500x500 crop gives 501/750 ≈ 0.668, and the width becomes about 668.
            int intrinsicWidth = photoDrawable.getIntrinsicWidth();

            float maxWidth = CropEdge.getCropWidth() + 1;
            float maxHeight = CropEdge.getCropHeight() + 1;

            if (intrinsicHeight <= intrinsicWidth) {
                initialScale = maxHeight / intrinsicHeight;
            } else if (intrinsicWidth < intrinsicHeight) {
                initialScale = maxWidth / intrinsicWidth;
            }

            // Zoom limits are multiples of the fitted scale: 1x to 3x, with 2x as the middle step.
            cropPhoto.setMaximumScale(initialScale * 3);
            cropPhoto.setMediumScale(initialScale * 2);
            cropPhoto.setMinimumScale(initialScale);

            // The drawable must be set before setScale so the scale applies to this image.
            cropPhoto.setImageDrawable(photoDrawable);
            cropPhoto.setScale(initialScale);
        }
    };
    /**
     * Written by the worker thread, then read in imageHandler after the message is sent.
     */
    Drawable photoDrawable;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on filePath, isPhoto and the screen size set in onCreateView, which runs first.
        if (this.isPhoto) {
            final String path = this.filePath;

            // Square cropper as wide as the screen.
            this.cropperView.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth));

            this.rlVideoView.setVisibility(View.GONE);
            this.cropperView.setVisibility(View.VISIBLE);

            // The photo view asks the overlay for its image bounds, so panning and zoom are
            // limited by the overlay's rectangle.
            this.cropPhoto.setImageBoundsListener(new ImageBoundsProvider() {
                @Override
                public Rect getImageBounds() {
                    return FanFeedPreviewFragment.this.mCropOverlayView.getImageBounds();
                }
            });


            try {
                // tempFile is assigned before the copy, so it is non-null even when the copy
                // throws. The later steps then work on whatever the file holds.
                this.tempFile = new File(getActivity().getFilesDir(), "/tmp_notzzUploadPhoto.jpg");
                FileIoUtils.copyFile(new File(path), this.tempFile);
            } catch (IOException e) {
                Log.e(TAG, "copyFileUsingFileStreams.IOException = " + e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.tempFile != null) {
                this.tempPath = this.tempFile.getPath();
                // Both URIs point at the same temp copy; photoUri is the save target in
                // saveOutput2 and tempPhotoUri is the decode source.
                this.photoUri = Uri.fromFile(new File(this.tempPath));
                this.tempPhotoUri = Uri.fromFile(new File(this.tempPath));
            }

            if (BuildConfig.DEBUG) Log.v(TAG, "initCropPhotoFunction, path = " + this.filePath);
            // Decoding runs off the calling thread because loadBitmap opens and decodes the file
            // twice. It still calls getActivity and getResources, so it needs the fragment
            // attached.
            if (this.isAdded()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = FanFeedPreviewFragment.this.loadBitmap(FanFeedPreviewFragment.this.tempPhotoUri);
                        try {
                            // getResources throws IllegalStateException once the fragment is
                            // detached. The catch leaves photoDrawable unchanged, and the message
                            // is still sent.
                            FanFeedPreviewFragment.this.photoDrawable =
                                    new BitmapDrawable(FanFeedPreviewFragment.this.getResources(), bitmap);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        Message message = new Message();
                        imageHandler.sendMessage(message);
                    }
                }).start();
            }
        } else {
            // Everything that isn't a photo is treated as a video; onPause, onDestroy and case 100
            // check this flag.
            this.isVideo = true;

            this.rlVideoView.setVisibility(View.VISIBLE);
            this.cropperView.setVisibility(View.GONE);

            this.videoLayout.setVisibility(View.VISIBLE);
            this.ivVideoPlay.setVisibility(View.VISIBLE);
            this.isFullscreen = false;
            // Resets the retry budget the error listener in setupVideoView uses.
            this.errorRetryCount = 0;
            // Zero size marks that no fullscreen size has been saved yet.
            this.savedLayoutParams = new FrameLayout.LayoutParams(0, 0);

            if (this.isVideo) {
                setupVideoView();
                // The shared manager is set up for this screen: marked ready, control bar attached
                // but hidden, and given this activity before tracking starts.
                VideoManager manager = VideoManager.getInstance();
                if (manager != null) {
                    manager.ready = true;
                    manager.attachControlBar(true);
                    manager.setControlBarVisible(false);
                    manager.activity = getActivity();
                    manager.startTracking();
                }
            }
        }

        // The caption watcher is added for both branches.
        etInput.setTypeface(SysApplication.appTypeface);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When LineUtils counts more than 7 separators, the caption is cut back. An
                // inserted separator alone is removed where it was typed; any other input, such as
                // a multi-line paste, is cut from the end of the line LineUtils finds at index 7.
                // Editing the text here calls this watcher again, and the check then sees the
                // shortened text.
                if (LineUtils.countLineSeparators(s) > 7) {
                    int endIndex = LineUtils.findLineEndAt(s.toString(), 7);
                    if (endIndex != -1) {

                        // The text just inserted, from start to start + count.
                        CharSequence ch = s.subSequence(start, start + count);
                        String string = ch.toString();

                        if (string.equals(System.getProperty("line.separator"))) {
                            etInput.getText().delete(start, start + count);

                        } else {
                            etInput.getText().delete(endIndex, s.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Crops what the photo view currently shows and writes it as an 800x800 JPEG at quality 90
     * over the temp copy. It returns false for video, when there is no target URI, or when the
     * stream cannot be opened, and true once written, after which getOutputPath returns the temp
     * path.
     */
    public final boolean saveOutput2() {
        if (BuildConfig.DEBUG) Log.v(TAG, "saveOutput(), isPhoto = " + this.isPhoto);

        if (!this.isPhoto) {
            return false;
        }

        // Draws the view as displayed, pan and zoom included, into a bitmap of the view's size.
        // The crop is then taken from this screenshot, not from the decoded file.
        Bitmap src = Bitmap.createBitmap(this.cropPhoto.getWidth(), this.cropPhoto.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(src);
        this.cropPhoto.draw(canvas);

        // pWidth and pHeight convert screen coordinates to bitmap pixels, using the rectangle
        // ImageFit computes for src within the view. The crop edge position is taken relative to
        // that rectangle's top-left corner.
        Rect bitmapRect = ImageFit.computeFittedRect(src, this.cropPhoto);
        float pWidth = (float) src.getWidth() / bitmapRect.width();
        float pHeight = (float) src.getHeight() / bitmapRect.height();
        float startX = CropEdge.LEFT.coordinate - bitmapRect.left;
        float startY = CropEdge.TOP.coordinate - bitmapRect.top;
        float widthX = CropEdge.getCropWidth();
        float heightY = CropEdge.getCropHeight();

        float cx = startX * pWidth;
        float cy = startY * pHeight;
        float cw = widthX * pWidth;
        float ch = heightY * pHeight;
        if (BuildConfig.DEBUG)
            Log.v(TAG, "getCroppedImage - X:" + cx + ", Y:" + cy + ", Width:" + cw + ", Height:" + ch);

        // Width and height are capped at the bitmap size; the start is taken as given after
        // truncation to int.
        Bitmap dst = Bitmap.createBitmap(src, (int) cx, (int) cy, (int) Math.min(src.getWidth(), cw), (int) Math.min(src.getHeight(), ch));
        // write the cropped image to the temp file
        if (null != this.photoUri) {
            OutputStream fOutputStream = null;
            Bitmap resultBitmap;
            try {
                fOutputStream = getActivity().getContentResolver().openOutputStream(this.photoUri);

                // Fixed 800x800 output no matter the crop size; filter is false, so scaling uses
                // no smoothing.
                resultBitmap = Bitmap.createScaledBitmap(dst, 800, 800, false);

                // The compress step runs only if the resolver returned a stream; when it is null
                // nothing is written, but the method still returns true.
                if (null != fOutputStream) {
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOutputStream);
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "saveOutput().FileNotFoundException: " + e);
                return false;
            } finally {
                // Closes the stream on every path, including the early return.
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(fOutputStream);
            }
            // Frees the scaled copy once it is written; dst and src are not recycled here.
            resultBitmap.recycle();

            this.outputPath = this.tempPath;


            return true;
        } else {
            Log.e(TAG, "saveOutput():not defined image url");
            return false;
        }
    }

    /**
     * Reads the image from the URI in two passes: first only the bounds, to pick a power-of-two
     * sample size, then the real decode. It rotates the result to match EXIF orientation and
     * returns null on any exception.
     */
    final Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        int i = 1;
        try {
            // A decode that only reads bounds consumes the stream, so it is closed and opened
            // again for the real decode.
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }

            // Images up to 1024 on both sides load full size. Larger ones use 2 to the power of
            // round(log2(longest side / 1024)). Example: 4000 gives 1.97, rounded to 2, so the
            // sample size is 4 and the result is about 1000 px; 3000 gives 1.55, so 4 and about
            // 750 px; 2048 gives exactly 1, so 2.
            if (options.outHeight <= 1024
                    && options.outWidth <= 1024) {
                i = 1;
            } else {
                i = (int) Math.pow(2.0d,
                        (int) Math.round(Math.log(1024.0d
                                / ((double) Math.max(options.outHeight, options.outWidth)))
                                / Math.log(0.5d)));
            }

            BitmapFactory.Options scalingOpts = new BitmapFactory.Options();
            scalingOpts.inSampleSize = i;

            in = getActivity().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, scalingOpts);

            if (in != null) {
                in.close();
            }

            // Reads EXIF from uri.getPath(), which works for the file URIs built from the temp
            // copy. Orientation 1 is the default when the tag is absent.
            ExifInterface exif = new ExifInterface(uri.getPath());
            Bitmap rotatedBitmap;
            switch (exif.getAttributeInt("Orientation", 1)) {
                // Standard EXIF codes: 3 means rotate 180, 6 means 90 clockwise, 8 means 270.
                // Mirrored codes and the default return the bitmap as decoded.
                case 3:
                    rotatedBitmap = rotateBitmap(bitmap, 180.0f);
                    // The source is recycled after rotating because createBitmap with a matrix
                    // returns a new bitmap.
                    bitmap.recycle();
                    return rotatedBitmap;
                case 6:
                    rotatedBitmap = rotateBitmap(bitmap, 90.0f);
                    bitmap.recycle();
                    return rotatedBitmap;
                case 8:
                    rotatedBitmap = rotateBitmap(bitmap, 270.0f);
                    bitmap.recycle();
                    return rotatedBitmap;
                default:
                    return bitmap;
            }
        } catch (FileNotFoundException e2) {
            Log.e(TAG, "getBitmap(uri).FileNotFoundException = " + e2);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "getBitmap(uri).IOException = " + e);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rotates the whole bitmap about its origin; createBitmap moves the result into view and swaps
     * width and height for 90 and 270. Filtering is on for smoother edges.
     */
    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Argument keys read in onCreateView.
     */
    private static final String BUNDLE_PATH = "BUNDLE_PATH";
    private static final String BUNDLE_IS_PHOTO = "BUNDLE_IS_PHOTO";

    @BindView(R.id.etInput)
    EditText etInput;

    @BindView(R.id.ivLineTop)
    ImageView ivLineTop;

    /** video view **/
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;

    @BindView(R.id.video_layout)
    AspectRatioFrameLayout videoLayout;

    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;

    @BindView(R.id.notzz_crop_photo)
    PhotoView cropPhoto;

    @BindView(R.id.notzz_crop_overlay)
    CropOverlayView mCropOverlayView;

    @BindView(R.id.notzz_cropper_layout)
    RelativeLayout cropperView;

    /**
     * Set in setupVideoView to the shared manager instance.
     */
    VideoManager videoManager;

    AutoplayVideoView videoView;
    /**
     * Set only by the completion listener. Until the first playback ends, FlagIntEvent is ignored,
     * and the prepared listener may unmute.
     */
    boolean isPrepared;
    /**
     * Ensures the player view is added to videoLayout only once, even when setupVideoView runs
     * again after an error.
     */
    private boolean isVideoAttached;
    /**
     * Counts player errors. The post-increment check allows retries while the count is 0, 1 or 2,
     * so three at most.
     */
    int errorRetryCount;
    /**
     * Pauses the player on a later pass of the message loop, after the replay steps in the
     * FlagIntEvent handler have run.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FanFeedPreviewFragment.this.videoView.pause();
        }
    };

    /**
     * Gets a fresh player view from the shared manager, rewinds it, sets the listeners and source,
     * and attaches it to videoLayout. The error listener calls this method again, and
     * isVideoAttached keeps those repeat calls from adding the view twice.
     */
    final void setupVideoView() {
        videoManager = VideoManager.getInstance();
        videoManager.view = videoManager.createVideoView();
        if (videoManager.view != null) {
            videoManager.view.seekTo(0L);
        }
        videoView = videoManager.view;

        if (videoView != null) {
            videoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Unmutes only when the app setting plays video on start and playback hasn't
                    // completed yet.
                    if (SysApplication.switchVideoPlayOnStart && !isPrepared) {
                        videoManager.setMuted(false);
                    }
                }
            });

            videoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Ending playback posts the same event this fragment handles as case 101,
                    // which forces portrait and restores the frame size.
                    EventBus.getDefault().post(new IntFlagEvent(101, false));

                    isPrepared = true;

                    // restore value
                    VideoManager.getInstance().fullscreen = false;
                }
            });

            videoView.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError() {
                    if (errorRetryCount++ < 3) {
                        setupVideoView();
                    }

                    return false;
                }
            });


            if (BuildConfig.DEBUG) Log.v(TAG, "getVideoView(), path = " + filePath);
            // filePath is parsed as a URI here, whereas the photo branch treats it as a file path.
            videoView.setVideoURI(Uri.parse(filePath));

            // Portrait
            if (VideoManager.getInstance().isPortrait()) {
                // Portrait video fills the frame by cropping.
                videoView.setScaleType(ScaleType.CENTER_CROP);
            }
        }

        // Checks the player's current parent against videoLayout; the view is added only when it
        // is not already there and hasn't been attached before.
        ViewGroup videoParent = videoLayout;
        ViewGroup childVideoView = (ViewGroup) videoView.getParent();
        if ((childVideoView == null || childVideoView != videoParent) && !isVideoAttached) {
            isVideoAttached = true;
            videoParent.addView(videoView);
        }

    }

    /**
     * Runs on the main thread. Case 100 switches fullscreen in the current orientation using the
     * flag, case 101 returns to portrait, and case 102 goes to landscape; the other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntFlagEvent intFlagEvent) {

        boolean forceToOff;
        VideoManager manager;
        ViewGroup.LayoutParams params;
        DisplayMetrics displayMetrics;

        if (BuildConfig.DEBUG)
            Log.d(TAG, "[Receive] PlayerOrientationEvent, event.action = " + intFlagEvent.count);

        switch (intFlagEvent.count) {
            case 100:
                if (intFlagEvent.flag) {
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
                // The flag says whether to enter fullscreen; a photo screen only gets the keyboard
                // hidden.
                forceToOff = intFlagEvent.flag;
                if (isVideo) {
                    isFullscreen = forceToOff;

                    manager = VideoManager.getInstance();
                    params = videoLayout.getLayoutParams();
                    if (isFullscreen) {
                        etInput.setVisibility(View.GONE);
                        ivLineTop.setVisibility(View.GONE);

                        manager.setFullscreenIcon(true);
                        // Stores the current frame size before growing it to the full display
                        // size; the restore branch uses this.
                        savedLayoutParams.width = params.width;
                        savedLayoutParams.height = params.height;

                        displayMetrics = getActivity().getResources().getDisplayMetrics();
                        params.width = displayMetrics.widthPixels;
                        params.height = displayMetrics.heightPixels;

                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    } else {
                        etInput.setVisibility(View.VISIBLE);
                        ivLineTop.setVisibility(View.VISIBLE);

                        manager.setFullscreenIcon(false);
                        // A saved height of 0 means fullscreen was never entered, so the current
                        // size is kept.
                        if (savedLayoutParams.height != 0) {
                            params.width = savedLayoutParams.width;
                            params.height = savedLayoutParams.height;
                        }

                        // Guards against the activity being gone when this event arrives during
                        // teardown.
                        if (getActivity() != null && getActivity().getWindow() != null) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }
                    videoLayout.setLayoutParams(params);

                    VideoManager.getInstance().escapeVideoView.refresh();
                }
                break;

            case 101:
                // Restores the frame size saved by case 100 or 102 and clears fullscreen. Unlike
                // case 100, this case does not check isVideo.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // back to portrait

                etInput.setVisibility(View.VISIBLE);
                ivLineTop.setVisibility(View.VISIBLE);

                manager = VideoManager.getInstance();
                params = videoLayout.getLayoutParams();

                manager.setFullscreenIcon(false);
                if (this.savedLayoutParams.height != 0) {
                    params.width = this.savedLayoutParams.width;
                    params.height = this.savedLayoutParams.height;
                }
                if (BuildConfig.DEBUG) {
                    if (BuildConfig.DEBUG) Log.v(TAG, "params.w = " + params.width + ", h = " + params.height);
                }

                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                break;

            case 102:
                // Close soft keyboard
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

                // Activate landscape
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                etInput.setVisibility(View.GONE);
                ivLineTop.setVisibility(View.GONE);

                manager = VideoManager.getInstance();
                params = videoLayout.getLayoutParams();
                manager.setFullscreenIcon(true);
                this.savedLayoutParams.width = params.width;
                this.savedLayoutParams.height = params.height;
                // The portrait display size from onCreateView, swapped for landscape. Example:
                // 1080x1920 gives a 1920-wide, 1080-high frame.
                params.width = this.screenHeight;
                params.height = this.screenWidth;
                if (BuildConfig.DEBUG) {
                    if (BuildConfig.DEBUG) Log.v(TAG, "params.w = " + params.width + ", h = " + params.height);
                }

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Once playback has completed, the play icon is hidden for every event. A false flag with
     * count 1 rewinds and pauses; a false flag with count 3 shows the icon again and hides the
     * control bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagIntEvent flagIntEvent) {

        if (!isPrepared) return;

        ivVideoPlay.setVisibility(View.GONE);

        if (!flagIntEvent.flag && flagIntEvent.count == 1) { // 重播
            videoView.pause();
            videoView.seekTo(0L);
            videoView.refresh();

            // Pauses again through the handler, after the seek and refresh above have been
            // handled.
            Message message = videoHandler.obtainMessage();
            videoHandler.sendMessage(message);

        } else if (!flagIntEvent.flag && flagIntEvent.count == 3) {
            ivVideoPlay.setVisibility(View.VISIBLE);

            VideoManager manager = VideoManager.getInstance();
            if (manager != null) {
                manager.setControlBarVisible(false);
            }
        }
    }

    @OnClick
    public void clickVideoPlay() {
        // Does nothing if already playing. INVISIBLE keeps the icon's space in the layout.
        if (!videoView.isPlaying()) {
            videoView.start();
            ivVideoPlay.setVisibility(View.INVISIBLE);

            VideoManager manager = VideoManager.getInstance();
            if (manager != null) {
                manager.setControlBarVisible(true);
            }
        }
    }

    @OnClick
    public void clickRlVideoView() {
        // Taps on the video area start playback only while the play icon shows, so they don't
        // interrupt playback in progress.
        if (ivVideoPlay.getVisibility() == View.VISIBLE) {
            clickVideoPlay();
        }
    }

    /**
     * Returns the saved crop path after a successful saveOutput2, and otherwise the path passed in
     * the arguments.
     */
    public final String getOutputPath() {
        if (this.outputPath != null) return this.outputPath;
        else return this.filePath;
    }

    /**
     * Returns "" when the view isn't bound, for example before onCreateView.
     */
    public final String getInputText() {
        if (etInput != null) {
            return etInput.getText().toString();
        }
        return "";
    }
}
