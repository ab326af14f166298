/*
 * Screen shown while a membership migration runs: it parses a MigrationRequest from the
 * MigrationInput intent extra as JSON, runs the migration as a background bolts task, and a worker
 * thread steps a percentage bar until the callback marks the migration done or the activity stops.
 * The callback and the worker share the migrationDone, migrationStatus and stopped fields, and the
 * worker changes views only through the main-thread Handler. On success the user is logged out and
 * LoginActivity is opened with a finish action; on failure a dialog offers to reopen login or to
 * close.
 */
package mobi.quarador.music.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.membership.model.MigrationRequest;

import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class LoginProgressActivity extends android.support.v7.app.AppCompatActivity {

    TextView progressText;
    ProgressBar progressBar;
    /**
     * Percentage the worker shows; it rises in steps of 20 and stops rising at 80, and only a
     * finished migration makes the bar show 100.
     */
    int progress = 0;
    /**
     * Built while the activity is constructed on the main thread, so Runnables posted to it run
     * there, where views may be changed.
     */
    Handler handler = new Handler();
    /**
     * Set by onStop; it makes the worker leave its loop, and if migrationDone is still false at
     * that point the worker ends without navigating.
     */
    boolean stopped;
    // indicate if the app has done migration.
    boolean migrationDone;
    // 0 when the migration succeeded, 1 when it failed
    int migrationStatus;

    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_progress);

        progressBar = (ProgressBar) findViewById(R.id.login_progress_bar);
        progressText = (TextView) findViewById(R.id.login_progress_text);

        // Avatar images are drawn as circles, cached on disk but not in memory, subsampled by an
        // integer factor, rotated per EXIF data and decoded as RGB_565; the view is cleared before
        // each load.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer());
        options.cacheInMemory(false);
        options.cacheOnDisk(true);
        options.resetViewBeforeLoading(true);
        options.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        options.considerExifParams(true);
        this.displayOptions = options.bitmapConfig(Bitmap.Config.RGB_565).build();

        // Set user avatar.
        ImageLoader.getInstance().displayImage("drawable://2131231055", (ImageView) findViewById(R.id.login_progress_user_icon), this.displayOptions);

        stopped = false;
        migrationDone = false;

        // make api calls for membership migrations
        String memberRequest = getIntent().getStringExtra("MigrationInput");
        // With no extra, or an empty one, no migration starts, migrationDone stays false, and the
        // worker keeps sleeping until onStop sets stopped.
        if (!TextUtils.isEmpty(memberRequest)) {
            MigrationRequest request = null;
            Gson gson = new Gson();
            // A JSON null gives a null request, which skips the migration just as a missing extra
            // does.
            request = gson.fromJson(memberRequest, MigrationRequest.class);
            if (request != null) {
                MembershipApiManager apiManager = MembershipApiManager.getInstance();
                // The continuation that reports to this callback runs on the bolts UI-thread
                // executor; both paths set the status that the delayed step reads and then end the
                // worker loop through migrationDone.
                ApiCallback2 callback = new ApiCallback2() {
                    @Override
                    public void onSuccess(Object object) {
                        migrationStatus = 0;
                        migrationDone = true;
                    }

                    @Override
                    public void onError(Object object) {
                        migrationStatus = 1;
                        migrationDone = true;
                    }
                };
                MembershipClient membershipClient = apiManager.getMembershipClient();
                // MigrationTask gets this source; the continuation attached below runs once the
                // source's task completes, whether with a result or an error.
                bolts.TaskCompletionSource taskSource = new bolts.TaskCompletionSource<>();
                // start the migration task and pass its result on to the callback
                bolts.Task.callInBackground(new MigrationTask(membershipClient, request, taskSource));
                taskSource.getTask().continueWith(new MigrationResultContinuation(membershipClient, callback), bolts.Task.UI_THREAD_EXECUTOR);
            }
        }

        // Advance the progress bar until the migration finishes or the activity stops.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flags are checked once a second; if stopped is set first, a migration that
                // finishes later never changes the screen.
                while((!migrationDone) && (!stopped)) {
                    if (progress < 80) {
                        // The steps are 20, 40, 60 and 80, one per second, so the bar reaches 80%
                        // after about four seconds and then holds there.
                        progress = progress + 20;
                        // Copied into a final local so the posted Runnable shows this step's
                        // value, not a later one.
                        final int value = progress;
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(value);
                                String text = value + "%";
                                progressText.setText(text);
                            }
                        });
                    }

                    // The sleep continues after the bar reaches 80, so completion is noticed up to
                    // a second late.
                    SystemClock.sleep(1000);
                }

                new StringBuilder("migrationDone: ").append(migrationDone).append(", migrationStatus: ").append(migrationStatus);
                // False here means the loop ended through stopped, and the thread exits without
                // showing anything.
                if (migrationDone) {
                    // Show 100% and continue after a short delay.
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(100);
                            String text = 100 + "%";
                            progressText.setText(text);
                        }
                    });

                    // Posted 500 ms after the 100% update on the same handler, so the update is
                    // drawn first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only 1 shows the dialog; any other value, including the field's
                            // default 0, takes the logout path.
                            if (migrationStatus == 1) {
                                 try {
                                     // The dialog cannot be cancelled, so the user must choose
                                     // retry or cancel.
                                     new android.support.v7.app.AlertDialog.Builder(LoginProgressActivity.this)
                                             .setCancelable(false)
                                             .setMessage(getString(R.string.MigrationTimeout))
                                             .setPositiveButton(getString(R.string.MigrationTimeoutRetry), new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialogInterface, int which) {
                                                     // Retry opens LoginActivity after 500 ms and closes
                                                     // this screen; it does not rerun the migration here.
                                                     handler.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             startActivity(new Intent(LoginProgressActivity.this, LoginActivity.class));
                                                             finish();
                                                         }
                                                     }, 500);
                                                 }
                                             })
                                             .setNegativeButton(getString(R.string.MigrationTimeoutCancel), new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialogInterface, int which) {
                                                     // Cancel only closes this screen, with no
                                                     // navigation.
                                                     LoginProgressActivity.this.finish();
                                                }
                                            })
                                            .create().show();
                                } catch (Exception e) {
                                    // A failure to show the dialog is only logged, and the screen
                                    // stays at 100% with no way forward.
                                    Log.e("LoginProgressActivity", "showDialog Exception e: " + e);
                                }
                            }
                            else {
                                // migration done, go back to login page.
                                SysApplication.getInstance().setLoggedIn(false);
                                Intent intent = new Intent(LoginProgressActivity.this, LoginActivity.class);
                                // LoginActivity receives the action extra with the value finish,
                                // together with the logged-out state set just above.
                                intent.putExtra("action", "finish");
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, 500);
                }
            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This only lets the worker loop end; a migration still running carries on, and its
        // callback still sets the flags.
        stopped = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
