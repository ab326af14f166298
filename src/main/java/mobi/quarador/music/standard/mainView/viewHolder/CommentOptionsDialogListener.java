/*
 * Handles a tap on one entry of a comment's options dialog. The tapped position indexes a label
 * list and an option-id list, and the option ids are string resource ids. Choosing block tracks a
 * "hide" event, then asks for confirmation in a two-button dialog whose confirm action goes to
 * BlockUserListener. Choosing report opens the report dialog with the "report" option. The options
 * dialog is dismissed afterwards whichever row was tapped.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.DialogInterface;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.DialogUtil;

final class CommentOptionsDialogListener implements DialogInterface.OnClickListener {

    private final NotzzCommentViewHolder holder;
    /**
     * Parallel to optionIds: entry i of each list describes the same dialog row, so both lists
     * need the same order and length.
     */
    private final List labels;
    private final long commentId;
    private final long feedId;
    private final long userId;
    private final List optionIds;
    private final String reportKey;

    CommentOptionsDialogListener(NotzzCommentViewHolder holder, List labels, long commentId, long feedId, long userId,
            List optionIds, String reportKey) {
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

        // These params are shared by both branches, and each branch adds its own option value
        // before sending.
        EventParams params = new EventParams().setPostId(commentId).setCommentId(feedId).setUserId(userId);
        // A null id throws on unboxing here, and an id that matches neither case only dismisses
        // the dialog.
        switch ((Integer) optionIds.get(position)) {
            case R.string.UserBlockText:
                SysApplication.getInstance().tracker.track(reportKey, params.setOption("hide"));
                DialogUtil.showTwoButtonDialog(holder.context,
                        null,
                        holder.context.getString(R.string.UserBlockDBText),
                        holder.context.getString(R.string.cancel),
                        holder.context.getString(R.string.UserBlockText),
                        new BlockUserListener(holder, userId));
                break;
            case R.string.Comment_Report_Text:
                DialogUtil.showReportDialog(holder.context, reportKey, params.setOption("report"));

                break;
        }

        // Dismissal runs after the branch, so any confirmation or report dialog opened above is
        // separate from this one and stays open.
        dialog.dismiss();
    }
}
