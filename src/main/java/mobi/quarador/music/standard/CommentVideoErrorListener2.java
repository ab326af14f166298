/*
 * Counts video playback errors in the activity's shared videoErrorCount, which grows on every
 * call. Only the first three are logged, while the count before the increment is 0, 1 or 2. It
 * always returns false.
 */
package mobi.quarador.music.standard;

import android.util.Log;

import com.devbrackets.android.exomedia.a.c_2;

final class CommentVideoErrorListener2 implements c_2 {
    private final CommentActivity activity;

    CommentVideoErrorListener2(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final boolean a() {
        // Log only the first few errors
        if (activity.videoErrorCount++ < 3) {
            Log.e("CommentActivity", "getVideoView - onError");
        }
        return false;
    }
}
