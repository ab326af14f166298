package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class MentionClickHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void run() {
        NotzzSinglePageActivity selectedMentionPost = activity;
        // The post must have at least one mention, and only the first is used. The feed opens with
        // that mention's user id and name as extras.
        SuperStarBean selectedMention = (SuperStarBean) selectedMentionPost.post.getMentions().get(0);
        NavigationHelper.openFeed(selectedMentionPost, selectedMentionPost.post,
                new ExtraMap()
                        .put("mentionUserId", Long.valueOf(selectedMention.userId))
                        .put("mentionName", selectedMention.getUserName()));
    }

    MentionClickHandler(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
