/*
 * Callback that counts a ViewAllComments tap and opens the feed for the activity's current post
 * with zoomVideoToSmall set to true, the same navigation as CommentButtonHandler under a different
 * counter.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class ViewAllCommentsHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void run() {
        NotzzSinglePageActivity ctx = activity;

        AmplitudeUtil.incrementCounter("ViewAllComments");
        NavigationHelper.openFeed(ctx, ctx.post, new ExtraMap().put("zoomVideoToSmall", Boolean.valueOf(true)));
    }

    ViewAllCommentsHandler(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
