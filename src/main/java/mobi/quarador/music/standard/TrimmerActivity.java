/*
 * Hosts a K4LVideoTrimmer view for the video path passed in "EXTRA_VIDEO_PATH" and returns a
 * result to the caller. onCreate sets the maximum duration from config, using the artist limit for
 * artist accounts and the user limit otherwise. It registers this activity as both listeners and
 * loads the video. The callbacks show or cancel a progress dialog that cannot be dismissed, and
 * either finish with RESULT_OK and "TRIMMER_VIDEO_PATH" or finish with RESULT_CANCELED.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import quarador.android.a044laoriginalbandaellimon.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.listener.d_2;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;

public class TrimmerActivity extends AppCompatActivity implements life.knowledge4.videotrimmer.a.a_2, d_2 {
    private K4LVideoTrimmer videoTrimmer;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        Intent extraIntent = getIntent();
        String path = "";

        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while it is shown; only the
        // callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.trimming_progress));
        videoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));
        // Setup is skipped if the layout has no timeLine view.
        if (videoTrimmer != null) {
            if (SysApplication.getInstance().isArtistAccount()){
                videoTrimmer.setMaxDuration(ConfigManager.config.artistLimits.maxVideoDuration);
            } else {
                videoTrimmer.setMaxDuration(ConfigManager.config.userLimits.maxTrimDuration);
            }
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);
            videoTrimmer.setVideoURI(Uri.parse(path));
            videoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override public final void a() {
        progressDialog.show();
    }

    /**
     * Puts the path of the returned Uri into the launching intent and sends that intent back as
     * the result.
     */
    @Override public final void a(final Uri uri) {
        progressDialog.cancel();
        final Intent intent = getIntent();
        intent.putExtra("TRIMMER_VIDEO_PATH", uri.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public final void b() {
        progressDialog.cancel();
        // Cancels the dialog, calls K4LVideoTrimmer.a(), and finishes with RESULT_CANCELED and no
        // data.
        K4LVideoTrimmer.a();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Only closes the dialog; the activity stays open.
     */
    @Override public final void c() {
        progressDialog.cancel();
    }
}
