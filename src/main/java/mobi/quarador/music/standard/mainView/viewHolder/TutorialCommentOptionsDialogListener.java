/*
 * Handles a tap in the options dialog of a tutorial comment row, in the same way as
 * CommentOptionsDialogListener. The position indexes parallel label and option-id lists. Choosing
 * block asks for confirmation in a two-button dialog whose confirm action hands the user id to
 * TutorialBlockUserListener, and choosing report opens the report dialog with the "report" option.
 * Unlike that listener, choosing block sends no tracking event.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.DialogInterface;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.util.DialogUtil;

final class TutorialCommentOptionsDialogListener implements DialogInterface.OnClickListener {

    private final TutorialNotzzCommentViewHolder holder;
    private final List labels;
    private final long commentId;
    private final long feedId;
    private final long userId;
    private final List optionIds;
    private final String reportKey;

    TutorialCommentOptionsDialogListener(TutorialNotzzCommentViewHolder holder, List labels, long commentId,
            long feedId, long userId, List optionIds, String reportKey) {
        super();
        this.holder = holder;
        this.labels = labels;
        this.commentId = commentId;
        this.feedId = feedId;
        this.userId = userId;
        this.optionIds = optionIds;
        this.reportKey = reportKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        new StringBuilder("item: ").append((String) labels.get(position));

        // Only the report branch sends these params, so they go unused when block is chosen.
        EventParams params = new EventParams().setPostId(commentId).setCommentId(feedId).setUserId(userId);
        // A null id throws on unboxing here, and an id that matches neither case only dismisses
        // the dialog.
        switch ((Integer) optionIds.get(position)) {
            case R.string.UserBlockText:
                DialogUtil.showTwoButtonDialog(holder.context,
                        null,
                        holder.context.getString(R.string.UserBlockDBText),
                        holder.context.getString(R.string.cancel),
                        holder.context.getString(R.string.UserBlockText),
                        new TutorialBlockUserListener(holder, userId));
                break;
            case R.string.Comment_Report_Text:
                DialogUtil.showReportDialog(holder.context, reportKey, params.setOption("report"));

                break;
        }

        // Dismissal comes after the branch, so the confirmation or report dialog opened above
        // stays on screen.
        dialog.dismiss();
    }

}
