/*
 * Reacts to a tap on a mention in a comment by recording Auto_Mentioned for
 * Mentioned_In_Feed_Page_Comment through AmplitudeUtil, sending the notification events and then
 * opening the comment through NavigationHelper. The flag, id and name are all captured at
 * construction time. The opened page receives mention extras only when the comment is not the
 * user's own.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class FeedMentionTapListener implements View.OnClickListener {
    private final CommentAdapter owner;

    private final FeedComment comment;
    private final boolean isOwnComment;
    private final long mentionUserId;
    private final String mentionName;

    @Override
    public final void onClick(View widget) {
        CommentAdapter owner = this.owner;
        FeedComment comment = this.comment;
        boolean isOwnComment = this.isOwnComment;
        long mentionUserId = this.mentionUserId;
        String mentionName = this.mentionName;
        AmplitudeUtil.writeData("Mentioned_In_Feed_Page_Comment", "Auto_Mentioned");
        AmplitudeUtil.sendNotificationEvents();

        // e.g. id 12 on someone else's comment becomes 12L under mentionUserId next to
        // mentionName; on the user's own comment the extras are null.
        ExtraMap extraMap = isOwnComment ? null : new ExtraMap().put("mentionUserId", Long.valueOf(mentionUserId)).put("mentionName", mentionName);
        NavigationHelper.openFeedComment(owner.activity, comment, extraMap);
    }

    FeedMentionTapListener(CommentAdapter owner,

                                  FeedComment comment,
                                  boolean isOwnComment,
                                  long mentionUserId,
                                  String mentionName) {

        this.owner = owner;

        this.comment = comment;
        this.isOwnComment = isOwnComment;
        this.mentionUserId = mentionUserId;
        this.mentionName = mentionName;
    }
}
