/*
 * Callback that, when run, counts a CommentButton tap and opens the feed for the activity's
 * current post with the zoomVideoToSmall extra set to true.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class CommentButtonHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void run() {
        NotzzSinglePageActivity ctx = activity;

        AmplitudeUtil.incrementCounter("CommentButton");
        // The post is read when the callback runs, not when it is built, so it opens whatever post
        // the activity holds at that moment.
        NavigationHelper.openFeed(ctx, ctx.post, new ExtraMap().put("zoomVideoToSmall", Boolean.valueOf(true)));
    }

    CommentButtonHandler(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
