/*
 * Runs the settings screen: it loads three preference fragments into their containers, shows the
 * signed-in user's avatar and nickname, and lets users who logged in by phone replace their
 * avatar. The avatar path starts when the avatar or edit icon is tapped. checkWriteExternalStorage
 * opens AvatarCropActivity with request code 1. onActivityResult then shows the picked image and
 * starts a worker thread that hashes the file, asks the server for an upload link, uploads with
 * FileUploadTask and calls updateUserIcon, moving one shared ProgressDialog through 1, 34, 34–64
 * and 67, and finally to 100 when an AccountFlags event arrives. The register call in onCreate and
 * the unregister call in onDestroy bracket the EventBus subscribers that redraw the profile
 * header.
 */
package mobi.quarador.music.standard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.talmetec.events.EventParams;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.api.LogoutType;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.comment.ResultCallback;
import mobi.quarador.music.comment.ServerApi;
import mobi.quarador.music.callback.Completion;
import mobi.quarador.music.callback.ProgressCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.event.EventAction;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.event.PlaybackStateEvent;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.account.AccountFlags;
import mobi.quarador.music.standard.util.account.AvatarCropActivity;
import mobi.quarador.music.standard.util.account.AvatarImageManager;
import mobi.quarador.music.standard.util.account.FileUploadTask;
import mobi.quarador.music.standard.util.account.UploadListener;
import mobi.quarador.music.standard.util.account2.AccountLogin;
import mobi.quarador.music.standard.util.extendobject.ButtonPlus;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.preferencesettings.AccountPreferenceFragment;
import mobi.quarador.music.standard.util.preferencesettings.AutoplayPreferenceFragment;
import mobi.quarador.music.standard.util.preferencesettings.NotifyPreferenceFragment;
import mobi.quarador.music.standard.util.frequency.AdFrequency;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements PermissionCallbacks so that PermissionHelper can report grant and deny results after
 * onRequestPermissionsResult forwards them.
 */
public class SettingsActivity extends BaseActivity implements PermissionCallbacks {
    // Content View Elements
    private ButtonPlus btnGetAccounts;
    private DisplayImageOptions imageOptions;
    /**
     * Used for every avatar display in this class: a circular displayer, default_avatar when
     * loading fails, a disk cache and no memory cache.
     */
    private DisplayImageOptions avatarOptions;
    private ImageLoader imageLoader;
    private ImageView avatarView;
    private ImageView editIconView;
    private TextView userNameView;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        // The layout must be set before the fragment replacements and findViewById calls below,
        // because they look up its container and view ids.
        setContentView(R.layout.preference_activity);
        setupHeader(R.string.menu_settings);

        /*Setup background*/
        LinearLayout bgLayout = (LinearLayout) findViewById(R.id.llSettings);
        SysApplication.getInstance().setBackgroundBitmap(bgLayout);

        // Each fragment goes into its own container through a separate committed transaction, so
        // the three sections are independent.
        getFragmentManager().beginTransaction().replace(R.id.llAccount, new AccountPreferenceFragment()).commit();
        getFragmentManager().beginTransaction().replace(R.id.llAutoPlay, new AutoplayPreferenceFragment()).commit();
        getFragmentManager().beginTransaction().replace(R.id.llNotify, new NotifyPreferenceFragment()).commit();

        /*Setup button event*/
        btnGetAccounts = (ButtonPlus) findViewById(R.id.btn_get_accounts);
        // The click only shows a confirmation dialog; askGetAccounts runs only from the positive
        // button, and the "later" button just closes the dialog.
        btnGetAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysApplication.getInstance().tracker.trackEvent("SettingSaveStarTap");
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle(R.string.restore_account_title)
                        .setMessage(R.string.restore_account_msg)
                        .setPositiveButton(R.string.restore_account_btn_continue, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                askGetAccounts();
                            }
                        })
                        .setNegativeButton(R.string.restore_account_btn_later, null)
                        .show();
            }
        });

        /*Hide GET ACCOUNTS button if permission already is selected */
        if (PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS})) {
            btnGetAccounts.setVisibility(View.GONE);
        } else {
            btnGetAccounts.setVisibility(View.VISIBLE);
        }

        /*Should hide protect your star section*/
        if (!"IA".equals(Environment2.getEnvCode())) {
            SysApplication.getInstance();
            SysApplication.isSupported();
        }
        btnGetAccounts.setVisibility(View.GONE);

        /* User Profile*/
        /*Init ImageLoader instance*/
        imageLoader = ImageLoader.getInstance();

        /*Setup DisplayImageOptions instance*/
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            // RGB_565 drops alpha and uses two bytes per pixel; IN_SAMPLE_INT lets the loader
            // decode at a reduced integer sample size to save memory.
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        /*Setup DisplayImageOptions instance*/
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnFail(R.drawable.default_avatar);
            // CircleBitmapDisplayer draws the loaded bitmap as a circle, which gives the avatar
            // its round look.
            builder.displayer(new CircleBitmapDisplayer());
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        /* Load my profile icon */
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        editIconView = (ImageView) findViewById(R.id.ivEditIcon);
        userNameView = (TextView) findViewById(R.id.tvUserName);


        /* Cache image */
        if (!TextUtils.isEmpty(SysApplication.getInstance().getMyIconUrl()) && SysApplication.isLoggedIn) {
            imageLoader.displayImage(SysApplication.getInstance().getMyIconUrl(), avatarView, avatarOptions);
            userNameView.setText(SysApplication.getInstance().getMyNickName());
        } else {
            imageLoader.displayImage("drawable://2131230922", avatarView, avatarOptions);
            userNameView.setText("");
        }

        // The edit icon appears only for logged-in users whose last login type equals TYPE_PHONE,
        // the same condition onAvatarClick uses before it lets an avatar upload start.
        if (SysApplication.isLoggedIn && MembershipApiManager.getInstance().getMembershipApi().lastLoginType.equals(LogoutType.TYPE_PHONE)) {
            editIconView.setVisibility(View.VISIBLE);
        } else {
            editIconView.setVisibility(View.GONE);
        }

// register event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up a login that finished in LoginActivity, which
        // openLoginPage starts on top of this screen.
        refreshUserInfo();
        // Resets the count stored under key 1 in AdFrequency's browseTimes map to 0 each time the
        // screen resumes.
        AdFrequency.getInstance().browseTimes.put(1, 0);

        /*Instroduce cho user biet avatar co the click duoc, padding theo hinh thuc "expandTouchArea( a, b, c, d)" */
        DebugUtils.expandTouchArea(avatarView, 33, 33, 33, 33, this);
        avatarView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onAvatarClick();
            }
        });

        /*Instroduce cho user biet avatar co the click duoc, padding theo hinh thuc "expandTouchArea( a, b, c, d)" */
        DebugUtils.expandTouchArea(editIconView, 33, 33, 33, 33, this);
        // The edit icon goes straight to the storage check with no login test, because the icon is
        // only made visible for logged-in phone users.
        editIconView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                checkWriteExternalStorage();
            }
        });

    }


    /**
     * Picks a new avatar for phone logins, or opens the login page when logged out
     */
    final void onAvatarClick() {
        new StringBuilder("onClick - ApiCenter.getInstance().Membership_getLastLoginType().equals(LoginType.TYPE_PHONE) = ")
                .append(MembershipApiManager.getInstance().getMembershipApi().lastLoginType.equals(LogoutType.TYPE_PHONE));
        if (SysApplication.isLoggedIn) {
            if (MembershipApiManager.getInstance().getMembershipApi().lastLoginType.equals(LogoutType.TYPE_PHONE)) {
                checkWriteExternalStorage();
            }
        } else {
            openLoginPage();
        }
    }


    /**
     * start login activity
     */
    void openLoginPage() {
        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
        intent.putExtra("nav_login", "nav_login");
        intent.putExtra("action", "finish");
        // The entry type is sent as the enum's ordinal, so reordering the NavigationSource
        // constants changes the value carried in the intent.
        intent.putExtra("EXTRA_ENTRY_TYPE", NavigationSource.TYPE_MENU_LOGIN.ordinal());
        intent.putExtra("nextPage", "SettingsActivity");
        SettingsActivity.this.startActivity(intent);
    }


    /**
     * Code 100 must match the code passed to requestPermissions below and the code checked in
     * onPermissionsDenied.
     */
    @PermissionRequest(100)
    public void askGetAccounts() {
        String[] perms = new String[]{Manifest.permission.GET_ACCOUNTS};

        if (PermissionHelper.hasPermissions(this, perms)) {
            SysApplication.getInstance().tracker.trackEventWithProperties("SettingPermissionGrant",
                    new EventParams().putParam("state", true));
            // Once the permission is held, the restore button is hidden because it has no further
            // use.
            btnGetAccounts.setVisibility(View.GONE);

            AccountHelper helper = AccountHelper.instance;
            String accountName = helper.resolveAccount();
            // The resolved account is stored only when the name is non-empty, so an empty result
            // leaves any stored account unchanged.
            if (!TextUtils.isEmpty(accountName))
                helper.setAccount(accountName);

            // The chain runs profile fetch, then onTick, then subscription sync, then onComplete.
            // The follow-up work runs only after the sync completes.
            ServerApi.fetchUserProfile(new ProgressCallback() {
                @Override
                public void onTick() {
                    ServerApi.syncSubscriptions(true, new Completion() {
                        @Override
                        public void onComplete() {
                            long userId = SysApplication.userId;
                            // A userId of zero or below counts as no user, so the config login,
                            // the refresh event and the channel sync are all skipped.
                            if (userId > 0) {
                                AccountLogin.doLastConfigurationLogin();
                                postRefreshEvent();

                                //sync channels
                                ChannelManager.syncChannels(userId);
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // do nothing
                }

                @Override
                public void onProgress(long percentagePercentage) {
                    if (percentagePercentage > 0) {
                        AccountLogin.doLastConfigurationLogin();
                        postRefreshEvent();
                        ChannelManager.syncChannels(percentagePercentage);
                    }
                }
            });
        } else {
            // Ask for one permission
            PermissionHelper.requestPermissions(this,
                    100,
                    perms
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Calls super first, then forwards the result to PermissionHelper, which reports back
        // through onPermissionsGranted or onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to PermissionHelper
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Do nothing.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a denial of the account permission (100) is tracked; a storage denial (200) ends
        // here with no feedback.
        if (requestCode == 100) {
            SysApplication.getInstance().tracker.trackEventWithProperties("SettingPermissionGrant",
                    new EventParams().putParam("state", false));
        }
    }

    /*Uploading */
    String imagePath;
    /**
     * Shared by the UI thread, the upload thread and the upload callbacks. While it is true,
     * another result from the picker logs and does nothing, and every success, error, cancel and
     * exception path sets it back to false.
     */
    boolean uploading;
    /**
     * One dialog is shared across the whole upload. The dismiss paths set it to null afterwards,
     * so later code checks it before use.
     */
    ProgressDialog progressDialog;
    String contentMd5;
    /**
     * Kept as a field so the dialog's Cancel button can reach and cancel the running upload.
     */
    FileUploadTask uploadTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code checkWriteExternalStorage passes when it starts
        // AvatarCropActivity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                imagePath = data.getStringExtra("image-path");

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // The bitmap is inserted into MediaStore, and the content URI that comes back is
                // what the avatar view shows right away, before the upload finishes.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                Uri uri = Uri.parse(path);
                imageLoader.displayImage(uri.toString(), avatarView, avatarOptions);

                // Hashing and network calls run on this worker thread. Dialog work from it is
                // posted to the main thread.
                Thread uploadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final File file = new File(imagePath);
                        // The single upload check: if an upload is already running, this result
                        // only logs and skips the upload.
                        if (!uploading) {
                            if (uploadTask != null && uploadTask.isCancelled()) {
                                uploadTask.cancel(true);
                            }
                            try {

                                // The dialog is created through runOnUiThread because dialogs must
                                // be built and shown on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog = new ProgressDialog(SettingsActivity.this);
                                        progressDialog.setTitle(getResources().getString(R.string.uploading));
                                        progressDialog.setMessage(getResources().getString(R.string.AvatarUploadingText));
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setProgressNumberFormat(null);
                                        progressDialog.setCancelable(true);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        // Cancel clears the uploading flag before it cancels the
                                        // task, so a new pick can start another upload.
                                        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (uploadTask != null) {
                                                    uploading = false;
                                                    uploadTask.cancel(true);
                                                }
                                            }
                                        });
                                        progressDialog.show();
                                        // Starting at 1 instead of 0 shows the bar as already in
                                        // progress while the MD5 and the upload link are being
                                        // obtained.
                                        progressDialog.setProgress(1);

                                    }
                                });//progress dialog

                                // The flag is set before the slow MD5 and link request, so a
                                // second result arriving during them is turned away.
                                uploading = true;
                                // The same MD5 goes both to the upload-link request and into the
                                // FileUploadTask, so both requests describe the same file content.
                                contentMd5 = AvatarImageManager.computeFileMd5(file);

                                new StringBuilder("contentMd5 = ").append(contentMd5);

                                /* need to get upload link */
                                ServerApi.uploadAvatarLink(contentMd5, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        new StringBuilder("getAvatarUploadLink - onSuccess o = ").append(o);
                                        try {
                                            // 34 marks the upload link as received; the upload
                                            // itself fills 34 to 64 and the icon update moves it
                                            // to 67.
                                            progressDialog.setProgress(34);
                                            JSONObject json = new JSONObject(String.valueOf(o));
                                            // isNull is true both for a missing key and for a JSON
                                            // null, and both give a null link that fails the
                                            // isEmpty check below.
                                            String uploadLink = (!json.isNull("uploadLink") ? json.getString("uploadLink") : null);
                                            AvatarImageManager.getInstance();
                                            String authenHeader = AvatarImageManager.getAuthorizationHeader();

                                            new StringBuilder("uploadAvatarToS3 - file = ").append(String.valueOf(file));
                                            // The upload starts only with a non-empty link and an
                                            // image file that still exists on disk.
                                            if (!TextUtils.isEmpty(uploadLink) && file.exists()) {
                                                uploadTask = new FileUploadTask(authenHeader, contentMd5, file, uploadLink, new UploadListener() {
                                                    @Override
                                                    public void onProgress(Integer value) {

                                                        // The upload progress is scaled into the 34–64 band
                                                        // and truncated to int; for example, value 50 gives
                                                        // 34 + 15.0 = 49, and value 100 gives 64.
                                                        int percent = (int) (34 + value * 0.3);
                                                        progressDialog.setProgress(percent);
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        new StringBuilder("onComplete responseCode = ").append(AvatarImageManager.getInstance().responseCode);
                                                        // Success is judged by AvatarImageManager's stored
                                                        // responseCode, not by this callback alone. Only 200
                                                        // moves on to 67 and the icon update, and the step
                                                        // to 100 comes later from the AccountFlags
                                                        // subscriber.
                                                        if (AvatarImageManager.getInstance().responseCode == 200)/*200 OK*/ {
                                                            progressDialog.setProgress(67);
                                                            MembershipApiManager.getInstance().updateUserIcon(uploadLink, (Activity) null);
                                                        } else {
                                                            // Any other response code dismisses the dialog on
                                                            // the main thread, clears the field and shows a
                                                            // server-failure toast.
                                                            if (progressDialog != null) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        progressDialog.dismiss();
                                                                        progressDialog = null;
                                                                    }
                                                                });
                                                            }
                                                            ToastHelper.makeText(SettingsActivity.this, R.string.err_login_server_fail, Toast.LENGTH_SHORT).show();
                                                        }
                                                        // Cleared on both branches, so a later pick can
                                                        // start a new upload.
                                                        uploading = false;
                                                    }

                                                    @Override
                                                    public void onError(String value) {
                                                        uploading = false;
                                                        uploading = false;
                                                        progressDialog.dismiss();
                                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                                        Runnable myRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The message is the upload_failed text, plus a
                                                                // space and the error detail when the detail is
                                                                // non-null.
                                                                String sb = getString(R.string.upload_failed) +
                                                                        (value == null ? "" : (" " + value));
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                                                                builder.setTitle(getResources().getText(R.string.upload_failed_title));
                                                                builder.setMessage(sb);
                                                                builder.setNeutralButton(getString(R.string.ok),
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                                            }
                                                                        });
                                                                // Showing a dialog on an activity that is finishing
                                                                // can fail, so the alert is skipped once the screen
                                                                // is closing.
                                                                if (!isFinishing()) {
                                                                    builder.create().show();
                                                                }
                                                            }
                                                        };// Runable
                                                        mainHandler.post(myRunnable);
                                                    }
                                                });
                                                // Starts the upload. Its progress, success and error
                                                // arrive through the listener built above.
                                                uploadTask.execute();
                                            }

                                        } catch (Exception error) {
                                            new StringBuilder("getAvatarUploadLink - onSuccess JSONException e = ").append(error);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object input) {
                                        new StringBuilder("getAvatarUploadLink - onFail o = ").append(String.valueOf(input));
                                        uploading = false;
                                        // Server failure details are not shown; the user sees the
                                        // fixed cannot-connect message instead.
                                        final String sb = SysApplication.getInstance().getResources().getString(R.string.err_feed_upload_cant_connect_server);

                                        uploading = false;
                                        progressDialog.dismiss();
                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                        Runnable myRunnable = new Runnable() {
                                            @Override
                                            public void run() {

                                                String displayContent = getString(R.string.upload_failed) +
                                                        (sb == null ? "" : (" " + sb));
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                                                builder.setTitle(getResources().getText(R.string.upload_failed_title));
                                                builder.setMessage(displayContent);
                                                builder.setNeutralButton(getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        });
                                                if (!isFinishing()) {
                                                    builder.create().show();
                                                }
                                            }
                                        };// Runable
                                        // The alert is posted to the main looper because this
                                        // failure callback may run off the UI thread.
                                        mainHandler.post(myRunnable);
                                    }
                                });//end get upload link

                            } catch (Exception e) {
                                // An exception from hashing or from starting the link request ends
                                // the attempt, and clearing the flag lets the user try again.
                                uploading = false;
                                new StringBuilder("upload - Exception e = ").append(e);
                            }
                        } else {
                            new StringBuilder("upload - isUloading = ").append(uploading);
                        }
                    }
                });
                uploadThread.start();

            }
        }

    }


    // ============ Check storage permission start ================
    @PermissionRequest(200)
    private void checkWriteExternalStorage() {
        // Code 200 is used both in the annotation and in the request. If the permission is already
        // held, the crop screen opens in gallery mode and returns through onActivityResult with
        // code 1.
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (PermissionHelper.hasPermissions(SettingsActivity.this, permission)) {
            Intent intent = new Intent(this, AvatarCropActivity.class);
            intent.putExtra("ACTION", "action-gallery");
            startActivityForResult(intent, 1);
        } else {
            PermissionHelper.requestPermissions(SettingsActivity.this, 200, permission);
        }
    }

    /**
     * Shows the user's avatar and name
     */
    private void refreshUserInfo() {

        new StringBuilder("TextUtils.isEmpty(SysApplication.getInstance().getMyIcon()) = ").append(TextUtils.isEmpty(SysApplication.getInstance().getMyIconUrl()));
        new StringBuilder("SysApplication.isLogin = ").append(SysApplication.isLoggedIn);
        // Load ảnh dựa vào logic ở bên dưới
        if (!TextUtils.isEmpty(SysApplication.getInstance().getMyIconUrl()) && SysApplication.isLoggedIn) {
            imageLoader.displayImage(SysApplication.getInstance().getMyIconUrl(), avatarView, avatarOptions);
            userNameView.setText(SysApplication.getInstance().getMyNickName());
            new StringBuilder("SysApplication.getInstance().getMyIcon() = ").append(SysApplication.getInstance().getMyIconUrl());
        } else {
            imageLoader.displayImage("drawable://2131230922", avatarView, avatarOptions);
            userNameView.setText("");
        }

        if (SysApplication.isLoggedIn && MembershipApiManager.getInstance().getMembershipApi().lastLoginType.equals(LogoutType.TYPE_PHONE)) {
            editIconView.setVisibility(View.VISIBLE);
        } else {
            editIconView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagEvent event) {
        // Only a FlagEvent whose enabled is false triggers a refresh; events with enabled true are
        // ignored.
        if (!event.enabled) {
            refreshUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountFlags event) {
        // flagThree marks the end of the avatar update: the header reloads the new icon, the bar
        // reaches 100, and the dialog is dismissed 2000 ms later.
        if (event.flagThree) {
            refreshUserInfo();
            progressDialog.setProgress(100);

            // A Handler built with no looper binds to the current thread's looper; ThreadMode.MAIN
            // delivers this event on the main thread, so the delayed dismiss also runs there.
            Handler progressHandler = new Handler();
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        });
                    }
                }
            }, 2000);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackStateEvent event) {

        new StringBuilder("EventBus - LoginEvent: ").
                append(event.enabled).
                append(", ").
                append("SysApplication.isLogin: ").
                append(SysApplication.isLoggedIn);

        // Posting defers the refresh until after the current event dispatch, instead of redrawing
        // inside the subscriber.
        Handler progressHandler = new Handler();
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshUserInfo();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister event
        if (EventBus.getDefault().isRegistered(this)) {
            // The unregister pairs with the register in onCreate, so a destroyed activity stops
            // receiving events.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Broadcasts a refresh EventAction to every registered subscriber; the account restore path
     * calls it after the config login.
     */
    static void postRefreshEvent() {
        EventBus.getDefault().post(new EventAction(EventType.refresh));
    }
}
