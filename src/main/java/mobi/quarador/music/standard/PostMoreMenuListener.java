/*
 * Click handler for a post's more menu dialog. The dialog's which position indexes itemActions,
 * whose string resource id picks the branch. Each branch logs FanPostMoreSheetTap with the post
 * id, media type, user id and an option name. It then blocks the user, deletes, hides, reports or
 * shares the post, and the dialog is dismissed whichever branch ran.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

import com.talmetec.events.EventParams;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class PostMoreMenuListener implements DialogInterface.OnClickListener {
    private final FanFeedSingleActivity activity;
    /**
     * Parallel to itemActions: both lists need an entry at every index the dialog can report.
     */
    private final List itemLabels;
    private final FanFeedBean post;
    /**
     * Holds Integer string resource ids, not labels; the switch unboxes them, so a null entry
     * throws NullPointerException.
     */
    private final List itemActions;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FanFeedSingleActivity activity = this.activity;
        List itemLabels = this.itemLabels;
        FanFeedBean post = this.post;
        List itemActions = this.itemActions;
        new StringBuilder("item: ").append((String) itemLabels.get(which));
        EventParams eventParams = new EventParams()
                .setPostId(post.postId)
                .setType(post.getMediaType())
                .setUserId(post.userId);
        // Resource ids serve as action codes; an id not listed falls to default, and only the
        // dismissal happens.
        switch ((Integer) itemActions.get(which)) {
            case R.string.PostActionMoreBlockThisUser:
                {
                    SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("block"));
                    String spamText = activity.getString(R.string.feed_block_spam);
                    String abusiveText = activity.getString(R.string.feed_block_abusive);
                    // The block dialog uses the spam and abusive texts as its two buttons and also
                    // passes them to BlockUserCallback.
                    DialogUtil.showTwoButtonDialog(activity, activity.getString(R.string.feed_block_message), spamText,
                            abusiveText, new BlockUserCallback(activity, post, spamText, abusiveText));
                    break;
                }
            case R.string.PostActionMoreDeletePost:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("delete"));
                activity.confirmDelete(post);
                break;
            case R.string.PostActionMoreHidePost:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("hide"));
                // Hiding asks for confirmation first; HidePostCallback is the dialog's callback
                // for its cancel and hide buttons.
                DialogUtil.showTwoButtonDialog(activity, activity.getString(R.string.HidePostDBTitle),
                        activity.getString(R.string.HidePostDBBody), activity.getString(R.string.cancel),
                        activity.getString(R.string.HidePostDBHide), new HidePostCallback(activity, post));
                break;
            case R.string.PostActionMoreReportPost:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("report"));
                ToastHelper.makeText(activity, activity.getString(R.string.Comment_Report_Toast_Text), 0).show();
                break;
            case R.string.PostActionMoreSharePost:
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostMoreSheetTap", eventParams.setOption("share"));
                FeedUtils.shareLink(activity, post.sharingLink);
                break;
            default:
                break;
        }
        // Dismissal follows every branch, default included, so the menu does not stay open after a
        // choice.
        dialog.dismiss();
    }

    PostMoreMenuListener(FanFeedSingleActivity activity, List itemLabels, FanFeedBean post, List itemActions) {
        this.activity = activity;
        this.itemLabels = itemLabels;
        this.post = post;
        this.itemActions = itemActions;
    }
}
