/*
 * After the nickname step comes the avatar path. A tap on the avatar or the upload-mode Continue
 * checks the storage permission and opens AvatarCropActivity for request code 1. onActivityResult
 * then shows the picked image and rebinds Continue to upload it. The upload hashes the file, asks
 * ServerApi for an upload link with that hash, runs a FileUploadTask with the link, hash and
 * authorization header, and on a 200 response sets the user icon. Fields progressDialog,
 * uploadTask, isUploading and avatarPath are shared by these callbacks, and onDestroy reports the
 * outcome through EventBus and SysApplication based on isAppLogin and isSignupComplete.
 */
package mobi.quarador.music.standard.util.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.facebook.accountkit.AccountKit;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.membership.model.UpdateMemberMe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.api.MembershipApi;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.comment.ResultCallback;
import mobi.quarador.music.comment.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.event.FeedTutorialEvent;
import mobi.quarador.music.standard.event.PlaybackStateEvent;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Second step of phone sign-up. The first Continue sends the trimmed nickname. An AccountFlags
 * event with flagTwo then switches the screen to the optional avatar upload.
 */
public class EnterUserNameActivtiy extends Activity
        implements PermissionCallbacks {

    private TextView descriptionView;
    EditText nameInput;
    Button continueButton;
    private Button cancelButton;
    private ImageView avatarView;
    /**
     * Path from the crop screen's "image-path" extra; the upload click reads the file from here.
     */
    String avatarPath;
    /**
     * Holds the nickname spinner first and is later replaced by the upload dialog, so
     * dismissProgress and the upload callbacks act on whichever dialog was shown last.
     */
    ProgressDialog progressDialog;
    FileUploadTask uploadTask;
    /**
     * Base64 MD5 of the avatar file, sent both when asking for the upload link and to the upload
     * task.
     */
    String contentMd5;
    /**
     * Character class of symbols a nickname may not contain; letters, digits, spaces, '-', '_',
     * '.' and apostrophes are not in it.
     */
    String invalidCharPattern = "[`~!@#$%^&*()+={}\\[\\]\\\\|:;\"/?><,]";

    /**
     * Set true only when an AccountFlags event with flagTwo arrives; onDestroy uses it to decide
     * logout, the stored login state and the events it posts.
     */
    private boolean isAppLogin = false;
    /**
     * Guards the upload Continue against starting a second hash and link request while one is
     * being set up.
     */
    boolean isUploading = false;
    /**
     * Set by Cancel or by a successful upload, both of which already call refreshUserData, so
     * onDestroy does not call it a second time.
     */
    boolean isSignupComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_enter_user_name);

        // Checked first because EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Lazily build the image display options shared for avatar images
        AvatarImageManager manager = AvatarImageManager.getInstance();
        // The options live on the singleton, so they are built once per process and reused by
        // later instances of this screen. Disk-only caching and RGB_565 (2 bytes per pixel instead
        // of 4) keep memory use low.
        if (manager.imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            manager.imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        // The avatar set adds a circular displayer and falls back to default_avatar on failure;
        // onActivityResult uses it to show the picked image.
        if (manager.avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.displayer(new CircleBitmapDisplayer());
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            manager.avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        descriptionView = (TextView) findViewById(R.id.tvPhoneLoginDescription);

        nameInput = (EditText) findViewById(R.id.etEnterName);

        continueButton = (Button) findViewById(R.id.btnContinue);
        // Stays disabled until the text watcher sees a non-empty name.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String progressName = getResources().getString(R.string.loading_content);
                // The spinner is shown before any check; onMessageEvent or onDestroy dismisses it.
                progressDialog = ProgressDialog.show(EnterUserNameActivtiy.this, "", progressName, false);
                // Without a network only a toast is shown and no request is sent.
                if (!SysApplication.getInstance().isNetworkAvailable()) {
                    ToastHelper.makeText(SysApplication.getInstance()
                                    .getApplicationContext(),
                            getResources().getString(R.string.Live_Streaming_No_Internet),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // The keyboard is hidden from whichever view holds focus; with no focused view
                // this is skipped.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm =
                            (InputMethodManager)getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(),
                                0);
                    }
                }

                new StringBuilder("etEnterName.getText() = ").append(nameInput.getText()).toString();
                MembershipApiManager apiManager = MembershipApiManager.getInstance();
                // Trimmed, so "  Ana " is sent as "Ana"; a name of only spaces enables Continue
                // yet trims to empty and sends nothing.
                String nickName = nameInput.getText().toString().trim();
                MembershipApi membershipApi = apiManager.getMembershipApi();
                if (!TextUtils.isEmpty(nickName)) {
                    UpdateMemberMe updateMemberMe = new UpdateMemberMe();
                    updateMemberMe.setNickName(nickName);
                    // No callback is passed; the screen moves on only through the AccountFlags
                    // event handled in onMessageEvent.
                    membershipApi.updateMemberMe(updateMemberMe, null);
                }
            }
        });


        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pattern is recompiled on every edit.
                Pattern invalidCharRe = Pattern.compile(invalidCharPattern);
                Matcher matcher = invalidCharRe.matcher(s);
                // Only the first forbidden character is removed per call, but deleting from s
                // fires this watcher again, so "a@b#" loses '@', then '#', and the button state is
                // finally set for "ab".
                if (matcher.find()){
                    s.delete(matcher.start(), matcher.end());
                } else {
                    // Empty text disables Continue with the "before" colours; any text enables it
                    // with the "after" colours.
                    if (TextUtils.isEmpty(s)) {
                        continueButton.setEnabled(false);
                        continueButton.setTextColor(getResources().getColor(R.color.phone_login_text_color_before));
                        continueButton.setBackgroundColor(getResources().getColor(R.color.phone_login_button_color_before));
                    } else {
                        continueButton.setEnabled(true);
                        continueButton.setTextColor(getResources().getColor(R.color.phone_login_text_color_after));
                        continueButton.setBackgroundColor(getResources().getColor(R.color.phone_login_button_color_after));
                    }
                }
            }
        });

        cancelButton = (Button) findViewById(R.id.btnCancel);

        avatarView = (ImageView) findViewById(R.id.ivPhoneLoginAvatar);

        // Tapping the avatar goes through the permission check to the crop screen, as the
        // upload-mode Continue does.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterUserNameActivtiy.this.checkWriteExternalStorage();
            }
        });

    }

    /**
     * progressDialog is null until the first Continue tap, hence the check.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so no dialog stays attached to the destroyed window.
        dismissProgress();

        // isAppLogin only becomes true once the name step reports flagTwo. Leaving earlier
        // logs the AccountKit session out, so the phone login does not stay half done.
        if (!isAppLogin) {
            AccountKit.logOut();
        }

        // The login outcome goes out as a PlaybackStateEvent and is stored on SysApplication;
        // FlagEvent carries the opposite value, so enabled is true when sign-up never reached the
        // avatar step.
        PlaybackStateEvent playbackStateEvent = new PlaybackStateEvent(isAppLogin);
        EventBus.getDefault().post(playbackStateEvent);
        SysApplication.getInstance().setLoggedIn(isAppLogin);

        FlagEvent fe = new FlagEvent();
        fe.enabled = !isAppLogin;
        EventBus.getDefault().post(fe);

        // Refreshes only when the name step succeeded and neither Cancel nor a successful upload
        // has refreshed already.
        if (isAppLogin && !isSignupComplete) {
            SysApplication.getInstance().refreshUserData();
        }

        // Unregistering stops AccountFlags events from reaching a destroyed screen.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountFlags event) {

        // Any AccountFlags event ends the nickname progress dialog, whether or not flagTwo is
        // set.
        dismissProgress();

        // Only flagTwo switches to avatar mode: the avatar shows, the name field hides, and
        // Continue and Cancel get new listeners.
        if (event.flagTwo == true) {

            avatarView.setVisibility(View.VISIBLE);
            // The avatar's tap area is grown by 33 on each side.
            DebugUtils.expandTouchArea(avatarView, 33, 33, 33, 33, this);
            nameInput.setVisibility(View.GONE);
            String description = getString(R.string.AccountCreateAvatarUpload);
            String name = SysApplication.getInstance().getMyNickName();
            int nameLength = name.length();
            new StringBuilder("name = ").append(SysApplication.getInstance().getMyNickName());

            // Every "%@" in the resource text becomes the stored nickname.
            description = description.replace("%@", name);
            SpannableString ss = new SpannableString(description);
            // Bolds nameLength + 1 characters starting at index 2; for "Ana" that is indices 2 to
            // 5. The text must be at least nameLength + 3 characters long, or setSpan throws.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2, nameLength + 3, 0);
            descriptionView.setText(ss);

            // Always true here, since this branch runs only when flagTwo is set.
            isAppLogin = event.flagTwo;
            continueButton.setText(getResources().getString(R.string.menu_upload));
            // In avatar mode Continue opens the picker instead of sending a name.
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnterUserNameActivtiy.this.checkWriteExternalStorage();
                }
            });

            cancelButton.setVisibility(View.VISIBLE);
            // Cancel skips the avatar: it refreshes user data, marks sign-up complete so onDestroy
            // does not refresh again, posts FeedTutorialEvent and closes the screen.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SysApplication.getInstance().refreshUserData();
                    isSignupComplete = true;
                    EventBus.getDefault().post(new FeedTutorialEvent());
                    finish();
                }
            });

        }
    }

    /**
     * super.onBackPressed is not called, so Back leaves the screen open.
     */
    @Override
    public void onBackPressed() {
        new StringBuilder("mIsAppLogin = ").append(isAppLogin).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one checkWriteExternalStorage uses to open AvatarCropActivity;
        // other request codes and cancelled picks are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String pathUrl = data.getStringExtra("image-path");
            avatarPath = pathUrl;
            AvatarImageManager manager = AvatarImageManager.getInstance();
            if (pathUrl != null) {
                // The picked file is decoded and inserted into MediaStore, and the content URI
                // that comes back is shown through ImageLoader with the circular avatar options.
                Bitmap bitmap = BitmapFactory.decodeFile(pathUrl);
                Context applicationContext = getApplicationContext();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                String uriStr = String.valueOf(Uri.parse(MediaStore.Images.Media.insertImage(applicationContext.getContentResolver(),
                        bitmap, "Title", null)));
                manager.imageLoader.displayImage(uriStr, this.avatarView, manager.avatarOptions);
                // Once an image is shown, the avatar no longer opens the picker.
                avatarView.setOnClickListener(null);
            }

            // Continue now uploads avatarPath rather than opening the picker.
            continueButton.setText(getResources().getString(R.string.Continue));
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File avatarFile = new File(avatarPath);
                    long fileSize = avatarFile.length();
                    // A tap while an earlier upload is being set up is ignored.
                    if (isUploading) {
                        new StringBuilder("upload - isUloading = ").append(isUploading)
                                .toString();
                        return;
                    }
                    if (uploadTask != null && uploadTask.isCancelled()) {
                        uploadTask.cancel(true);
                    }
                    try {
                        // The click already runs on the UI thread, so the dialog is built and
                        // shown at once, before the hash is computed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int initialProgress = 1;
                                ProgressDialog mProgressDialog = new ProgressDialog(EnterUserNameActivtiy.this);
                                mProgressDialog.setTitle(getResources().getString(R.string.uploading));
                                mProgressDialog.setMessage(getResources().getString(R.string.AvatarUploadingText));
                                mProgressDialog.setIndeterminate(false);
                                // A null format hides the count text and leaves the percentage;
                                // the bar starts at 1 out of the default maximum of 100.
                                mProgressDialog.setProgressNumberFormat(null);
                                mProgressDialog.setCancelable(true);
                                mProgressDialog.setProgressStyle(
                                        android.app.ProgressDialog.STYLE_HORIZONTAL);
                                // The dialog's Cancel clears isUploading and cancels the task; a
                                // tap before any task exists only closes the dialog.
                                mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (uploadTask != null) {
                                                    isUploading = false;
                                                    uploadTask.cancel(true);
                                                }
                                            }
                                        });
                                // Stored in progressDialog so the progress and error callbacks
                                // update this dialog.
                                progressDialog = mProgressDialog;
                                progressDialog.show();
                                progressDialog.setProgress(initialProgress);
                            }
                        });
                        // Set before hashing so a second tap returns early while the link request
                        // is pending.
                        isUploading = true;
                        // The whole file is read here on the UI thread; a read or digest error
                        // lands in the outer catch.
                        contentMd5 = AvatarImageManager.computeFileMd5(avatarFile);
                        new StringBuilder("contentMd5 = ").append(contentMd5).toString();
                        // The server is asked for an upload link tied to this MD5.
                        ServerApi.uploadAvatarLink(contentMd5, new ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                new StringBuilder("getAvatarUploadLink - onSuccess o = ").append(o).toString();
                                try {
                                    // The reply is parsed as JSON text; a missing or JSON-null
                                    // "uploadLink" gives null.
                                    JSONObject jsonObject = new JSONObject(String.valueOf(o));
                                    String uploadLink = jsonObject.isNull("uploadLink")
                                            ? null : jsonObject.getString("uploadLink");
                                    AvatarImageManager.getInstance();
                                    String authorization = AvatarImageManager.getAuthorizationHeader();

                                    new StringBuilder("uploadAvatarToS3 - file = ").append(String.valueOf(avatarFile));
                                    // With no link, or with the file gone, no task starts and only
                                    // isUploading is cleared below.
                                    if (!TextUtils.isEmpty(uploadLink) && avatarFile.exists()) {
                                        uploadTask = new FileUploadTask(
                                                authorization, contentMd5, avatarFile, uploadLink, new UploadListener() {
                                            @Override
                                            public void onProgress(Integer integer) {
                                                new StringBuilder("onProgressUpdate - progress = ").append(integer).toString();
                                                // Each progress value goes straight to the
                                                // horizontal bar.
                                                progressDialog.setProgress(integer);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                new StringBuilder("onComplete responseCode = ").append(AvatarImageManager.getInstance().responseCode).toString();
                                                // Only a response code of exactly 200 on the shared
                                                // manager counts; any other code leaves the screen
                                                // as it is.
                                                if (AvatarImageManager.getInstance().responseCode == 200) {
                                                    // The upload link itself is passed as the new user
                                                    // icon; data is then refreshed, and with
                                                    // isSignupComplete set onDestroy skips its own
                                                    // refresh.
                                                    MembershipApiManager.getInstance().updateUserIcon(uploadLink, EnterUserNameActivtiy.this);
                                                    isUploading = false;
                                                    SysApplication.getInstance().refreshUserData();
                                                    isSignupComplete = true;
                                                    EventBus.getDefault().post(new FeedTutorialEvent());
                                                }
                                            }

                                            @Override
                                            public void onError(String errorString) {
                                                isUploading = false;
                                                EnterUserNameActivtiy.this.isUploading = false;
                                                progressDialog.dismiss();
                                                // The alert is posted to the main looper so it is
                                                // built on the UI thread whichever thread reports
                                                // the error; its text is upload_failed, then " Fail,
                                                // " and the error string.
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String message = getString(R.string.upload_failed);
                                                        message += " " + "Fail, " + errorString;

                                                        AlertDialog.Builder builder =
                                                                new AlertDialog.Builder(EnterUserNameActivtiy.this);
                                                        builder.setTitle(getResources().getText(R.string.upload_failed_title));
                                                        builder.setMessage(message);
                                                        builder.setNeutralButton(EnterUserNameActivtiy.this.getString(R.string.ok),
                                                                new DialogInterface.OnClickListener() {
                                                                    // Nothing to do - the dialog dismisses itself
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int id) {
                                                                    }
                                                                });
                                                        // Don't show the dialog while the activity is finishing
                                                        if (!isFinishing()) {
                                                            AlertDialog infoDialog =
                                                                    builder.create();
                                                            infoDialog.show();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        uploadTask.execute();
                                    }
                                } catch (Exception e) {
                                    new StringBuilder("getAvatarUploadLink - onSuccess JSONException e = ")
                                            .append(e).toString();
                                }
                                // Cleared at the end of every link response, including when no
                                // link came back or parsing threw.
                                isUploading = false;
                            }

                            @Override
                            public void onFailure(Object o) {
                                new StringBuilder("getAvatarUploadLink - onFail o = ").append(o).toString();

                                // A failed link request takes the same route as an upload error:
                                // the flag is cleared, the dialog is dismissed, and an alert shows
                                // the failure object.
                                isUploading = false;
                                EnterUserNameActivtiy.this.isUploading = false;
                                progressDialog.dismiss();
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = getString(R.string.upload_failed);
                                        message += " " + "Fail, " + o;

                                        AlertDialog.Builder builder =
                                                new AlertDialog.Builder(EnterUserNameActivtiy.this);
                                        builder.setTitle(getResources().getText(R.string.upload_failed_title));
                                        builder.setMessage(message);
                                        builder.setNeutralButton(EnterUserNameActivtiy.this.getString(R.string.ok),
                                                new DialogInterface.OnClickListener() {
                                                    // Nothing to do - the dialog dismisses itself
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                    }
                                                });
                                        // Don't show the dialog while the activity is finishing
                                        if (!isFinishing()) {
                                            AlertDialog infoDialog =
                                                    builder.create();
                                            infoDialog.show();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Reached when hashing or starting the link request throws; clearing the
                        // flag lets Continue be tapped again.
                        isUploading = false;
                        new StringBuilder("upload - Exception e = ").append(e).toString();
                    }
                }
            });

            // After a pick, the option to skip the avatar is hidden.
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size()).toString();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Request code 200 matches the annotation. With the storage permission the crop screen opens
     * in gallery mode for request code 1; without it the permission is requested, and the answer
     * comes back through onRequestPermissionsResult.
     */
    @PermissionRequest(200)
    final void checkWriteExternalStorage() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (PermissionHelper.hasPermissions(
                this, permissions)) {
            Intent i = new Intent(this, AvatarCropActivity.class);
            i.putExtra("ACTION", "action-gallery");
            startActivityForResult(i, 1);
        } else {
            PermissionHelper.requestPermissions(this,
                    200,
                    permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionHelper with this activity as the PermissionCallbacks
        // receiver.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
