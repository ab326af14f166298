/*
 * Binds one fan-feed comment or reply row in a RecyclerView and drives its moderation. bindComment
 * fills in the message, the time and the most recent artist reply. bindReplyButton and
 * bindClickListeners wire the reply, more-replies, delete, block and row-tap listeners. A long
 * press looks up the item in the owning adapter, then either toggles the delete/block controls or
 * opens a block/report or unhide dialog. Users in the application's hidden-fan set show a marker
 * instead of their content, and the adapter's commentHolder field makes sure only one row shows
 * moderation controls at a time.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;


import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;
import mobi.quarador.music.standard.mainView.adapter.FanFeedReplyAdapter;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.extendobject.LinkMovementHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class FanFeedCommentHolder extends RecyclerView.ViewHolder {
    /**
     * Sticker image options: disk cache only, the view is reset before each load, and images are
     * subsampled and decoded as RGB_565 to keep memory low.
     */
    private DisplayImageOptions articonImageOptions;
    public DisplayImageOptions avatarImageOptions;
    /**
     * Owning adapter; its concrete type decides how onLongClick finds the item for this row.
     */
    RecyclerView.Adapter adapter;
    @BindView(R.id.comment_reply)
    public TextView replyButton;

    @BindView(R.id.sub_icon)
    View subIconView;
    /**
     * Ids of hidden users, taken from the application when the holder is created and reused for
     * every later bind.
     */
    Set<Long> blockedUserIds;
    @BindView(R.id.comment_icon)
    public ImageView iconImageView;
    @BindView(R.id.comment_time)
    public TextView timeTextView;
    @BindView(R.id.comment_message)
    TextView messageTextView;
    @BindView(R.id.comment_reply_layout)
    View replyLayout;
    @BindView(R.id.comment_reply_message)
    TextView replyMessageTextView;
    @BindView(R.id.comment_reply_more)
    public TextView replyMoreTextView;
    @BindView(R.id.comment_layout)
    public View commentLayout;
    @BindView(R.id.vBoostOptionLayout)
    public View superStarOptionLayout;

    @BindView(R.id.comment_block_layout)
    public View blockLayout;

    @BindView(R.id.comment_delete_layout)
    public View deleteLayout;

    @BindView(R.id.superstar_rank)
    public TextView rankTextView;

    @BindView(R.id.comment_articon)
    ImageView articonImageView;
    @BindView(R.id.comment_reply_articon)
    ImageView replyArticonImageView;
    @BindView(R.id.superstar_layout)
    public View superstarLayout;

    @BindView(R.id.superstar_count)
    public TextView superstarCount;

    public Context context;

    public FanFeedCommentHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        blockedUserIds = SysApplication.getInstance().getHideFanIds();
        ButterKnife.bind(this, itemView);
        if (articonImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            articonImageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        // Same settings as the articon options, plus a CircleBitmapDisplayer and R.drawable.default_avatar.
        if (avatarImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new CircleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            avatarImageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // context and rootView are used by the bind methods and dialogs, so they are set before
        // any listener on this row can fire.
        context = itemView.getContext();
        this.adapter = adapter;
        rootView = itemView;

        // Default row-tap listener; bindClickListeners replaces or clears it for each bound
        // comment.
        commentLayout.setOnClickListener(new FanFeedCommentClickListener(this));

        String replyLabel = "\uff0e" + context.getString(R.string.reply);
        replyButton.setText(replyLabel);
        // The boost option panel starts hidden, and bindComment hides it again on every bind.
        superStarOptionLayout.setVisibility(View.GONE);

        String artistName = context.getString(R.string.artistName);
        TextView tvBoostOptionMessage = (TextView) itemView.findViewById(R.id.tvBoostOptionMessage);
        // When the configured artist name equals "Example Artist", the generic everyone message is
        // shown; otherwise the name is formatted into the boost_message string.
        tvBoostOptionMessage.setText("Example Artist".equals(artistName) ? context.getString(R.string.boost_message_everyone)
                : String.format(context.getString(R.string.boost_message), artistName));

        // Loads a fixed drawable into the reply icon with the circular avatar options, so it gets
        // the same crop and fallback as user avatars.
        ImageLoader.getInstance().displayImage("drawable://2131231055", (ImageView) itemView.findViewById(R.id.comment_reply_icon), avatarImageOptions);
    }

    /**
     * Delete becomes GONE but block only INVISIBLE, so the block control keeps its space in the
     * layout.
     */
    public final void hideModerationLayouts() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The flag is true only when the artist account acts on someone else's item; only then is
     * block shown, while delete is shown on every call.
     */
    private void showModerationLayout(boolean isArtist) {
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(isArtist ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setSubIconVisible(boolean visible) {
        subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With a sticker, the code is resolved to an image path and loaded, and a tap opens the
     * comment only when one is given. Without a sticker the view is hidden and its listener
     * cleared, so a recycled row keeps no listener from an earlier item.
     */
    private void bindArticon(boolean hasArticon, String articonCode, FanFeedComment comment) {
        if (hasArticon) {
            ImageLoader.getInstance().displayImage(
                    StickerManager.resolveArticonPath(articonCode),
                    articonImageView, articonImageOptions);
            articonImageView.setVisibility(View.VISIBLE);
            articonImageView.setOnClickListener(comment != null ? new CommentOpenClickListener(this, comment) : null);
        } else {
            articonImageView.setVisibility(View.GONE);
            articonImageView.setOnClickListener(null);
        }
    }

    /**
     * Fills the row for one comment. Moderation and boost controls are hidden first so a recycled
     * row starts clean. There are three message cases: a hidden user's message goes through
     * FeedUtils.buildNameMessage with a marker string and no sticker; content of type 4 is a
     * sticker post, shown as the message line plus the sticker; anything else is rendered by
     * F2FComposer with a link movement method. comment may be null, and then no sticker tap or
     * avatar listener is attached.
     */
    public final void bindComment(long userId, String message,
                                  FanFeedContent content,
                                  long time, List<FanFeedReply> replies,
                                  EditText commentEditText, FanFeedComment comment) {
        hideModerationLayouts();
        superStarOptionLayout.setVisibility(View.GONE);
        boolean blocked = blockedUserIds.contains(userId);
        if (blocked) {
            messageTextView.setText(FeedUtils.buildNameMessage(message, "\uD83D\uDEAB"));
            bindArticon(false, null, null);
        } else if (content != null && content.getType() == 4) {
            messageTextView.setText(FeedUtils.buildNameMessage(message, ""));
            bindArticon(true, FeedUtils.parseArticonCode(content.getMetadata()), comment);
        } else {
            // The avatar listener is attached only for a saved comment; a null comment or a
            // comment id of 0 gets none.
            messageTextView.setText(F2FComposer.getInstance().
                    renderJson(message, content == null ? "" : content.getArticle(), commentEditText,
                            comment == null || 0 == comment.getCommentId() ? null : new CommentAvatarClickListener(this, comment)));
            messageTextView.setMovementMethod(LinkMovementHelper.getInstance());
            bindArticon(false, null, null);
        }
        // Relative time is computed against the clock at bind time, so it changes only when the
        // row is bound again.
        timeTextView.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), time));
        boolean bNotzzReply = false;
        FanFeedContent replyContent = null;
        if (null != replies) {
            // Walks the replies from the end and stops at the first artist reply, so the one shown
            // is the last artist reply in list order; for example, replies [fan, artist A, fan,
            // artist B] show B.
            for (int i = replies.size() - 1; i >= 0; i--) {
                FanFeedReply feedReply = replies.get(i);
                if (feedReply.getUser().getIsArtist()) {
                    bNotzzReply = true;
                    replyContent = feedReply.getContent();
                    break;
                }
            }
        }
        // Type 4 reply content is a sticker: the reply line holds only the artist name, and the
        // sticker image is loaded beside it.
        if (bNotzzReply && replyContent.getType() == 4) {
            replyMessageTextView.setText(FeedUtils.buildNameMessage(context.getString(R.string.notzz_name), ""));
            replyArticonImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    StickerManager.resolveArticonPath(FeedUtils.parseArticonCode(replyContent.getMetadata())),
                    replyArticonImageView, articonImageOptions);
        } else if (bNotzzReply) {
            replyArticonImageView.setVisibility(View.GONE);
            replyMessageTextView.setText(F2FComposer.getInstance().
                    renderJson(context.getString(R.string.notzz_name), replyContent.getArticle(), commentEditText));
            replyMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The reply block appears only when an artist reply was found and the comment's author is
        // not hidden. For example, a hidden user's comment that has an artist reply still has its
        // reply block hidden.
        replyLayout.setVisibility((!bNotzzReply || blocked) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the reply button only for a saved comment (non-zero id) whose user is present and not
     * hidden. Otherwise both reply controls are hidden and their listeners cleared, so a recycled
     * row cannot act on an old comment. The more-replies link appears only when the meta reply
     * count is above zero, with that count formatted into comment_reply_more; missing meta counts
     * as zero, so a count of 3 shows the link and 0 hides it.
     */
    public final void bindReplyButton(FanFeedComment comment) {
        if (null == comment || 0 == comment.getCommentId()) {
            replyButton.setVisibility(View.GONE);
            replyButton.setOnClickListener(null);
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
            return;
        }
        FanFeedUser user = comment.getUser();
        if (user == null || blockedUserIds.contains(user.getMemberAppProfileId())) {
            replyButton.setVisibility(View.GONE);
            replyButton.setOnClickListener(null);
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
            return;
        } else {
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(new CommentTextClickListener(this, comment));
        }
        FanFeedCommentMeta meta = comment.getMeta();
        int childCount = meta == null ? 0 : meta.getReplyCount();
        if (childCount > 0) {
            replyMoreTextView.setText(String.format(rootView.getResources().getString(R.string.comment_reply_more), childCount));
            replyMoreTextView.setVisibility(View.VISIBLE);
            replyMoreTextView.setOnClickListener(new CommentLinkClickListener(this, comment));
        } else {
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
        }
    }

    /**
     * Item view kept from the constructor; used to reach resources for the more-replies text.
     */
    private View rootView;

    /**
     * Wires the row tap and the delete and block controls for one comment. Delete and block get
     * listeners only when the current user wrote the comment or is the artist account, and the
     * comment id is positive; ids of zero or below get none. A missing comment, an id of 0 or a
     * missing user clears the row-tap listener and returns early.
     */
    public final void bindClickListeners(final FanFeedCommentAdapter adapter, final FanFeedComment comment) {
        if (null == comment || 0 == comment.getCommentId()) {
            commentLayout.setOnClickListener(null);
            return;
        }
        final FanFeedUser user = comment.getUser();
        if (user == null) {
            commentLayout.setOnClickListener(null);
            return;
        }
        final long userId = user.getMemberAppProfileId();
        boolean isArtist = SysApplication.getInstance().isArtistAccount();
        // The userId > 0 check stops an id of 0 from counting as the current user's.
        boolean isMyComment = (userId > 0 && userId == SysApplication.userId) || isArtist;
        if (isMyComment && comment.getCommentId() > 0) {
            deleteLayout.setOnClickListener(new CommentFetchClickListener(this, adapter, comment));
            blockLayout.setOnClickListener(new BlockClickListener(this, comment, adapter));
        } else {
            deleteLayout.setOnClickListener(null);
            blockLayout.setOnClickListener(null);
        }
        commentLayout.setOnClickListener(new CommentToggleClickListener(this, userId, comment));
    }

    /**
     * Returns true when the press is handled, and false when the row has no position, the item
     * cannot be resolved, or its id or user is missing. The adapter type decides the lookup: in a
     * comment adapter the item may be a SuperStarBean, whose last comment is used; in a reply
     * adapter, position 0 is the adapter's comment and position n is replies[n-1].
     */
    @OnLongClick
    boolean onLongClick() {
        final int adapterPosition = getAdapterPosition();
        // A negative position (RecyclerView.NO_POSITION) means the row is not bound or is being
        // removed.
        if (adapterPosition < 0) {
            return false;
        }
        if (adapter instanceof FanFeedCommentAdapter) {
            FanFeedCommentAdapter commentSheet = (FanFeedCommentAdapter) adapter;
            final Object object = commentSheet.getItemAt(adapterPosition);
            final FanFeedComment feedComment;
            if (object instanceof SuperStarBean) {
                feedComment = ((SuperStarBean) object).lastFanFeedComment;
            } else if (object instanceof FanFeedComment) {
                feedComment = (FanFeedComment) object;
            } else {
                return false;
            }
            if (null == feedComment) {
                return false;
            }
            // Own comments, or any comment for the artist account, can be moderated
            final long commentId = feedComment.getCommentId();
            if (commentId <= 0) {
                return false;
            }
            final FanFeedUser user = feedComment.getUser();
            if (null == user) {
                return false;
            }
            final long userId = user.getMemberAppProfileId();
            final boolean isArtist = SysApplication.getInstance().isArtistAccount();
            final boolean isMyComment = SysApplication.userId == userId;
            if (isMyComment || isArtist) {
                // A second long press while the controls are showing hides them again.
                if (deleteLayout.getVisibility() == View.VISIBLE) {
                    hideModerationLayouts();
                } else {
                    // The row that last opened its controls closes them before this one opens, and
                    // the adapter then records this holder, so at most one row shows them at a
                    // time.
                    if (commentSheet.commentHolder != null) {
                        commentSheet.commentHolder.hideModerationLayouts();
                    }
                    showModerationLayout(isArtist && !isMyComment);
                    commentSheet.commentHolder = FanFeedCommentHolder.this;
                }
            } else if (!user.getIsArtist()) {
                final long postId = feedComment.getPostId();
                final boolean blockedUser = blockedUserIds.contains(userId);
                if (blockedUser) {
                    // The source label becomes the analytics event name in UnblockCallback.
                    confirmUnblock(postId, commentId, userId, "FanCommentThreadSheetTap");
                } else {
                    showCommentOptions(postId, commentId, userId, "FanCommentThreadSheetTap");
                }
            }
        } else if (adapter instanceof FanFeedReplyAdapter) {
            FanFeedReplyAdapter replySheet = (FanFeedReplyAdapter) adapter;
            final Object object;
            // Replies start at position 1, so position 3 reads replies[2]; an index past the end
            // gives null, and the press then goes unhandled.
            if (0 == adapterPosition) {
                object = replySheet.comment;
            } else {
                int index = adapterPosition - 1;
                object = replySheet.replies != null && replySheet.replies.size() > index
                        ? replySheet.replies.get(index) : null;
            }
            // Only a FanFeedReply is handled here; any other object at this position, including a
            // non-reply at position 0, returns false.
            if (object instanceof FanFeedReply) {
                final FanFeedReply reply = (FanFeedReply) object;
                final FanFeedUser feedUser = reply.getUser();
                if (feedUser == null) {
                    return false;
                }

                final boolean isArtist = SysApplication.getInstance().isArtistAccount();
                final boolean isMyReply = SysApplication.userId == feedUser.getMemberAppProfileId();

                if (isMyReply || isArtist) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideModerationLayouts();
                    } else {
                        if (replySheet.commentHolder != null) {
                            replySheet.commentHolder.hideModerationLayouts();
                        }
                        showModerationLayout(isArtist && !isMyReply);
                        replySheet.commentHolder = FanFeedCommentHolder.this;
                    }
                } else if (!feedUser.getIsArtist()) {
                    final long userId = feedUser.getMemberAppProfileId();
                    final long postId = reply.getPostId();
                    final long commentId = reply.getCommentId();
                    final boolean blockedUser = blockedUserIds.contains(userId);
                    if (blockedUser) {
                        confirmUnblock(postId, commentId, userId, "FanReplySheetTap");
                    } else {
                        showCommentOptions(postId, commentId, userId, "FanReplySheetTap");
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Keeps the label list and the id list in step, so the dialog's item index points to the same
     * index in moreOptions.
     */
    private void addOption(List<Integer> moreOptions, List<String> items, int id) {
        items.add(context.getString(id));
        moreOptions.add(id);
    }

    /**
     * Offers block and report for another user's comment. CommentMoreDialogListener receives both
     * lists and the ids to act on the chosen entry, and a tap outside the dialog dismisses it.
     */
    private void showCommentOptions(long postId, long commentId, long userId, String sourceName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final ArrayList<Integer> moreOptions = new ArrayList<>();
        final List<String> items = new ArrayList<>();
        addOption(moreOptions, items, R.string.UserBlockText);
        addOption(moreOptions, items, R.string.Comment_Report_Text);

        builder.setTitle(R.string.MoreOption)
                .setItems(items.toArray(new CharSequence[items.size()]),
                        new CommentMoreDialogListener(this, items, postId, commentId, userId, moreOptions, sourceName));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks whether to unhide a hidden user. The dialog has no title; the first button cancels and
     * the second confirms, with UnblockCallback handling the result.
     */
    private void confirmUnblock(long postId, long commentId, long userId, String sourceName) {
        DialogUtil.showTwoButtonDialog(context, null,
                context.getString(R.string.UserUnBlockDBText),
                context.getString(R.string.cancel), context.getString(R.string.UserUnBlockText),
                new UnblockCallback(this, postId, commentId, userId, sourceName));
    }
}
