/*
 * Logs an error for the first three callbacks only, counting them in the activity's
 * highlightPosition field, and always returns false.
 */
package mobi.quarador.music.standard;

import android.util.Log;

import com.devbrackets.android.exomedia.a.c_2;

final class CommentVideoErrorListener implements c_2 {
    private final FanFeedCommentActivity activity;

    @Override
    public final boolean a() {
        // Post-increment: the values 0, 1 and 2 log, so there are at most three log lines.
        int pos = this.activity.highlightPosition++;
        if (pos < 3) {
            Log.e("FanFeedCommentActivity", "getVideoView - onError");
        }
        return false;
    }

    CommentVideoErrorListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }
}
