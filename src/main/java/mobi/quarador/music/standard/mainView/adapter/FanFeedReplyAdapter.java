/*
 * Drives the reply screen's list: adapter row 0 is the parent comment header and each later row is
 * one reply. Each reply row carries an avatar, a boost menu and, for the author or an artist
 * account, delete and block actions. Tapping an avatar records the row in selectedPosition and
 * opens its boost menu. Only one row's menu is open at a time, because the adapter keeps the open
 * layouts in fields. Boost results and deletions call back into the adapter, which rebinds rows,
 * updates the hosting activity's star count and loading indicator, and posts a FanFeedEvent so
 * other feed views refresh.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.talmetec.events.EventParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.HashMap;
import java.util.List;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.FanFeedReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.mainView.viewHolder.CommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Row positions map to data as position 0 for the header and position k for replies.get(k - 1), so
 * every reply index is offset by one.
 */
public final class FanFeedReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for row 0, which is bound by CommentViewHolder; every other row uses COMMENT_TYPE
     * and FanFeedCommentHolder.
     */
    private final int HEADER_TYPE = 0;
    private final int COMMENT_TYPE = 1;
    /**
     * Adapter position of the reply whose boost menu is open, or -1 when none is open;
     * onBindViewHolder compares against it to decide which recycled row shows the menu.
     */
    public int selectedPosition = -1;

    public FanFeedComment comment;
    public List<FanFeedReply> replies;
    FanFeedReplyActivity activity;
    public FanFeedCommentHolder commentHolder;
    /**
     * Image options used for the articon sticker in the header; they cache on disk only and decode
     * as RGB_565, which uses two bytes per pixel.
     */
    private DisplayImageOptions displayOptions;
    /**
     * The option and comment layouts of the row whose boost menu is currently shown, kept so
     * showBoostMenu can reset them when another row opens its menu.
     */
    private View selectedOptionLayout;
    private View selectedCommentLayout;
    /**
     * Set once the adapter is attached; SuperStarMenuRunnable reads it to find a bound holder, so
     * it is null until attachment.
     */
    public RecyclerView recyclerView;

    public FanFeedReplyAdapter(
            FanFeedReplyActivity activity,
            FanFeedComment comment,
            List<FanFeedReply> replies) {

        super();
        this.activity = activity;

        // Builds the image options once per adapter; resetViewBeforeLoading clears a recycled
        // ImageView so an old sticker does not show while the new one loads.
        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            displayOptions = builder.bitmapConfig(
                    Bitmap.Config.RGB_565).build();
        }
        this.comment = comment;
        this.replies = replies;
    }

    @Override
    public int getItemCount() {

        // One extra row for the header, so 3 replies give 4 rows; with a null list only the header
        // is shown.
        if (replies != null) {
            return replies.size() + 1;
        }
        return 1;
    }

    /**
     * Returns the cached superstar record for a reply author on this post, creating and caching
     * one from the user's data on first lookup; returns null only for a null user.
     */
    SuperStarBean getUserRecord(FanFeedUser user) {
        if (user == null) {
            return null;
        }

        long userId = user.getMemberAppProfileId();
        // The cache is keyed by the constant 1, the post id and the user id, so records are shared
        // across rows of the same author on the same post.
        SuperStarBean rank = SysApplication.getInstance()
                .getComment(1,
                        comment.getPostId(),
                        userId);
        if (rank == null) {
            rank = new SuperStarBean();
            rank.postId = comment.getPostId();
            rank.userId = userId;
            rank.userName = user.getDisplayName();
            rank.starCount = user.getSuperstarCount();

            SysApplication.getInstance().putComment(1,
                    comment.getPostId(),
                    userId, rank);
        }

        // The cached count only rises: if the cache holds 5 and the user now reports 7, the record
        // becomes 7; a report of 3 leaves it at 5.
        if (user.getSuperstarCount() > rank.starCount) {
            rank.starCount = user.getSuperstarCount();
        }

        return rank;
    }

    /**
     * Keeps the attached RecyclerView for later lookups of holders by position.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_TYPE : COMMENT_TYPE;
    }

    /**
     * Binds either a reply row or the header, chosen by holder type rather than position; reply
     * rows read replies.get(position - 1).
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int position) {
        if (itemHolder instanceof FanFeedCommentHolder) {
            final FanFeedCommentHolder holder = (FanFeedCommentHolder) itemHolder;
            final FanFeedReplyActivity replyActivity = activity;
            final FanFeedReply reply = replies.get(position - 1);

            new StringBuilder("onBindItemHolder(").append(position).append(")");
            // Holders are recycled, so these views are hidden on every bind; reply rows never show
            // rank, superstar counts or a reply button.
            holder.rankTextView.setVisibility(View.GONE);
            holder.superstarLayout.setVisibility(View.GONE);
            holder.replyButton.setVisibility(View.GONE);
            holder.replyMoreTextView.setVisibility(View.GONE);

            final FanFeedUser user = reply.getUser();
            final long targetUserId = user.getMemberAppProfileId();

            String profilePicture = FeedUtils.getAvatarUrl(
                    user.getIsArtist(),
                    targetUserId,
                    user.getUserIcon());
            ImageLoader.getInstance().displayImage(profilePicture,
                    holder.iconImageView,
                    holder.avatarImageOptions);

            holder.setSubIconVisible(FeedUtils.shouldShowSubIcon(user.getIsSuperfan(),
                    targetUserId));

            String displayName = FeedUtils.getDisplayName(
                    user.getIsArtist(),
                    targetUserId,
                    user.getDisplayName());
            holder.bindComment(targetUserId,
                    displayName,
                    reply.getContent(),
                    reply.getCreateTime(),
                    null,
                    replyActivity.editText,
                    null);

            final View commentLayout = holder.commentLayout;
            final ImageView imageView = holder.iconImageView;

            SuperStarBean rank = null;
            if (user != null) {
                rank = getUserRecord(user);
            }

            View superStarLayout = holder.superStarOptionLayout;

            // Only the selected row shows the boost menu; every other row has its buttons reset so
            // a recycled view does not keep an open menu from another reply.
            if (position == selectedPosition) {
                showBoostMenu(superStarLayout, commentLayout, rank);
            } else {
                FanFeedBoostManager.getInstance().resetButtons(
                        superStarLayout,
                        commentLayout);
            }

            // The listener captures this bind's position and rank, so rows after a removal need
            // rebinding to get correct positions (see removeReply).
            imageView.setOnClickListener(new SuperStarClickListener(
                    this,
                    superStarLayout,
                    commentLayout,
                    user,
                    position,
                    rank));

            SysApplication app = SysApplication.getInstance();
            boolean isArtistAccount = app.isArtistAccount();
            // The current user owns the reply when the ids match; an artist account is treated as
            // owning every reply.
            boolean isMine = (SysApplication.userId == user.getMemberAppProfileId()) || isArtistAccount;
            // A reply id of 0 or less cannot be deleted or blocked, so such rows get no moderation
            // listeners.
            boolean canEdit = isMine && reply.getReplyId() > 0;

            View deleteLayout = holder.deleteLayout;
            View blockLayout = holder.blockLayout;

            if (canEdit) {
                deleteLayout.setOnClickListener(new ReplyBoostClickListener(this,
                        holder, reply));

                // Blocking shows a two-choice dialog; both choices delete the reply through the
                // same API, differing only in the spam or abusive explanation string sent.
                blockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final FanFeedReply targetReply = reply;
                        final String spamExplanation=replyActivity.getString(R.string.feed_block_spam);
                        final String abusiveExplanation= replyActivity.getString(R.string.feed_block_abusive);
                        String blockMessage = replyActivity.getString(R.string.feed_block_message);

                        DialogUtil.showTwoButtonDialog(replyActivity,
                                blockMessage,
                                spamExplanation,
                                abusiveExplanation,
                                new TwoButtonCallback() {

                                    // Hides the moderation layouts before the request, then on
                                    // success marks the activity's replies as changed before
                                    // ReplyRemoveCallback removes the row.
                                    @Override
                                    public void onFirstButton() {
                                        holder.hideModerationLayouts();

                                        MembershipApiManager apiManager
                                                = MembershipApiManager.getInstance();

                                        final long postId = targetReply.getPostId();
                                        final long commentId = targetReply.getCommentId();
                                        final long replyId = targetReply.getReplyId();

                                        apiManager.getFanApi().deleteReply(postId, commentId, replyId,
                                                spamExplanation,
                                                new ReplyRemoveCallback(FanFeedReplyAdapter.this, targetReply) {
                                                    @Override
                                                    public void onSuccess(Object response) {
                                                        activity.isReplyChange = true;
                                                        super.onSuccess(response);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onSecondButton() {
                                        holder.hideModerationLayouts();

                                        MembershipApiManager apiManager
                                                = MembershipApiManager.getInstance();

                                        final long postId = targetReply.getPostId();
                                        final long commentId = targetReply.getCommentId();
                                        final long replyId = targetReply.getReplyId();

                                        apiManager.getFanApi().deleteReply(postId, commentId, replyId,
                                                abusiveExplanation,
                                                new ReplyRemoveCallback(FanFeedReplyAdapter.this, targetReply) {
                                                    @Override
                                                    public void onSuccess(Object response) {
                                                        activity.isReplyChange = true;
                                                        super.onSuccess(response);
                                                    }
                                                });
                                    }
                                });
                    }
                });
            } else {
                // Listeners are cleared in this branch so a recycled row cannot keep delete or
                // block actions bound to another user's reply.
                deleteLayout.setOnClickListener(null);
                blockLayout.setOnClickListener(null);
            }

            commentLayout.setOnClickListener(new HeaderClickListener(holder));
        } else if (itemHolder instanceof CommentViewHolder) {
            CommentViewHolder viewHolder = (CommentViewHolder) itemHolder;
            FanFeedCommentMeta meta = comment.getMeta();
            // More replies exist when the total count exceeds the top replies already embedded,
            // e.g. 12 against 3; the link also requires the activity's hasMoreData flag.
            boolean hasMoreReplies = meta.getReplyCount() > meta.getTopReplies().size();
            viewHolder.setSeeMoreVisible(hasMoreReplies && FanFeedReplyActivity.hasMoreData);
            viewHolder.setTimestamp(comment.getCreateTime());
            FanFeedUser user = comment.getUser();

            String displayName = FeedUtils.getDisplayName(
                    user.getIsArtist(),
                    user.getMemberAppProfileId(),
                    user.getDisplayName());

            String avatarUrl = FeedUtils.getAvatarUrl(user.getIsArtist(),
                    user.getMemberAppProfileId(),
                    user.getUserIcon());
            viewHolder.loadAvatar(avatarUrl);
            viewHolder.setSubIconVisible(FeedUtils.shouldShowSubIcon(user.getIsSuperfan(),
                    user.getMemberAppProfileId()));

            FanFeedContent content = comment.getContent();
            TextView messageText = viewHolder.messageText;
            ImageView iconImage = viewHolder.articonIcon;
            // Content type 4 is an articon sticker: the image is loaded from the resolved sticker
            // path and the text holds only the author's name.
            if (content.getType() == 4) {
                iconImage.setVisibility(View.VISIBLE);
                String drawablePath
                        = FeedUtils.parseArticonCode(content.getMetadata());
                drawablePath = StickerManager.resolveArticonPath(drawablePath);

                ImageLoader.getInstance()
                        .displayImage(drawablePath, iconImage, displayOptions);
                CharSequence renderContent = FeedUtils.buildNameMessage(displayName, "");
                messageText.setText(renderContent);
            } else {
                iconImage.setVisibility(View.GONE);
                // Other content is rendered from the article JSON together with the display name;
                // LinkMovementMethod makes any links in the rendered text clickable.
                CharSequence message
                        = F2FComposer
                        .getInstance()
                        .renderJson(displayName,
                                content.getArticle(),
                                activity.editText);
                messageText.setText(message);
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Inflates the header layout for HEADER_TYPE and the reply item layout for COMMENT_TYPE; the
     * reply holder gets this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder;

        if (type == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_header_layout, parent, false);
            viewHolder = new CommentViewHolder(view);
        } else if (type == COMMENT_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notzz_comment_item, parent, false);
            viewHolder = new FanFeedCommentHolder(this, view);
        } else {
            // Any other type is rejected, since getItemViewType only produces these two values.
            throw new RuntimeException("there is no type that matches the type " +
                    type + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    /**
     * Starts a boost for the given record through the boost manager, passing the constant 1 with
     * it; on state change it selects this row, opens its menu and scrolls to it.
     */
    final void startBoost(View superStarLayout, View commentLayout, SuperStarBean rank, int position) {
        FanFeedBoostManager.getInstance().callBoostApi(rank,
                1, new EventListener() {
                    @Override
                    public void onEvent(UiEvent uiEvent, HashMap<String, Object> map) {
                        switch (uiEvent) {
                            // A failure flagged with isNoCredit rebinds every row, then falls
                            // through to onCancel so the loading indicator is hidden for both
                            // outcomes.
                            case onFail:
                                if(map != null && map.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                            case onCancel:
                                activity.setLoadingVisible(false);
                                break;

                            case onCallApiStart:
                                activity.setLoadingVisible(true);
                                break;
                        }

                    }

                    // Refreshes the activity's star count from the record, marks the row selected
                    // before showing the menu, then scrolls to it and hides the loading indicator.
                    @Override
                    public void onStateChanged(int state) {
                        activity.updateStarCount(rank.starCount);
                        selectedPosition = position;
                        showBoostMenu(superStarLayout, commentLayout, rank);
                        activity.scrollToPosition(position);
                        activity.setLoadingVisible(false);
                    }
                });
    }

    /**
     * Clears the selection and rebinds the previously selected row so its menu is reset on the
     * next bind.
     */
    public void clearSelection() {
        int position = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(position);
    }

    /**
     * Opens the boost menu on one row and closes the previously open one, then binds the boost
     * buttons with the current amounts.
     */
    final void showBoostMenu(View superStarLayout, View commentLayout, SuperStarBean rank) {

        // Resets the old row only when the layouts differ, so re-showing the menu on the same row
        // after a boost keeps it open.
        if (this.selectedOptionLayout != superStarLayout
                || this.selectedCommentLayout != commentLayout) {
            FanFeedBoostManager.getInstance().resetButtons(
                    this.selectedOptionLayout,
                    this.selectedCommentLayout);
            this.selectedOptionLayout = superStarLayout;
            this.selectedCommentLayout = commentLayout;
        }

        // The first amount is the number of stars this user needs to reach the top spot, computed
        // against the post's current top superstar; the second is the user's available boost
        // credits.
        SuperStarBean baseAmount = FeedUtils.getTopSuperstar(activity.postInfo);
        int unitAmount = FeedUtils.getStarsToFirst(baseAmount, rank.userId, rank.starCount);

        int maxAmount = FeedUtils.getBoostCredits();

        // A null listener is passed for an amount of zero or less; the final listener handles tap
        // and long press tracking.
        FanFeedBoostManager.getInstance().bindBoostButtons(activity, rank,
                superStarLayout,
                commentLayout,
                unitAmount,
                unitAmount <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent uiEvent, HashMap<String, Object> map) {
                        switch (uiEvent) {
                            case onFail:
                                if(map != null && map.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                            case onCancel:
                                activity.setLoadingVisible(false);
                                break;

                            case onClick:
                                if (map instanceof EventParams) {
                                    SysApplication.getInstance().tracker.track("FanReplyPortraitBoostMenuItemTap",
                                            ((EventParams) map).setCommentId(comment.getCommentId()));
                                }
                                activity.setLoadingVisible(true);
                                break;
                        }
                    }

                    @Override
                    public void onStateChanged(int state) {
                        showBoostCompleted(rank);
                        showBoostMenu(superStarLayout, commentLayout, rank);
                    }
                },
                maxAmount,
                maxAmount <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> map) {
                        switch (event) {
                            case onFail:
                                if(map != null && map.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                            case onCancel:
                                activity.setLoadingVisible(false);
                                break;

                            case onClick:
                                if (map instanceof EventParams) {
                                    SysApplication.getInstance().tracker.track("FanReplyPortraitBoostMenuItemTap",
                                            ((EventParams) map).setCommentId(comment.getCommentId()));
                                }
                                activity.setLoadingVisible(true);
                                break;

                        }
                    }

                    @Override
                    public void onStateChanged(int state) {
                        showBoostCompleted(rank);
                        showBoostMenu(superStarLayout, commentLayout, rank);
                    }
                }, new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> map) {
                        // Unlike the other listeners, only onCallApiStart and onClick fall out of
                        // the switch to show the loading indicator; cancel, failure, long-press
                        // release and other events return before it.
                        switch (event) {
                            case onCallApiStart:
                                break;

                            case onFail:
                                if(map != null && map.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                            case onCancel:
                                activity.setLoadingVisible(false);
                                return;

                            case onClick:
                                if (map instanceof EventParams) {
                                    SysApplication.getInstance().tracker.track("FanReplyPortraitBoostMenuItemTap",
                                            ((EventParams) map).setCommentId(comment.getCommentId()));
                                }
                                break;

                            case onReleaseLongPress:
                                if (map instanceof  EventParams) {
                                    SysApplication.getInstance().tracker.track("FanReplyPortraitBoostMenuItemPress",
                                            ((EventParams) map).setCommentId(comment.getCommentId()));
                                }
                                return;

                            default:
                                return;
                        }

                        activity.setLoadingVisible(true);
                    }

                    @Override
                    public void onStateChanged(int state) {
                        showBoostCompleted(rank);
                        showBoostMenu(superStarLayout, commentLayout, rank);
                    }
                });

    }

    /**
     * Removes a reply after a successful delete and keeps counts in step: adapter rows, the feed's
     * engagement count and the comment's reply count.
     */
    void removeReply(FanFeedReply reply) {
        // indexOf returns -1 for an unknown reply, giving adapter position 0, so the guard below
        // skips removal in that case.
        int dataPosition = replies.indexOf(reply);
        int position = dataPosition + 1;
        if (position > 0) {
            replies.remove(reply);
            notifyItemRemoved(position);
            // Rebinds all rows after the removed one; e.g. removing reply index 2 removes row 3
            // and rebinds rows from 3 onward so captured positions shift down.
            notifyItemRangeChanged(position, getItemCount() - position);
            if (selectedPosition > 0) {
                selectedPosition--;
            }

            FanFeedBean feed = SysApplication.getInstance()
                    .findFeedById(reply.getPostId());

            // Engagement is decremented but clamped at zero.
            if (feed != null) {
                feed.engagementCount--;
                if (feed.engagementCount < 0) {
                    feed.engagementCount = 0;
                }
            }

            comment.getMeta().setReplyCount(comment.getMeta().getReplyCount() - 1);

            // Tells other feed views to refresh their data after the counts change.
            EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
        }
    }

    /**
     * Called after a boost state change: rebinds all rows and, when the boosted record belongs to
     * the current user, updates the activity's star count; it then hides the loading indicator and
     * shows a completion toast.
     */
    void showBoostCompleted(SuperStarBean newRank) {
        int originalRank = newRank.rank;
        int newRankId = activity.postInfo.getSuperStarList().indexOf(newRank);

        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRankId).append(1);
        notifyDataSetChanged();

        if (newRank.userId == SysApplication.userId) {
            activity.updateStarCount(newRank.starCount);
        }
        activity.setLoadingVisible(false);
        ToastHelper.makeText(activity, R.string.boost_completed,
                0).show();
    }
}
