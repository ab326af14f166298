package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class FanLayoutHandler1 implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void run() {
        NotzzSinglePageActivity selectedMentionPost = activity;
        // The post must have at least one superstar, and only the first is used. The feed opens with
        // that mention's user id and name as extras.
        SuperStarBean selectedMention = (SuperStarBean) selectedMentionPost.post.getSuperStarList().get(0);
        NavigationHelper.openFeed(selectedMentionPost, selectedMentionPost.post,
                new ExtraMap()
                        .put("mentionUserId", Long.valueOf(selectedMention.userId))
                        .put("mentionName", selectedMention.getUserName()));
    }

    FanLayoutHandler1(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
