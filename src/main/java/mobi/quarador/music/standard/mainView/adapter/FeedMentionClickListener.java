/*
 * Handles a tap on a mention inside a comment: it writes Auto_Mentioned under
 * Mentioned_In_Feed_Page_Comment through AmplitudeUtil, sends the notification events, then opens
 * the comment's page. When the comment is the user's own, no extras are passed; otherwise the page
 * gets mentionUserId as a Long and mentionName. Every value is fixed when the listener is built.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class FeedMentionClickListener implements View.OnClickListener {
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

        // e.g. isOwnComment false with id 7 passes a map holding 7L and the captured name, while
        // true passes null.
        ExtraMap extraMap = isOwnComment ? null : new ExtraMap().put("mentionUserId", Long.valueOf(mentionUserId)).put("mentionName", mentionName);
        NavigationHelper.openFeedComment(owner.activity, comment, extraMap);
    }

    FeedMentionClickListener(CommentAdapter owner,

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
