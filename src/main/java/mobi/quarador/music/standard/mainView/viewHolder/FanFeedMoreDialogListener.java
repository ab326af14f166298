/*
 * Handles a choice in a fan post's "more" sheet. It reads the picked option id by index, logs a
 * tap event named FanPostMoreSheetTap with post id, media type, user id and the option, and then
 * runs the action: block, delete, hide, report or share. Delete goes to the holder's delete
 * dialog; block and hide show confirm dialogs whose callbacks do the work; share passes the post's
 * sharing link on. The sheet is dismissed after every choice.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.DialogInterface;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import com.talmetec.events.EventParams;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;

final class FanFeedMoreDialogListener implements DialogInterface.OnClickListener {
    private final FanFeedHolder holder;
    /**
     * Labels and optionIds are parallel; index `which` selects both the shown text and its string
     * resource id.
     */
    private final List labels;
    private final FanFeedBean item;
    private final List optionIds;

    FanFeedMoreDialogListener(FanFeedHolder holder, List labels, FanFeedBean item, List optionIds) {
        this.holder = holder;
        this.labels = labels;
        this.item = item;
        this.optionIds = optionIds;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new StringBuilder("item: ").append((String) labels.get(which));
        // The parameters are built once; each branch only adds its option before use.
        EventParams eventParams = new EventParams().setPostId(item.postId).setType(item.getMediaType()).setUserId(item.userId);
        // Unboxing needs a non-null Integer at the index; unknown ids reach the empty default.
        switch ((Integer) optionIds.get(which)) {
            case R.string.PostActionMoreBlockThisUser:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("block"));
                // Both labels are fetched once and handed to the dialog and to FanFeedReportConfirmCallback, so
                // both work with the same strings.
                String spam = holder.context.getString(R.string.feed_block_spam);
                String abusive = holder.context.getString(R.string.feed_block_abusive);
                DialogUtil.showTwoButtonDialog(holder.context,
                        holder.context.getString(R.string.feed_block_message),
                        spam, abusive, new FanFeedReportConfirmCallback(holder, item, spam, abusive));
                break;
            // This reaches the same holder.showDeleteDialog as the long-press path, but with no
            // login check here.
            case R.string.PostActionMoreDeletePost:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("delete"));
                holder.showDeleteDialog(item);
                break;
            case R.string.PostActionMoreHidePost:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("hide"));
                // Cancel is the negative button and HidePostDBHide the positive one that reaches
                // FanFeedHideConfirmCallback.
                DialogUtil.showTwoButtonDialog(holder.context,
                        holder.context.getString(R.string.HidePostDBTitle),
                        holder.context.getString(R.string.HidePostDBBody),
                        holder.context.getString(R.string.cancel),
                        holder.context.getString(R.string.HidePostDBHide),
                        new FanFeedHideConfirmCallback(holder, item));
                break;
            // Report is the one option not sent to the tracker here; the parameters go to the
            // report dialog instead.
            case R.string.PostActionMoreReportPost:
                DialogUtil.showReportDialog(holder.context, "FanPostMoreSheetTap", eventParams.setOption("report"));
                break;
            case R.string.PostActionMoreSharePost:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("share"));
                // The share uses item.sharingLink as it stands; this listener does not check it
                // for null.
                FeedUtils.shareLink(holder.context, item.sharingLink);
                break;
            default:
        }
        // Runs after every branch, including the empty default.
        dialog.dismiss();
    }
}
