/*
 * Backs the comment screen of one fan feed post with a RecyclerView adapter whose rows are, in
 * order, a post header, the post's comments, an optional super-star bar, and up to twenty
 * super-star rows. reloadData builds the super-star rows first, recording the comment ids they
 * show, and then builds the comment list without those ids, so each such comment is shown only
 * once. Row positions are worked out from the sizes of comments and superStarBeans in
 * getItemCount, getItemViewType and getItemAt, which must stay in step. Boost callbacks from
 * FanFeedBoostManager update ranks and highlightedPosition, reload or refresh rows, and drive the
 * activity's loading dialog, scrolling and star count.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.events.EventParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.mainView.viewHolder.CommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FanCommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.util.AutoBoostClickCallback;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Layout with 2 comments, a super bar and 3 stars is: position 0 header, 1 and 2 comments, 3 bar,
 * 4 to 6 stars, so getItemCount is 7. Star rows run from the lowest shown rank down to rank 1 at
 * the last position.
 */
public final class FanFeedCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SuperStarOptionControl {
    public FanFeedCommentActivity activity;
    public FanFeedBean post;
    /**
     * Comments shown as rows, in reverse order of the post's top comments, without those already
     * shown on a super-star row.
     */
    public List<FanFeedComment> comments = new ArrayList();
    /**
     * Super-star rows in display order: the lowest shown rank comes first, and rank 1 is the last
     * element.
     */
    public List<SuperStarBean> superStarBeans = new ArrayList();
    /**
     * Set to true by buildSuperStarBeans when the post has any super stars; it adds the bar row
     * and shifts every star row down by one.
     */
    public boolean hasSuperBar;
    /**
     * True when the post has more than three super stars; it controls the bar's more button.
     */
    private boolean hasMoreSuperStars;
    /**
     * Kept from onAttachedToRecyclerView.
     */
    public RecyclerView recyclerView;
    public FanFeedCommentHolder commentHolder;
    /**
     * Comment ids shown on the first page of super-star rows, used by filterOutSuperStarComments;
     * reloadData clears it before rebuilding.
     */
    public Set<Long> superStarCommentIds = new HashSet();
    /**
     * Adapter position of the row whose boost options are open; -1 means none. Inserts and
     * removals in the star area must shift it, as isOptionShown and hideOptions do.
     */
    public int highlightedPosition = -1;
    /**
     * The single option and comment layout pair that is currently highlighted; highlightSuperStar
     * resets the old pair before it switches to a new one.
     */
    private View selectedOptionLayout;
    private View selectedCommentLayout;

    /**
     * The rows are only built when a post is given; with a null post both lists stay empty and
     * getItemCount is 1, the header alone.
     */
    public FanFeedCommentAdapter(FanFeedCommentActivity fanFeedCommentActivity, FanFeedBean post) {
        this.activity = fanFeedCommentActivity;
        if (post != null) {
            this.post = post;
            reloadData();
        }
        refreshUserTagging();
    }

    /**
     * Builds the first page of star rows, at most three, from the post's super-star list. It
     * returns an empty list for a null post or when there are no stars, and in that case the flags
     * stay as they were.
     */
    public final List<SuperStarBean> buildSuperStarBeans(FanFeedBean fanFeedBean) {
        List<SuperStarBean> superStarBeanList = new ArrayList<>();
        if (fanFeedBean == null) {
            return superStarBeanList;
        }

        List<SuperStarBean> superStars = fanFeedBean.getSuperStarList();
        if (superStars != null && superStars.size() > 0) {
            this.hasSuperBar = true;
            // With five stars this is true and only three are shown, so the bar's more button is
            // offered.
            this.hasMoreSuperStars = superStars.size() > 3;
            superStarBeanList.addAll(prepareSuperStarBeans(1, superStars));
        }
        return superStarBeanList;
    }

    private static FanFeedComment createPlaceholderComment(SuperStarBean superStarBean) {
        return new FanFeedComment()
                .postId(superStarBean.postId)
                .commentId(0L)
                .meta(new FanFeedCommentMeta())
                .content(new FanFeedContent()
                        .article("[{\"t\":0,\"w\":\"⭐️\"}]"))
                .user(new FanFeedUser()
                        .memberAppProfileId(superStarBean.userId)
                        .userIcon(superStarBean.getUserIcon())
                        .displayName(superStarBean.getUserName()));
    }

    /**
     * Takes at most the first three beans of the given list and returns them reversed, so the
     * highest rank ends up last, which matches the display order. It also mutates each bean by
     * filling in either a placeholder comment or the name and icon from its comment.
     */
    private List<SuperStarBean> prepareSuperStarBeans(int superStarPosition, List<SuperStarBean> superStars) {
        List<SuperStarBean> superStarBeans = new ArrayList<>();
        if (superStars == null) {
            return superStarBeans;
        }
        // Same as Math.min(3, size); a list of two gives two rows.
        int limit = superStars.size() > 3 ? 3 : superStars.size();
        for (int i = 0; i < limit; i++) {
            SuperStarBean superStarBean = superStars.get(i);
            FanFeedComment comment = superStarBean.lastFanFeedComment;
            // An artist's comment is not shown on a star row, so it is replaced by the placeholder
            // just like a missing one.
            if (comment == null || comment.getUser().getIsArtist()) {
                superStarBean.lastFanFeedComment = createPlaceholderComment(superStarBean);
            } else {
                superStarBean.userName = comment.getUser().getDisplayName();
                superStarBean.userIcon = comment.getUser().getUserIcon();

                // Only the first page, called with superStarPosition 1, records ids for filtering;
                // later pages from isOptionShown pass a larger value and leave the comment list as
                // it is.
                if (superStarPosition == 1) {
                    this.superStarCommentIds.add(superStarBean.lastCommentId);
                }
            }
            // Inserting at the front reverses the order: stars [A,B,C] come out as [C,B,A].
            superStarBeans.add(0, superStarBean);
        }
        return superStarBeans;
    }

    /**
     * Must run after buildSuperStarBeans, because the filtering reads superStarCommentIds, which
     * that call fills.
     */
    public final List<FanFeedComment> buildCommentList(FanFeedBean fanFeedBean) {
        List<FanFeedComment> fanFeedCommentList = new ArrayList();
        if (fanFeedBean == null) {
            return fanFeedCommentList;
        }

        fanFeedCommentList.addAll(filterOutSuperStarComments(fanFeedBean.getTopComments()));
        return fanFeedCommentList;
    }

    /**
     * Returns a new list in reverse order without any comment whose id is in superStarCommentIds;
     * a null input gives an empty list. For example [c1,c2,c3] with c2 on a star row gives
     * [c3,c1].
     */
    public final List<FanFeedComment> filterOutSuperStarComments(List<FanFeedComment> comments) {
        List<FanFeedComment> list = new ArrayList<>();
        if (comments == null) {
            return list;
        }

        for (FanFeedComment comment : comments) {
            if (!superStarCommentIds.contains(comment.getCommentId())) {
                // Adding at index 0 reverses the order of the source list.
                list.add(0, comment);
            }
        }
        return list;
    }

    /**
     * Passes the current comment and star lists to UserTaggingLocal.INSTANCE, so it has to run
     * after both lists are rebuilt.
     */
    public final void refreshUserTagging() {
        UserTaggingLocal.INSTANCE.updateData(comments, superStarBeans);
    }

    /**
     * Full rebuild. The ids are cleared and the stars rebuilt before the comments, so the comment
     * filter sees only the ids of the current star rows. The whole list is then redrawn.
     */
    public final void reloadData() {
        this.superStarCommentIds.clear();
        this.superStarBeans.clear();
        this.superStarBeans.addAll(buildSuperStarBeans(this.post));

        // The list object is cleared and refilled in place rather than replaced, because other
        // code holds references to comments.
        this.comments.clear();
        this.comments.addAll(buildCommentList(this.post));
        refreshUserTagging();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds only the first page of star rows. Unlike reloadData it keeps the current comments
     * and does not clear superStarCommentIds, so new star comment ids are only added to the set.
     */
    final void refreshSuperStars() {
        this.superStarBeans.clear();
        this.superStarBeans.addAll(buildSuperStarBeans(this.post));
        notifyDataSetChanged();
    }

    /**
     * After a boost moves a star up, this updates the beans at indexes newRank through the smaller
     * of originalRank and the list's last index. It gives each one a comment, sets rank to index +
     * 1, and copies starCount into the comment's user.
     */
    public final void notifySuperStarRankChange(int newRank, int originalRank) {
        new StringBuilder("myStarBean notifySuperListRankChange(").append(newRank).append(", ").append(originalRank).append(")");
        int position = newRank;
        List<SuperStarBean> superStars = this.post.getSuperStarList();
        // For example, with 5 stars and originalRank 4, endRank is min(4, 4) = 4; with
        // originalRank 0, endRank is 0.
        int endRank = (superStars.size() - 1) > originalRank ? originalRank : superStars.size() - 1;
        while (position <= endRank) {
            boolean z;
            SuperStarBean superStarBean = superStars.get(position);
            FanFeedComment comment = superStarBean.lastFanFeedComment;
            // z records whether the bean already had a comment; a freshly created placeholder
            // already carries the star article.
            if (comment == null) {
                z = false;
                comment = createPlaceholderComment(superStarBean);
                superStarBean.lastFanFeedComment = comment;
            } else {
                z = true;
            }
            // Rank is 1-based: index 0 is rank 1.
            superStarBean.rank = position + 1;

            // an existing comment without id only stands for the star, so show the star placeholder
            if (z && comment.getCommentId() == 0) {
                FanFeedContent content = comment.getContent();

                if (content == null) {
                    comment.setContent(new FanFeedContent().article("[{\"t\":0,\"w\":\"⭐️\"}]"));
                } else {
                    content.article("[{\"t\":0,\"w\":\"⭐️\"}]");
                }
            }

            // Keeps the count shown on the comment's user the same as the bean's count after the
            // boost.
            comment.getUser().setSuperstarCount(superStarBean.starCount);

            position++;
        }
        // When the changed range reaches index 0 or lies past the star rows on screen, the first
        // page is rebuilt. Otherwise the rows on screen are re-sorted in place by
        // FeedUtils.sortByScore.
        if (endRank <= 0 || endRank >= this.superStarBeans.size()) {
            refreshSuperStars();
            return;
        }
        FeedUtils.sortByScore(this.superStarBeans, true, false);
        notifyDataSetChanged();
    }

    /**
     * Handles removal of a star's comment. A real comment (id > 0) is removed from the post's top
     * comments and from the rows, and the bean's comment is then turned into the star placeholder;
     * i is the adapter position of the star row to redraw.
     */
    public final void withdrawComment(FanFeedComment fanFeedComment, int i) {
        if (fanFeedComment == null) {
            return;
        }
        SysApplication.getInstance().selectedFanFeedComment = null;
        long commentId = fanFeedComment.getCommentId();

        // A placeholder (id 0) was never counted, so the post's counters and lists are left alone.
        if (commentId > 0) {
            List<FanFeedComment> commentList = this.post.getTopComments();
            this.post.setCommentCount(this.post.commentCount - 1);
            this.post.engagementCount = this.post.engagementCount - 1;
            for (FanFeedComment comment : commentList) {
                if (comment.getCommentId() == commentId) {
                    commentList.remove(comment);
                    break;
                }
            }
            // Lets other screens that show this post redraw with the lower counts.
            EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
        }
        commentId = fanFeedComment.getCommentId();
        if (commentId > 0) {
            int removePosition = -1;
            int size = this.comments.size();
            for (int position = 0; position < size; position++) {
                FanFeedComment comment = this.comments.get(position);
                if (comment.getCommentId() == commentId) {
                    this.comments.remove(comment);
                    removePosition = position;
                    break;
                }
            }
            if (removePosition >= 0) {
                // Comment rows start at position 1 because the header sits at 0, so list index 2
                // is adapter position 3.
                notifyItemRemoved(removePosition + 1);
            }
        }
        // Turning the id to 0 makes the star row bind as a placeholder, with the reply button and
        // time hidden.
        fanFeedComment.setCommentId(0L);
        FanFeedContent content = fanFeedComment.getContent();
        if (content != null) {
            content.setArticle("[{\"t\":0,\"w\":\"⭐️\"}]");
        }

        notifyItemChanged(i);
    }

    /**
     * Comments + header + star rows + bar; for example 2 + 1 + 3 + 1 = 7. Any change to this sum
     * must be matched in getItemViewType and getItemAt.
     */
    @Override
    public final int getItemCount() {
        return (((((this.comments == null ? 0 : this.comments.size()) + 1) + (this.superStarBeans != null ? this.superStarBeans.size() : 0)) + (this.hasSuperBar ? 1 : 0)));
    }

    /**
     * Types are 0 for the header, 1 for a comment, 2 for the super bar and 3 for a star row;
     * onCreateViewHolder relies on these numbers.
     */
    @Override
    public final int getItemViewType(int position) {
        int commentSize = this.comments == null ? 0 : this.comments.size();
        if (position == 0) {
            return 0;
        }
        int adjustment = this.hasSuperBar ? 1 : 0;
        // With 2 comments and a bar, position 3 is the bar.
        if (this.hasSuperBar && position == commentSize + 1) {
            return 2;
        }
        // Anything past the comments and the bar is a star row; with 2 comments and a bar that
        // means positions 4 and up.
        if (position > commentSize + adjustment) {
            return 3;
        }

        return 1;
    }

    /**
     * Maps a position to its model: the post at 0, a FanFeedComment, a SuperStarBean, or null for
     * negative positions, for the bar and for positions past the end.
     */
    public final Object getItemAt(int position) {
        if (position < 0) {
            return null;
        }
        if (position == 0) {
            return this.post;
        }
        // Removes the header from the index.
        int idx = position - 1;
        boolean comment = idx < this.comments.size();
        if (comment) {
            return this.comments.get(idx);
        }

        // With 2 comments and a bar, position 4 gives idx 3, then 1, then 0 after removing the
        // bar, which is superStarBeans[0]; the bar at position 3 gives -1 and so null.
        int superStarPosition = idx - this.comments.size();
        if (this.hasSuperBar) {
            --superStarPosition;
        }
        boolean superStar = superStarPosition >= 0 && superStarPosition < this.superStarBeans.size();
        return superStar ? this.superStarBeans.get(superStarPosition) : null;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Each view type returned by getItemViewType needs a case here; an unknown type throws.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false));
            }
            case 2: {
                return new FanCommentViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_super_bar, parent, false));
            }
            case 3: {
                return new FanFeedCommentHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
            }
            // Comment rows and star rows share one layout and holder; onBindViewHolder tells them
            // apart by the model that getItemAt returns.
            case 1: {
                return new FanFeedCommentHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
            }
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Ids equal positions, so an id names a slot rather than a particular comment or star.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Binds by holder class: FanFeedCommentHolder rows use getItemAt to choose between the star
     * and the comment binding; the bar and the header bind from post fields.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FanFeedCommentHolder) {
            Object obj = this.getItemAt(position);
            if (obj == null) {
                return;
            }
            FanFeedCommentHolder holder2 = (FanFeedCommentHolder) holder;
            if (obj instanceof SuperStarBean) {
                SuperStarBean superStarBean = (SuperStarBean) obj;
                new StringBuilder("onBindItemHolder(").append(position).append(")");
                // Rank comes from the distance to the end: with 7 rows, position 6 is rank 1 and
                // position 4 is rank 3. The bean is overwritten each time it is bound.
                superStarBean.rank = this.getItemCount() - position;
                FanFeedCommentActivity activity = this.activity;
                FanFeedComment feedComment = superStarBean.lastFanFeedComment;
                if (feedComment != null) {
                    new StringBuilder("setSuperCommentView - superStarBean: ").append(superStarBean);
                    // Placeholders (id 0) have no reply and no time to show.
                    if (feedComment.getCommentId() == 0) {
                        holder2.replyButton.setVisibility(View.GONE);
                        holder2.timeTextView.setVisibility(View.GONE);
                    } else {
                        holder2.replyButton.setVisibility(View.VISIBLE);
                        holder2.timeTextView.setVisibility(View.VISIBLE);
                    }
                    FanFeedUser user = feedComment.getUser();
                    long userId = user.getMemberAppProfileId();
                    ImageLoader.getInstance().displayImage((FeedUtils.getAvatarUrl(false, userId, user.getUserIcon())), holder2.iconImageView,holder2.avatarImageOptions);
                    holder2.setSubIconVisible(FeedUtils.shouldShowSubIcon(user.getIsSuperfan(), userId));
                    int rank = superStarBean.rank;
                    // A rank of 0 or less hides the rank label.
                    if (rank > 0) {
                        holder2.rankTextView.setText(String.format(holder2.context.getString(R.string.top_fan_rank), rank));
                        holder2.rankTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder2.rankTextView.setVisibility(View.GONE);
                    }
                    holder2.superstarCount.setText(String.valueOf(superStarBean.starCount));
                    // The star count is shown on the user's own row, or on every row while the
                    // config does not hide other fans' superstar numbers.
                    holder2.superstarLayout.setVisibility(userId == SysApplication.userId || !ConfigManager.config.feed.hideOtherFansSuperstarNumber ? View.VISIBLE : View.GONE);
                    FanFeedCommentMeta meta = feedComment.getMeta();
                    holder2.bindComment(userId, FeedUtils.getDisplayName(false, userId, user.getDisplayName())
                            , feedComment.getContent(), feedComment.getCreateTime(), meta == null ? null : meta.getTopReplies(), activity.editText, feedComment);
                }
                View commentLayout = holder2.commentLayout;
                View superStarOptionLayout = holder2.superStarOptionLayout;
                ImageView iconImageView2 = holder2.iconImageView;
                // Only the row at highlightedPosition keeps its boost options open; a recycled
                // view is reset so options do not show up on another row.
                if (position == this.highlightedPosition) {
                    this.highlightSuperStar(superStarOptionLayout, commentLayout, superStarBean);
                } else {
                    FanFeedBoostManager.getInstance();
                    FanFeedBoostManager.resetButtons(superStarOptionLayout, commentLayout);
                }
                // Tapping the avatar opens or closes the boost options for this star row.
                iconImageView2.setOnClickListener(new StarToggleClickListener(this, superStarOptionLayout, commentLayout, position, superStarBean));
                FanFeedComment lastFanFeedComment = superStarBean.lastFanFeedComment;
                holder2.bindReplyButton(lastFanFeedComment);
                holder2.bindClickListeners(this, lastFanFeedComment);
            } else if (obj instanceof FanFeedComment) {
                FanFeedComment comment = (FanFeedComment) obj;
                FanFeedCommentActivity actUI = this.activity;
                holder2.rankTextView.setVisibility(View.GONE);
                holder2.superstarLayout.setVisibility(View.GONE);
                holder2.replyButton.setVisibility(View.VISIBLE);
                holder2.timeTextView.setVisibility(View.VISIBLE);
                FanFeedUser user = comment.getUser();
                long userId = user.getMemberAppProfileId();
                ImageLoader.getInstance().displayImage((FeedUtils.getAvatarUrl(user.getIsArtist(), userId, user.getUserIcon())), holder2.iconImageView,holder2.avatarImageOptions);
                holder2.setSubIconVisible(FeedUtils.shouldShowSubIcon(user.getIsSuperfan(), userId));
                FanFeedCommentMeta meta = comment.getMeta();
                holder2.bindComment(userId, FeedUtils.getDisplayName(user.getIsArtist(), userId, user.getDisplayName())
                        , comment.getContent(), comment.getCreateTime(), meta == null ? null : meta.getTopReplies(), actUI.editText, comment);
                View commentLayout2 = holder2.commentLayout;
                ImageView iconImageView3 = holder2.iconImageView;
                final FanFeedUser user3 = comment.getUser();
                long userId2 = user3.getMemberAppProfileId();
                FanFeedUser user2 = comment.getUser();
                // The user id keys the cached star bean for this post in SysApplication.
                long userId3 = user2 != null ? user2.getMemberAppProfileId() : 0;
                // Reuses the cached bean when there is one. Otherwise createSuperStarBean builds
                // it and also stores it in the cache.
                SuperStarBean superStarBean = SysApplication.getInstance().getComment(1, comment.getPostId(), userId3);
                SuperStarBean localSuperStarBean = superStarBean == null ? this.createSuperStarBean(comment) : superStarBean;
                View superStarOptionLayout = holder2.superStarOptionLayout;
                // A comment row shows boost options only for a non-artist user who already has
                // stars.
                if (position == this.highlightedPosition && !user3.getIsArtist() && localSuperStarBean.starCount > 0) {
                    this.highlightSuperStar(superStarOptionLayout, commentLayout2, localSuperStarBean);
                } else {
                    FanFeedBoostManager.getInstance();
                    FanFeedBoostManager.resetButtons(superStarOptionLayout, commentLayout2);
                }
                // The avatar listener gets the bean from the cache or from createSuperStarBean, so
                // a boost from a comment row acts on the same star data.
                iconImageView3.setOnClickListener(new SuperstarClickListener(this, superStarOptionLayout, commentLayout2 ,user3, position, localSuperStarBean, userId2));
                holder2.bindReplyButton(comment);
                holder2.bindClickListeners(this, comment);
            }
        } else if (holder instanceof FanCommentViewHolder) {
            // The bar reports more stars to load when the post has more of them, capped at 20,
            // than are shown; for example 8 stars with 3 shown.
            int stars = this.post.getSuperStarList().size();
            int fanCount = stars > 20 ? 20 : stars;
            ((FanCommentViewHolder) holder).setExpanded(fanCount > superStarBeans.size());
            ((FanCommentViewHolder) holder).setButtonVisible(this.hasMoreSuperStars);
        } else if (holder instanceof CommentViewHolder) {
            // See-more is shown only when the activity's hasMore flag is set and the post's
            // commentCount is larger than the number of top comments loaded.
            boolean hasMoreComment = !FanFeedCommentActivity.hasMore || this.post.commentCount <= this.post.getTopComments().size() ? false : true;
            ((CommentViewHolder) holder).setSeeMoreVisible(hasMoreComment);

            FanFeedBean post = this.post;
            String userName = post.userName;
            long userId = post.userId;
            String userIcon = post.userIcon;

            ((CommentViewHolder) holder).loadAvatar(
                    FeedUtils.getAvatarUrl(false, userId, userIcon)
            );
            ((CommentViewHolder) holder).setSubIconVisible(FeedUtils.shouldShowSubIcon(this.post.isFlagged, this.post.userId));
            ((CommentViewHolder) holder).setTimestamp(this.post.createTime);
            TextView messageTextView = ((CommentViewHolder) holder).messageText;
            // The article is rendered by F2FComposer with the author's name; LinkMovementMethod
            // makes the links in the text clickable.
            messageTextView.setText(F2FComposer.getInstance().renderJson(userName, this.post.article, this.activity.editText));
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Builds a star bean from the commenting user and caches it under the post and user id.
     * Exceptions are logged, and a partly filled bean is still returned.
     */
    private SuperStarBean createSuperStarBean(FanFeedComment fanFeedComment) {
        long userId;
        SuperStarBean superStarBean = new SuperStarBean();
        superStarBean.postId = fanFeedComment.getPostId();
        try {
            FanFeedUser user = fanFeedComment.getUser();
            superStarBean.userId = userId = user.getMemberAppProfileId();
            superStarBean.userName = user.getDisplayName();
            superStarBean.userIcon = user.getUserIcon();
            superStarBean.starCount = user.getSuperstarCount();
            // Scans comments from the end and takes the first non-artist comment by this user as
            // the bean's last comment.
            for (int i = this.comments.size() - 1; i >= 0; --i) {
                FanFeedComment comment = this.comments.get(i);
                FanFeedUser feedUser = comment.getUser();
                if (feedUser.getMemberAppProfileId() != superStarBean.userId || feedUser.getIsArtist()) continue;
                superStarBean.lastFanFeedComment = comment;
                superStarBean.lastCommentId = comment.getCommentId();
                break;
            }
            // Stored in SysApplication so later binds of this row find it through getComment with
            // the same keys.
            SysApplication.getInstance().putComment(1, fanFeedComment.getPostId(), userId, superStarBean);
        } catch (Exception e) {
            Log.e("FanFeedCommentAdapter", "createSuperStarBean Exception");
        }
        return superStarBean;
    }

    /**
     * Calls the boost API for one star. When the star has reached first place the data is reloaded
     * and rank 1 is highlighted. Otherwise, if calculate is set, the auto-boost dialog is offered;
     * if not, the options stay open at openedPosition.
     */
    public final void boostSuperStar(final View optionsView, final View commentLayout, final SuperStarBean superStarBean, final int openedPosition, final boolean calculate) {
        FanFeedBoostManager.getInstance().callBoostApi(superStarBean, 1, new EventListener() {
            @Override
            public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
                switch (uiEvent) {
                    case onCallApiStart: {
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(true);
                        return;
                    }
                    case onFail: {
                        // A no-credit failure redraws every row so the boost buttons reflect the
                        // credit; it then falls through to hide the loading dialog.
                        if (extra != null && extra.containsKey("isNoCredit")) {
                            FanFeedCommentAdapter.this.notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public final void onStateChanged(int starCount) {
                // Reads the cached feed to work out how many stars are still needed to reach first
                // place.
                FanFeedCommentAdapter.this.activity.updateStarCount(superStarBean.starCount);
                FanFeedBean feedBean = SysApplication.getInstance().findFeedById(superStarBean.postId);
                int maxSpending = FeedUtils.getStarsToFirst(feedBean, superStarBean.userId, superStarBean.starCount);
                // Zero means the star is now first: it is the last row after the reload, at
                // getItemCount() - 1.
                if (maxSpending == 0) {
                    FanFeedCommentAdapter.this.reloadData();
                    FanFeedCommentAdapter.this.activity.updateStarCount(superStarBean.starCount);
                    FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                    FanFeedCommentAdapter.this.highlightedPosition = FanFeedCommentAdapter.this.getItemCount() - 1;
                    FanFeedCommentAdapter.this.activity.scrollToPosition(FanFeedCommentAdapter.this.highlightedPosition);
                    FanFeedCommentAdapter.this.highlightSuperStar(optionsView, commentLayout, superStarBean);
                } else if (calculate) {
                    FanFeedCommentAdapter.this.showBoostDialog(optionsView, commentLayout, superStarBean, openedPosition);
                } else {
                    FanFeedCommentAdapter.this.highlightedPosition = openedPosition;
                    FanFeedCommentAdapter.this.highlightSuperStar(optionsView, commentLayout, superStarBean);
                    FanFeedCommentAdapter.this.activity.scrollToPosition(openedPosition);
                    FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                }
            }
        });
    }

    /**
     * Offers to boost a star straight to first place. The cost is the number of stars still
     * needed, and the price shown is cost * 10, so a cost of 3 shows 30 in the basic currency.
     */
    public final void showBoostDialog(final View optionsView, final View commentLayout, final SuperStarBean superStarBean, final int openedPosition) {
        FanFeedBoostManager manager = FanFeedBoostManager.getInstance();
        final Context context = this.activity;
        EventListener callback = new EventListener() {
            @Override
            public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
                switch (uiEvent) {
                    case onCallApiStart: {
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(true);
                        return;
                    }
                    case onFail: {
                        if (extra != null && extra.containsKey("isNoCredit")) {
                            FanFeedCommentAdapter.this.notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        FanFeedCommentAdapter.this.highlightedPosition = openedPosition;
                        FanFeedCommentAdapter.this.notifyItemChanged(openedPosition);
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public final void onStateChanged(int starCount) {
                // Rows past the comments are the bar or the star rows, so only the stars need
                // rebuilding; a boost from a comment row reloads everything, since the comment
                // list may change.
                if (openedPosition > FanFeedCommentAdapter.this.comments.size()) {
                    FanFeedCommentAdapter.this.refreshSuperStars();
                } else {
                    FanFeedCommentAdapter.this.reloadData();
                }
                FanFeedCommentAdapter.this.activity.updateStarCount(superStarBean.starCount);
                FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                ToastHelper.makeText(FanFeedCommentAdapter.this.activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                // After the boost the star is first, which is the last row.
                FanFeedCommentAdapter.this.highlightedPosition = FanFeedCommentAdapter.this.getItemCount() - 1;
                FanFeedCommentAdapter.this.activity.scrollToPosition(FanFeedCommentAdapter.this.highlightedPosition);
                FanFeedCommentAdapter.this.highlightSuperStar(optionsView, commentLayout, superStarBean);
            }
        };
        FanFeedBean feed = SysApplication.getInstance().findFeedById(superStarBean.postId);
        int cost = FeedUtils.getStarsToFirst(feed, superStarBean.userId, superStarBean.starCount);
        if (cost == 0) {
            // Nothing to pay: the cancel path runs, which keeps the options open at openedPosition
            // and hides the loading dialog.
            callback.onEvent(UiEvent.onCancel, null);
        } else {
            String message;
            // The first auto-boost prompt uses a longer message with the exchange rate;
            // markFirstAutoBoostShown makes later prompts use the short form.
            if (SysApplication.getInstance().isFirstAutoBoost()) {
                String name = context.getString(R.string.artistName);
                // A separate message resource is used when the artistName string has this value;
                // the other branch puts the name into the general message.
                if ("Bob Marley".equals(name)) {
                    message = String.format(context.getString(R.string.CommentAutoBoost1stDBBobMarley),
                            cost * 10, context.getString(R.string.CurrencyBasic),
                            context.getString(R.string.boost_exchange_rate));
                } else {
                    message = String.format(context.getString(R.string.CommentAutoBoost1stDB),
                            cost * 10, context.getString(R.string.CurrencyBasic),
                            name, context.getString(R.string.boost_exchange_rate));
                }
                SysApplication.getInstance().markFirstAutoBoostShown();
            } else {
                message = String.format(context.getString(R.string.CommentAutoBoostDB),
                        cost * 10, context.getString(R.string.CurrencyBasic));
            }

            // Confirming hands the cost, the bean and the callback to AutoBoostClickCallback,
            // which goes through the boost manager.
            DialogUtil.showConfirmDialog(context, context.getString(R.string.CommentAutoBoost), message,
                    context.getString(R.string.BoostDBConfirm),
                    new AutoBoostClickCallback(manager, callback, cost, superStarBean, context));
        }
    }

    /**
     * Clears the highlight and redraws the row that had it.
     */
    public final void clearHighlight() {
        int old = this.highlightedPosition;
        this.highlightedPosition = -1;
        this.notifyItemChanged(old);
    }

    /**
     * Opens the boost options on one row and binds the manager's buttons with the current cost to
     * reach first place. It is called again after each boost so the cost and the buttons are
     * updated.
     */
    final void highlightSuperStar(final View optionsView, final View commentLayout, final SuperStarBean superStarBean) {
        // Only one row shows options at a time: the views of the previous row are reset before the
        // new pair is stored.
        if (this.selectedOptionLayout != optionsView || this.selectedCommentLayout != commentLayout) {
            FanFeedBoostManager.getInstance();
            FanFeedBoostManager.resetButtons(this.selectedOptionLayout, this.selectedCommentLayout);
            this.selectedOptionLayout = optionsView;
            this.selectedCommentLayout = commentLayout;
        }
        FanFeedBean starBase = this.post;
        // The cost comes from this.post, while boostSuperStar and showBoostDialog look the feed up
        // by id.
        int boostCost= FeedUtils.getStarsToFirst(starBase, superStarBean.userId, superStarBean.starCount);
        FanFeedBoostManager manager = FanFeedBoostManager.getInstance();
        FanFeedCommentActivity activity = this.activity;
        int maxAutoBoostLimit = FeedUtils.getBoostCredits();
        // A star that is already first (cost 0) gets no direct-boost callback.
        EventListener boostCallback = boostCost <= 0 ? null : new EventListener() {
            @Override
            public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
                switch (uiEvent) {
                    case onFail: {
                        if (extra != null && extra.containsKey("isNoCredit")) {
                            FanFeedCommentAdapter.this.notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                        break;
                    }
                    case onClick: {
                        SysApplication.getInstance().tracker.track("FanCommentPortraitBoostMenuItemTap", extra);
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(true);
                        return;
                    }
                    default:
                        break;
                }
            }

            @Override
            public final void onStateChanged(int starCount) {
                FanFeedCommentAdapter.this.onBoostCompleted(superStarBean);
                FanFeedCommentAdapter.this.highlightSuperStar(optionsView, commentLayout, superStarBean);
            }
        };
        // The auto-boost callback exists only when FeedUtils.getBoostCredits() is positive.
        EventListener autoBoostCallback = maxAutoBoostLimit > 0 ? new EventListener() {
            @Override
            public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
                switch (uiEvent) {
                    case onFail: {
                        if (extra != null && extra.containsKey("isNoCredit")) {
                            FanFeedCommentAdapter.this.notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                        break;
                    }
                    case onClick: {
                        SysApplication.getInstance().tracker.track("FanCommentPortraitBoostMenuItemTap", extra);
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(true);
                        return;
                    }
                    default:
                        break;
                }
            }

            @Override
            public final void onStateChanged(int starCount) {
                FanFeedCommentAdapter.this.onBoostCompleted(superStarBean);
                FanFeedCommentAdapter.this.highlightSuperStar(optionsView, commentLayout, superStarBean);
            }
        } : null;
        // The last listener is the general one. onClick and onCallApiStart reach the
        // showLoadingDialog(true) call after the switch; onReleaseLongPress only tracks; onFail
        // and onCancel hide the dialog and then return through the default case.
        manager.bindBoostButtons(activity, superStarBean, optionsView, commentLayout, boostCost, boostCallback, maxAutoBoostLimit, autoBoostCallback, new EventListener() {
            @Override
            public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
                switch (uiEvent) {
                    case onCallApiStart: {
                        break;
                    }
                    case onFail: {
                        if (extra != null && extra.containsKey("isNoCredit")) {
                            FanFeedCommentAdapter.this.notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        FanFeedCommentAdapter.this.activity.showLoadingDialog(false);
                    }
                    // fall through
                    default: {
                        return;
                    }
                    // A tap is tracked and then breaks out to show the loading dialog.
                    case onClick: {
                        SysApplication.getInstance().tracker.track("FanCommentPortraitBoostMenuItemTap", extra);
                        break;
                    }
                    // A long press release is tracked but returns before the loading dialog is
                    // shown.
                    case onReleaseLongPress: {
                        SysApplication.getInstance().tracker.track("FanCommentPortraitBoostMenuItemPress", extra);
                        return;
                    }
                }
                FanFeedCommentAdapter.this.activity.showLoadingDialog(true);
            }

            @Override
            public final void onStateChanged(int starCount) {
                FanFeedCommentAdapter.this.onBoostCompleted(superStarBean);
                FanFeedCommentAdapter.this.highlightSuperStar(optionsView, commentLayout, superStarBean);
            }
        });
    }

    /**
     * Applies a finished boost. If the star was unranked (rank 0) or moved up, the highlight is
     * moved and the rank change is applied; otherwise all rows are redrawn. The toast and scroll
     * follow in either case.
     */
    private void onBoostCompleted(SuperStarBean superStarBean) {
        int originalRank = superStarBean.rank;
        // Index + 1 in the post's list; a bean not in the list gives 0.
        int newRank = this.post.superStarList.indexOf(superStarBean) + 1;
        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
        if (originalRank == 0 || newRank < originalRank) {
            if (this.highlightedPosition > this.comments.size()) {
                // Higher ranks sit further down, so moving from rank 3 to rank 1 shifts the
                // highlight down by 2, for example from position 4 to 6. A highlight on a comment
                // row is left alone.
                this.highlightedPosition += originalRank - newRank;
            }
            this.notifySuperStarRankChange(newRank, originalRank);
        } else {
            this.notifyDataSetChanged();
        }
        // Only the current user's own boost changes the star balance shown by the activity.
        if (superStarBean.userId == SysApplication.userId) {
            this.activity.updateStarCount(superStarBean.starCount);
        }
        this.activity.scrollToPosition(this.highlightedPosition);
        this.activity.showLoadingDialog(false);
        ToastHelper.makeText(this.activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the next page of star rows: up to three more, capped at 20 in total. Returns whether
     * more remain; for example with 8 stars and 3 shown, two taps show 6 and then 8 and return
     * true, then false.
     */
    @Override
    public final boolean isOptionShown() {
        if (this.post != null && this.post.superStarList != null) {
            int defaultSize = 3;
            List<SuperStarBean> superList = this.post.superStarList;
            int limit = superList.size() > 20 ? 20 : superList.size();
            int visibleCount = this.superStarBeans.size();
            if (limit > visibleCount) {
                int visibleRemaining = limit - visibleCount;
                int postion = visibleCount + 1;
                // Passes a position above 1 so that this page does not add to superStarCommentIds.
                List<SuperStarBean> beans = this.prepareSuperStarBeans(postion, superList.subList(visibleCount, visibleCount + (visibleRemaining < 3 ? visibleRemaining : defaultSize)));
                int count = beans.size();
                int firstP = this.comments.size() + 1;
                // firstP is the bar's position; a highlight below the bar moves down by the number
                // of rows inserted.
                if (this.highlightedPosition > firstP) {
                    this.highlightedPosition += count;
                }
                // The new, lower ranks go to the front, which is the top of the star area, so with
                // stars [2,1,0] on screen adding [5,4,3] gives [5,4,3,2,1,0].
                this.superStarBeans.addAll(0, beans);
                // Inserted rows start right after the bar, at comments.size() + 2.
                this.notifyItemRangeInserted(firstP + 1, count);
                visibleCount += count;
            }
            SysApplication.getInstance().tracker.track("CommentMoreTap", new EventParams().withPostState(this.post.postId, visibleCount));
            return visibleCount < limit;
        }

        return false;
    }

    /**
     * Shrinks the star rows back to three by removing from the front, which holds the lowest ranks
     * and sits right under the bar.
     */
    @Override
    public final void hideOptions() {

        int count = 0;
        int firstP = this.comments.size() + 1;
        while (this.superStarBeans.size() > 3) {
            this.superStarBeans.remove(0);
            ++count;
        }
        // With 2 comments (bar at 3) and 3 rows removed at positions 4 to 6, a highlight at 8
        // moves to 5, and a highlight at 5 was on a removed row, so it is cleared.
        if (this.highlightedPosition > firstP + count) {
            this.highlightedPosition -= count;
        } else if (this.highlightedPosition > firstP) {
            this.highlightedPosition = -1;
        }
        if (count > 0) {
            // No notification is sent when nothing was removed.
            this.notifyItemRangeRemoved(firstP + 1, count);
        }
        // The event records three visible stars, the size after collapsing.
        SysApplication.getInstance().tracker.track("CommentMoreTap", new EventParams().withPostState(this.post.postId, 3));
    }
}
