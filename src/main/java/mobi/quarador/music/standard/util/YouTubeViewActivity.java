package mobi.quarador.music.standard.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Plays the YouTube video named by the "videoId" extra. The embedded YouTube player service is not
 * available, so the video is handed to whatever app or site opens YouTube links, and this screen
 * closes.
 */
public class YouTubeViewActivity extends YouTubeFailureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("videoId");
        if (!TextUtils.isEmpty(videoId)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
        finish();
    }
}
