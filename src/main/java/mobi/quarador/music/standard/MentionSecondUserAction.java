/*
 * Callback that opens the feed for the activity's post with the second super star of the post's
 * list passed as the mentioned user, sending that user's id and name as extras.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class MentionSecondUserAction implements SysApplicationCallback {

    private final NotzzSinglePageActivity activity;

    MentionSecondUserAction(NotzzSinglePageActivity notzzSinglePageActivity) {
        activity = notzzSinglePageActivity;
    }

    @Override
    public final void run() {
        NotzzSinglePageActivity notzzSinglePageActivity = activity;
        // Index 1 is read without a size check, so the list must hold at least two entries when
        // this runs; the entry is cast to SuperStarBean.
        SuperStarBean superStarBean =
                (SuperStarBean) notzzSinglePageActivity.post.getSuperStarList().get(1);
        mobi.quarador.music.standard.util.NavigationHelper
                .openFeed(notzzSinglePageActivity, notzzSinglePageActivity.post,
                        new ExtraMap()
                                .put("mentionUserId", Long.valueOf(superStarBean.userId))
                                .put("mentionName", superStarBean.getUserName()));
    }
}
