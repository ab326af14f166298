/*
 * Handles a choice in a comment's "more" dialog. It builds tracking parameters from the post,
 * comment and user ids, then either opens a report dialog or tracks a hide and asks the user to
 * confirm blocking. The dialog closes after any choice.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.DialogInterface;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import com.talmetec.events.EventParams;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.DialogUtil;

final class CommentMoreDialogListener implements DialogInterface.OnClickListener {
    private final FanFeedCommentHolder holder;
    /**
     * Labels and optionIds are parallel lists: the same index `which` picks the text shown and its
     * string resource id.
     */
    private final List labels;
    private final long postId;
    private final long commentId;
    private final long userId;
    private final List optionIds;
    /**
     * Target is used as the event name for both the report dialog and the hide tracking event.
     */
    private final String target;

    CommentMoreDialogListener(FanFeedCommentHolder holder, List labels, long postId, long commentId, long userId, List optionIds, String target) {
        this.holder = holder;
        this.labels = labels;
        this.postId = postId;
        this.commentId = commentId;
        this.userId = userId;
        this.optionIds = optionIds;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new StringBuilder("item: ").append((String) labels.get(which));

        EventParams eventParams = new EventParams().setPostId(postId).setCommentId(commentId).setUserId(userId);
        // Each optionIds element must be a boxed Integer; a null element would throw on unboxing,
        // and an id matching neither case falls to default.
        switch ((Integer) optionIds.get(which)) {
            case R.string.Comment_Report_Text:
                // Report is not tracked here; the option "report" is only put on the parameters
                // handed to the report dialog.
                DialogUtil.showReportDialog(holder.context, target, eventParams.setOption("report"));
                break;
            case R.string.UserBlockText:
                SysApplication.getInstance().tracker.trackEventWithProperties(target, eventParams.setOption("hide"));
                // The cancel label is the negative button and UserBlockText the positive one;
                // HideFanCallback gets only the user id, so it works on the user, not the comment.
                DialogUtil.showTwoButtonDialog(holder.context,
                        null,
                        holder.context.getString(R.string.UserBlockDBText),
                        holder.context.getString(R.string.cancel),
                        holder.context.getString(R.string.UserBlockText),
                        new HideFanCallback(holder, userId));
                break;
            default: break;
        }

        // Dismiss runs after every branch, so the sheet closes even for unknown ids.
        dialog.dismiss();
    }
}
