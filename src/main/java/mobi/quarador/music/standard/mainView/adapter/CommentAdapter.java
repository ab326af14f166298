/*
 * Feeds a RecyclerView for one post's comment screen. Position 0 is the post header, then the
 * post's regular comments, then (when the post has super stars) a bar row, then super fan entries,
 * each shown through its last comment. refresh builds the super fan batch before the comments,
 * because the first batch records its comment ids in hiddenCommentIds and buildComments drops
 * those ids so no comment appears twice. isOptionShown and hideOptions grow and shrink the super
 * fan list in batches of three, up to twenty, while shifting openedPosition so it keeps pointing
 * at the same entry. removeComment, showOptions, confirmBoost and onBoostFinished keep the post,
 * the activity and the displayed rows in step when comments are deleted or stars are boosted.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.events.EventParams;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.comment.CommentDeleteTask;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.ActionEvent;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.mainView.viewHolder.CommentViewHolder2;
import mobi.quarador.music.standard.mainView.viewHolder.FanCommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FeedCommentMentionListener;
import mobi.quarador.music.standard.mainView.viewHolder.FeedStarUserMentionListener;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.BoostConfirmListener;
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
 * isOptionShown and hideOptions implement SuperStarOptionControl. The holders created below
 * receive this adapter and read its public fields.
 */
public final class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SuperStarOptionControl {
    public CommentActivity activity;
    /**
     * Taken from the application once, in the constructor. An author whose id is in this set gets
     * no reply button and no reply-more handler.
     */
    private Set<Long> blockedUserIds;
    public NotzzCommentViewHolder activeHolder;
    private View selectedOptionLayout;
    private View selectedCommentLayout;
    /**
     * Comment ids already shown through a super fan row of the first batch, so
     * filterHiddenComments leaves them out of comments. Only refresh clears it.
     */
    public Set<Long> hiddenCommentIds = new HashSet();
    public List<FeedComment> comments = new ArrayList();
    /**
     * Held in reverse rank order, because collectSuperFans inserts each entry at index 0 and
     * isOptionShown adds new batches at the front. The top-ranked fan is therefore drawn at the
     * bottom of the list.
     */
    public List<SuperStarBean> superFans = new ArrayList();
    /**
     * Adapter position whose boost options are open, or -1 for none. The methods that insert or
     * remove super fan rows shift it so it stays on the same entry.
     */
    public int openedPosition = -1;
    /**
     * Set true by buildSuperFans when the post has any super stars. It adds the bar row, which
     * moves every super fan position down by one.
     */
    public boolean hasSuperFans = false;
    /**
     * True when the post had more than three super stars at the last build; it decides whether the
     * bar's button is visible.
     */
    private boolean hasMoreComments = false;
    public FeedPostBean thread = null;
    public RecyclerView recyclerView = null;

    /**
     * A null post leaves all lists empty. User tagging is updated in either case, so with no post
     * it starts from empty lists.
     */
    public CommentAdapter(CommentActivity activity, FeedPostBean feedPostBean) {
        this.blockedUserIds = SysApplication.getInstance().getHideFanIds();
        this.activity = activity;
        if (feedPostBean != null) {
            this.thread = feedPostBean;
            refresh();
        }
        updateUserTagging();
    }

    /**
     * Returns at most three fans, the first batch. As side effects it sets the two flags and marks
     * the batch's comment ids as hidden.
     */
    public final List<SuperStarBean> buildSuperFans(FeedPostBean feedPostBean) {
        ArrayList arrayList = new ArrayList();
        if (feedPostBean == null) {
            return arrayList;
        }
        List superStarList = feedPostBean.getSuperStarList();
        if (superStarList != null && superStarList.size() > 0) {
            this.hasSuperFans = true;
            // Five super stars give true here; exactly three give false.
            this.hasMoreComments = superStarList.size() > 3;
            arrayList.addAll(collectSuperFans(1, superStarList));
        }
        return arrayList;
    }

    /**
     * Builds a placeholder comment for a fan with stars but no comment: comment id 0, a fixed
     * message, and author fields copied from the arguments. The id of 0 is what later keeps reply,
     * delete and report actions off such rows.
     */
    public static FeedComment createStarComment(long j, long j2, String str, String str2, boolean z) {
        return new FeedComment().postId(j).commentId(0L).context(new FeedMessageContext().message("\u2b50\ufe0f")).author(new FeedStarUser().userId(j2).displayName(str).portraitUrl(str2).superFan(z));
    }

    /**
     * Turns up to the first three entries of list into display entries. i is the 1-based rank of
     * the first entry, and only a batch starting at rank 1 hides its comments from the regular
     * list.
     */
    private List<SuperStarBean> collectSuperFans(int i, List<SuperStarBean> list) {
        ArrayList arrayList = new ArrayList();
        if (list == null) {
            return arrayList;
        }
        int size = list.size();
        if (size > 3) {
            size = 3;
        }
        for (int i2 = 0; i2 < size; i2++) {
            SuperStarBean superStarBean = list.get(i2);
            FeedComment feedComment = superStarBean.lastComment;
            // A fan without a last comment gets a placeholder stored back on the bean, so later
            // binds find a comment. A fan that has one takes name, portrait and super fan flag
            // from that comment's author, overriding the bean's own values.
            if (feedComment == null) {
                feedComment = createStarComment(superStarBean.postId, superStarBean.userId, superStarBean.getUserName(), superStarBean.getUserIcon(), superStarBean.isSuperFan);
                superStarBean.lastComment = feedComment;
            } else {
                FeedStarUser author = feedComment.getAuthor();
                if (author != null) {
                    superStarBean.userName = author.getDisplayName();
                    superStarBean.userIcon = author.getPortraitUrl();
                    superStarBean.isSuperFan = author.getSuperFan();
                }
            }
            if (i == 1) {
                this.hiddenCommentIds.add(feedComment.getCommentId());
            }
            // Inserting at 0 reverses the batch: entries ranked 1, 2, 3 come out as 3, 2, 1.
            arrayList.add(0, superStarBean);
        }
        return arrayList;
    }

    public final List<FeedComment> buildComments(FeedPostBean feedPostBean) {
        ArrayList arrayList = new ArrayList();
        if (feedPostBean == null) {
            return arrayList;
        }
        arrayList.addAll(filterHiddenComments(feedPostBean.comments));
        return arrayList;
    }

    /**
     * Keeps the order and drops any comment whose id is in hiddenCommentIds. A null list gives an
     * empty result.
     */
    public final List<FeedComment> filterHiddenComments(List<FeedComment> list) {
        ArrayList arrayList = new ArrayList();
        if (list == null) {
            return arrayList;
        }
        for (FeedComment feedComment : list) {
            if (!this.hiddenCommentIds.contains(feedComment.getCommentId())) {
                arrayList.add(feedComment);
            }
        }
        return arrayList;
    }

    public final void updateUserTagging() {
        UserTaggingLocal.INSTANCE.updateData(this.comments, this.superFans);
    }

    /**
     * Order matters here: hiddenCommentIds must be cleared and refilled by buildSuperFans before
     * buildComments filters against it.
     */
    public final void refresh() {
        this.hiddenCommentIds.clear();
        this.superFans.clear();
        this.superFans.addAll(buildSuperFans(this.thread));
        this.comments.clear();
        this.comments.addAll(buildComments(this.thread));
        updateUserTagging();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds only the first batch of super fans; hiddenCommentIds and comments stay as they are.
     */
    final void refreshSuperFans() {
        this.superFans.clear();
        this.superFans.addAll(buildSuperFans(this.thread));
        notifyDataSetChanged();
    }

    /**
     * Makes sure each thread super star from index i to i2 has a comment, with i2 clamped to the
     * last index (a list of 10 with i2 of 15 stops at 9). A clamped end above 0 and below the
     * shown count re-sorts the shown fans with FeedUtils.sortByScore. Any other end falls back to
     * the first batch via refreshSuperFans.
     */
    public final void prepareRange(int i, int i2) {
        List<SuperStarBean> superStarList = this.thread.getSuperStarList();
        int size = superStarList.size() - 1;
        int i3 = i2 > size ? size : i2;
        int i4 = i;
        while (i4 <= i3) {
            SuperStarBean superStarBean = superStarList.get(i4);
            if (superStarBean.lastComment == null) {
                superStarBean.lastComment = createStarComment(superStarBean.postId, superStarBean.userId, superStarBean.getUserName(), superStarBean.getUserIcon(), superStarBean.isSuperFan);
            }
            i4++;
        }
        if (i3 > 0 && i3 < this.superFans.size()) {
            FeedUtils.sortByScore(this.superFans, true, false);
            notifyDataSetChanged();
            return;
        }
        refreshSuperFans();
    }

    /**
     * Finds the displayed row of the comment by id. i stays -1 when the comment is not in the
     * displayed list.
     */
    final void removeComment(FeedComment feedComment) {
        Long l2 = -1L;
        int i = 0;
        while (true) {
            if (i >= this.comments.size()) {
                i = -1;
                break;
            } else if (feedComment.getCommentId().equals(this.comments.get(i).getCommentId())) {
                l2 = feedComment.getCommentId();
                break;
            } else {
                i++;
            }
        }
        for (int i2 = 0; i2 < this.comments.size(); i2++) {
            if (l2.equals(this.comments.get(i2).getCommentId())) {
                this.comments.remove(i2);
                break;
            }
        }
        // Each loop breaks right after removing, because continuing to iterate after a direct list
        // removal can throw ConcurrentModificationException.
        Iterator<FeedComment> it = this.thread.getTopComments().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            FeedComment next = it.next();
            if (next.getCommentId().equals(feedComment.getCommentId())) {
                this.thread.getTopComments().remove(next);
                break;
            }
        }
        Iterator<FeedComment> it2 = this.thread.comments.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            FeedComment next2 = it2.next();
            if (next2.getCommentId().equals(feedComment.getCommentId())) {
                this.thread.comments.remove(next2);
                break;
            }
        }
        // Both counts drop by one, as does the loaded comment list, so the header's see-more
        // comparison keeps the same gap.
        this.thread.setCommentCount(this.thread.getCommentCount().intValue() - 1);
        this.thread.setEngagementCount(this.thread.getEngagementCount().intValue() - 1);
        // Posts a global redraw action on the default EventBus so other subscribers refresh too.
        EventBus.getDefault().post(new ActionEvent(EventType.notifyDataSetChanged));
        // A super fan whose last comment is removed falls back to a plain star entry
        int i3 = 0;
        // i3 records the index of the displayed fan whose row must be redrawn, or -1 if there is
        // none.
        while (true) {
            if (i3 >= this.superFans.size()) {
                i3 = -1;
                break;
            }
            FeedComment feedComment2 = this.superFans.get(i3).lastComment;
            if (feedComment.getCommentId().equals(feedComment2.getCommentId())) {
                // Setting both ids to 0 makes the entry a placeholder again, so its next bind
                // hides reply, delete and block handling.
                this.superFans.get(i3).lastCommentId = 0L;
                feedComment2.setCommentId(0L);
                feedComment2.getContext().setMessage("\u2b50\ufe0f");
                break;
            }
            i3++;
        }
        // Repeats the reset on the thread's full super star list, which also holds fans beyond the
        // displayed batches.
        for (int i4 = 0; i4 < this.thread.getSuperStarList().size(); i4++) {
            FeedComment feedComment3 = ((SuperStarBean) this.thread.getSuperStarList().get(i4)).lastComment;
            if (feedComment.getCommentId().equals(feedComment3.getCommentId())) {
                ((SuperStarBean) this.thread.getSuperStarList().get(i4)).lastCommentId = 0L;
                feedComment3.setCommentId(0L);
                feedComment3.getContext().setMessage("\u2b50\ufe0f");
                break;
            }
        }
        // The activity's own superstar entry gets the same reset when its last comment is the
        // removed one.
        if (this.activity.getMySuperstar2() != null && this.activity.getMySuperstar2().lastComment != null && this.activity.getMySuperstar2().lastComment.getCommentId().equals(feedComment.getCommentId())) {
            this.activity.getMySuperstar2().lastCommentId = 0L;
            this.activity.getMySuperstar2().lastComment.setCommentId(0L);
            this.activity.getMySuperstar2().lastComment.getContext().setMessage("\u2b50\ufe0f");
        }
        // Adding one skips the header row.
        if (i >= 0) {
            notifyItemRemoved(i + 1);
        }
        // The position is computed after the removal: with two comments left, the bar present and
        // fan index 0, the row is 2 + 0 + 1 + 1 = 4.
        if (i3 >= 0) {
            notifyItemChanged(this.comments.size() + i3 + 1 + (this.hasSuperFans ? 1 : 0));
        }
    }

    @Override
    public final int getItemCount() {
        // For example, 2 comments, 3 super fans and the bar give 2 + 1 + 3 + 1 = 7 rows.
        return (this.comments == null ? 0 : this.comments.size()) + 1 + (this.superFans == null ? 0 : this.superFans.size()) + (this.hasSuperFans ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int i) {
        // Types are 0 header, 1 comment, 2 bar and 3 super fan. With 2 comments and the bar,
        // position 3 is the bar and fans start at 4; without the bar they start at 3.
        if (i == 0) {
            return 0;
        }
        int size = this.comments == null ? 0 : this.comments.size();
        if (this.hasSuperFans && i == size + 1) {
            return 2;
        }
        if (i > size + (this.hasSuperFans ? 1 : 0)) {
            return 3;
        }
        return 1;
    }

    // Layout: header (the post), then comments, then the super fan bar (if any), then super fans
    public final Object getItem(int i) {
        // With 2 comments and the bar, position 2 gives comments[1], position 3 (the bar) ends
        // with i3 of -1 and returns null, and position 4 gives superFans[0].
        if (i < 0) {
            return null;
        }
        if (i == 0) {
            return this.thread;
        }
        int i2 = i - 1;
        int size = this.comments.size();
        if (i2 < size) {
            return this.comments.get(i2);
        }
        int i3 = i2 - size;
        if (this.hasSuperFans) {
            i3--;
        }
        if (i3 >= 0 && i3 < this.superFans.size()) {
            return this.superFans.get(i3);
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position itself, so an item's id changes whenever rows are inserted or
        // removed above it.
        return i;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 1 and 3 share the comment row holder, and binding decides per item whether rank
        // and star count show. Any other type throws.
        switch (i) {
            case 0:
                return new CommentViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_header_layout, viewGroup, false));
            case 1:
            case 3:
                return new NotzzCommentViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notzz_comment_item, viewGroup, false));
            case 2:
                return new FanCommentViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notzz_comment_super_bar, viewGroup, false));
            default:
                throw new RuntimeException("there is no type that matches the type " + i + " + make sure your using types correctly");
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        boolean z;
        if (i == 0) {
            SysApplication.getInstance();
            SysApplication.noOpReset();
        }
        if (viewHolder instanceof NotzzCommentViewHolder) {
            Object item = getItem(i);
            // A null item, for a position with no comment or fan behind it, is left unbound.
            if (item == null) {
                return;
            }
            NotzzCommentViewHolder notzzCommentViewHolder = (NotzzCommentViewHolder) viewHolder;
            FeedComment feedComment;
            SuperStarBean superStar;
            if (item instanceof SuperStarBean) {
                superStar = (SuperStarBean) item;
                feedComment = superStar.lastComment;
                if (feedComment == null) {
                    return;
                }
                // Ranks count from the bottom: with 7 rows, position 6 gets rank 1 and position 4
                // gets rank 3, matching the reversed order of superFans.
                superStar.rank = getItemCount() - i;
                EditText editText = this.activity.editText;
                notzzCommentViewHolder.rankTextView.setText(String.format(notzzCommentViewHolder.context.getString(R.string.top_fan_rank), Integer.valueOf(notzzCommentViewHolder.adapter.getItemCount() - notzzCommentViewHolder.getAdapterPosition())));
                notzzCommentViewHolder.rankTextView.setVisibility(0);
                notzzCommentViewHolder.superstarCount.setText(String.valueOf(superStar.starCount));
                // Visibility 8 is GONE and 0 is VISIBLE. Other users' star counts are hidden when
                // the feed config asks for it, while the user's own count still shows.
                notzzCommentViewHolder.superstarLayout.setVisibility(superStar.userId != SysApplication.userId && ConfigManager.config.feed.hideOtherFansSuperstarNumber ? 8 : 0);
                FeedComment lastComment = superStar.lastComment;
                if (lastComment != null) {
                    FeedStarUser author = lastComment.getAuthor();
                    // An author that is missing or in the holder's blocked set gets no mention
                    // listener, and no replies are bound.
                    boolean hidden = author == null || notzzCommentViewHolder.blockedUserIds.contains(author.getUserId());
                    FeedCommentMentionListener mentionListener = hidden ? null : new FeedCommentMentionListener(notzzCommentViewHolder, lastComment, author);
                    notzzCommentViewHolder.bindComment(lastComment.getCommentId().longValue(), author, false, lastComment.getContext(), lastComment.getCreatedAt(), editText, mentionListener);
                    notzzCommentViewHolder.bindReplies(hidden ? null : lastComment.getTopReplies(), editText, mentionListener);
                }
            } else if (!(item instanceof FeedComment)) {
                return;
            } else {
                feedComment = (FeedComment) item;
                FeedStarUser author = feedComment.getAuthor();
                // For a regular comment, the SuperStarBean comes from the application by post id
                // and author id, using 0 when there is no author. The result can be null, which
                // the checks below allow for.
                superStar = SysApplication.getInstance().getComment(0, feedComment.getPostId().longValue(), author != null ? author.getUserId().longValue() : 0L);
                EditText editText = this.activity.editText;
                // Regular comments never show a rank or star count.
                notzzCommentViewHolder.rankTextView.setVisibility(8);
                notzzCommentViewHolder.superstarLayout.setVisibility(8);
                if (feedComment != null) {
                    FeedStarUser commentAuthor = feedComment.getAuthor();
                    boolean hidden = commentAuthor == null || notzzCommentViewHolder.blockedUserIds.contains(commentAuthor.getUserId());
                    FeedStarUserMentionListener mentionListener = hidden ? null : new FeedStarUserMentionListener(notzzCommentViewHolder, feedComment, commentAuthor);
                    notzzCommentViewHolder.bindComment(feedComment.getCommentId().longValue(), commentAuthor, true, feedComment.getContext(), feedComment.getCreatedAt(), editText, mentionListener);
                    notzzCommentViewHolder.bindReplies(hidden ? null : feedComment.getTopReplies(), editText, mentionListener);
                }
            }
            View view = notzzCommentViewHolder.commentLayout;
            LinearLayout view2 = notzzCommentViewHolder.superStarOptionLayout;
            ImageView imageView = notzzCommentViewHolder.iconImageView;
            FeedStarUser author2 = feedComment.getAuthor();
            String displayName = author2 == null ? "" : author2.getDisplayName();
            long longValue = author2 == null ? 0L : author2.getUserId().longValue();
            if (author2 == null || !author2.getArtist()) {
                z = false;
            } else {
                z = true;
            }
            long j = 0;
            // j is the fan's user id. It stays 0 when there is no bean or no display name, which
            // turns off both flags below.
            if (superStar != null && !TextUtils.isEmpty(displayName)) {
                j = superStar.userId;
            }
            // z2 allows boost options only for a non-artist fan with at least one star; z3 marks
            // the signed-in user's own entry.
            boolean z2 = j > 0 && !z && superStar.starCount > 0;
            final boolean z3 = j > 0 && j == SysApplication.userId;
            if (z2) {
                superStar.userName = displayName;
                // Rebinding the opened row reopens its options. Any other eligible row has its
                // buttons reset, since a recycled view may still show another row's options.
                if (i == this.openedPosition) {
                    showOptions(view2, view, superStar, i);
                } else {
                    FanFeedBoostManager.getInstance();
                    FanFeedBoostManager.resetButtons(view2, view);
                }
            }
            imageView.setOnClickListener(new CommentPortraitClickListener(this, feedComment, z, z2, z3, view2, view, i, superStar));
            TextView textView = notzzCommentViewHolder.replyButton;
            // Placeholder comments (id 0) and blocked authors get no reply button, no reply-more
            // handler and no click on the comment body.
            if (feedComment.getCommentId().longValue() != 0 && !this.blockedUserIds.contains(Long.valueOf(longValue))) {
                textView.setVisibility(0);
                final FeedComment feedComment5 = feedComment;
                final boolean z5 = z;
                final long j2 = longValue;
                final String str = displayName;
                textView.setOnClickListener(new FeedMentionClickListener(this, feedComment5, z5, j2, str));
                notzzCommentViewHolder.bindReplyMore(feedComment.getReplyCount().intValue(), new FeedMentionTapListener(this, feedComment5, z5, j2, str));
                view.setOnClickListener(new CommentThreadClickListener(this, feedComment, notzzCommentViewHolder, z, longValue, displayName));
            } else {
                textView.setVisibility(8);
                notzzCommentViewHolder.bindReplyMore(0, null);
                view.setOnClickListener(null);
            }
            boolean isArtistAccount = SysApplication.getInstance().isArtistAccount();
            // Delete and block handlers are set only on real comments with a positive id, and only
            // for the user's own comment or an artist account. Otherwise earlier handlers are
            // cleared from the recycled holder.
            if ((SysApplication.userId == feedComment.getAuthor().getUserId().longValue() || isArtistAccount) && feedComment.getCommentId().longValue() > 0) {
                final NotzzCommentViewHolder notzzCommentViewHolder2 = notzzCommentViewHolder;
                final FeedComment feedComment6 = feedComment;
                notzzCommentViewHolder.deleteLayout.setOnClickListener(new CommentRemoveClickListener(this, notzzCommentViewHolder2, feedComment6));
                notzzCommentViewHolder.blockLayout.setOnClickListener(new CommentBlockClickListener(this, notzzCommentViewHolder2, feedComment6));
                return;
            }
            notzzCommentViewHolder.deleteLayout.setOnClickListener(null);
            notzzCommentViewHolder.blockLayout.setOnClickListener(null);
            return;
        } else if (viewHolder instanceof FanCommentViewHolder) {
            FanCommentViewHolder fanCommentViewHolder = (FanCommentViewHolder) viewHolder;
            // setExpanded gets true while fewer fans are shown than the list holds, capped at 20.
            // For example, 25 stars with 6 shown gives min(25, 20) = 20 > 6.
            List<SuperStarBean> superStarList = this.thread.getSuperStarList();
            int size = superStarList.size();
            if (size > 20) {
                size = 20;
            }
            if (size > this.superFans.size()) {
                z = true;
            } else {
                z = false;
            }
            fanCommentViewHolder.setExpanded(z);
            fanCommentViewHolder.setButtonVisible(this.hasMoreComments);
            fanCommentViewHolder.setCommentTime(this.activity.commentCursor);
            fanCommentViewHolder.setStarUserTime(this.activity.starCursor);
            return;
        } else if (viewHolder instanceof CommentViewHolder2) {
            CommentViewHolder2 commentViewHolder2 = (CommentViewHolder2) viewHolder;
            // See-more shows until the activity reports the end, and only while the engagement
            // count exceeds the number of loaded comments.
            commentViewHolder2.setSeeMoreVisible(!CommentActivity.reachedEnd && this.thread.getEngagementCount().intValue() > this.thread.comments.size());
            commentViewHolder2.loadDefaultAvatar();
            commentViewHolder2.setTime(this.thread.getCreatedAt().getMillis());
            TextView textView2 = commentViewHolder2.messageView;
            String message = this.thread.getContext() != null ? this.thread.getContext().getMessage() : "";
            Map<String, Object> macroArguments = this.thread.getContext() != null ? this.thread.getContext().getMacroArguments() : null;
            // A non-empty message is rendered with macros and made clickable through
            // LinkMovementMethod. An empty one falls back to the plain name message.
            if (!TextUtils.isEmpty(message)) {
                textView2.setText(F2FComposer.getInstance().renderMacros(this.activity.getString(R.string.notzz_name), message, macroArguments, this.activity.editText));
                textView2.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            textView2.setText(FeedUtils.buildNameMessage(this.activity.getString(R.string.notzz_name), message));
        }
    }

    public final void showBoostOptions(final View view, final View view2, final SuperStarBean superStarBean, final int i, final boolean z) {
        BoostManager.getInstance().callBoostApi(superStarBean, 1, new BoostCallback(this, superStarBean, z, view, view2, i));
    }

    /**
     * The cost comes from FeedUtils.getStarsToFirst for the fan's post, user id and star count. A
     * cost of 0 sends onCancel to the listener at once and shows no dialog.
     */
    public final void confirmBoost(View view, View view2, SuperStarBean superStarBean, int i) {
        BoostManager boostManager = BoostManager.getInstance();
        Context context = this.activity;
        EventListener listener = new BoostEventListener(this, i, superStarBean, view, view2);
        int cost = FeedUtils.getStarsToFirst(SysApplication.getInstance().findPostById(superStarBean.postId), superStarBean.userId, superStarBean.starCount);
        if (cost == 0) {
            listener.onEvent(UiEvent.onCancel, null);
            return;
        }
        String message;
        // The first auto boost uses a longer message, with its own variant for one particular
        // artist name resource. Marking it shown makes later boosts use the short message. The
        // amount shown is ten times the cost, so a cost of 4 shows 40.
        if (SysApplication.getInstance().isFirstAutoBoost()) {
            String artistName = context.getString(R.string.artistName);
            message = "Bob Marley".equals(artistName)
                    ? String.format(context.getString(R.string.CommentAutoBoost1stDBBobMarley), Integer.valueOf(cost * 10), context.getString(R.string.CurrencyBasic), context.getString(R.string.boost_exchange_rate))
                    : String.format(context.getString(R.string.CommentAutoBoost1stDB), Integer.valueOf(cost * 10), context.getString(R.string.CurrencyBasic), artistName, context.getString(R.string.boost_exchange_rate));
            SysApplication.getInstance().markFirstAutoBoostShown();
        } else {
            message = String.format(context.getString(R.string.CommentAutoBoostDB), Integer.valueOf(cost * 10), context.getString(R.string.CurrencyBasic));
        }
        DialogUtil.showConfirmDialog(context, context.getString(R.string.CommentAutoBoost), message, context.getString(R.string.BoostDBConfirm), new BoostConfirmListener(boostManager, listener, cost, superStarBean, context));
    }

    /**
     * The position is reset to -1 before the old row is rebound, so that rebind sees no opened row
     * and draws the row closed.
     */
    public final void clearOpenedPosition() {
        int i = this.openedPosition;
        this.openedPosition = -1;
        notifyItemChanged(i);
    }

    /**
     * Only one row's options stay open. When a different pair of views arrives, the previously
     * selected pair's buttons are reset before the new pair is remembered.
     */
    public final void showOptions(View view, View view2, SuperStarBean superStarBean, int i) {
        if (this.selectedOptionLayout != view || this.selectedCommentLayout != view2) {
            FanFeedBoostManager.getInstance();
            FanFeedBoostManager.resetButtons(this.selectedOptionLayout, this.selectedCommentLayout);
            this.selectedOptionLayout = view;
            this.selectedCommentLayout = view2;
        }
        int calcBoostCost = FeedUtils.getStarsToFirst(this.thread, superStarBean.userId, superStarBean.starCount);
        int boostAllowance = FeedUtils.getBoostCredits();
        // The plus listener is attached only when the cost is positive, and the minus listener
        // only when boost credits remain; the list then scrolls to the row.
        BoostManager.getInstance().bindBoostButtons(this.activity, superStarBean, view, view2, calcBoostCost, calcBoostCost > 0 ? new BoostPlusListener(this, superStarBean) : null, boostAllowance, boostAllowance > 0 ? new BoostMinusListener(this, superStarBean) : null, new BoostStateListener(this, superStarBean));
        this.activity.scrollToComment(i);
    }

    @Override
    public final boolean isOptionShown() {
        // Shows the next batch of up to three fans, with at most 20 shown, and returns true while
        // more remain.
        if (this.thread == null || this.thread.getSuperStarList() == null) {
            return false;
        }
        List<SuperStarBean> superStarList = this.thread.getSuperStarList();
        int size = superStarList.size();
        if (size > 20) {
            size = 20;
        }
        int size2 = this.superFans.size();
        if (size > size2) {
            // With 10 stars and 3 shown, this takes subList(3, 6) and passes rank 4, so these
            // comments stay in the regular list. With 2 comments the bar sits at 3, the new rows
            // land at 4 to 6 ahead of the existing fans, and an opened row past the bar moves down
            // by 3.
            List<SuperStarBean> collectSuperFans = collectSuperFans(size2 + 1, superStarList.subList(size2, size2 + 3 > size ? size : size2 + 3));
            int size3 = collectSuperFans.size();
            int size4 = this.comments.size() + 1;
            if (this.openedPosition > size4) {
                this.openedPosition += size3;
            }
            this.superFans.addAll(0, collectSuperFans);
            notifyItemRangeInserted(size4 + 1, size3);
            size2 += size3;
        }
        // Tracks the tap with the post id and the number of fans now shown.
        SysApplication.getInstance().tracker.track("CommentMoreTap", new EventParams().withPostState(this.thread.getPostId().longValue(), size2));
        return size2 < size;
    }

    @Override
    public final void hideOptions() {
        // Removes fans from the front until three remain; those three are the first batch, since
        // later batches were inserted in front of them.
        int size = this.comments.size() + 1;
        int size2 = this.superFans.size();
        int i2 = 0;
        while (size2 > 3) {
            this.superFans.remove(0);
            i2++;
            size2--;
        }
        // With 2 comments (bar at 3) and 9 fans, rows 4 to 9 are removed. An opened position of 12
        // moves to 6, while an opened position of 5 was removed and becomes -1.
        if (this.openedPosition > size + i2) {
            this.openedPosition -= i2;
        } else if (this.openedPosition > size) {
            this.openedPosition = -1;
        }
        if (i2 > 0) {
            notifyItemRangeRemoved(size + 1, i2);
        }
        SysApplication.getInstance().tracker.track("CommentMoreTap", new EventParams().withPostState(this.thread.getPostId().longValue(), 3));
    }

    /**
     * Ids of 0 or less, as on placeholder comments, are ignored. Otherwise CommentDeleteTask runs
     * with the id, flag and text as strings and reports to CommentDeleteListener.
     */
    final void reportComment(long j, boolean z, String str) {
        if (j <= 0) {
            return;
        }
        new CommentDeleteTask(new CommentDeleteListener(this)).execute(String.valueOf(j), String.valueOf(z), str);
    }

    // Re-ranks the super fan list after a boost and refreshes the activity state
    final void onBoostFinished(SuperStarBean superStarBean) {
        // rank is set when the row is bound, so 0 means the fan's row was never bound. newRank is
        // the 1-based index in the thread's list.
        int originalRank = superStarBean.rank;
        int newRank = this.thread.getSuperStarList().indexOf(superStarBean) + 1;
        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
        // An unchanged or lower rank needs only a redraw. A rise from rank 5 to 2 raises an opened
        // fan position by 3 and calls prepareRange(2, 5).
        if (originalRank != 0 && newRank >= originalRank) {
            notifyDataSetChanged();
        } else {
            if (this.openedPosition > this.comments.size()) {
                this.openedPosition += originalRank - newRank;
            }
            prepareRange(newRank, originalRank);
        }
        // Only a boost on the signed-in user's own entry updates the activity's boost count.
        if (superStarBean.userId == SysApplication.userId) {
            this.activity.updateBoostCount(superStarBean.starCount);
        }
        this.activity.scrollToComment(this.openedPosition);
        this.activity.showLoading(false);
        ToastHelper.makeText(this.activity, R.string.boost_completed, 0).show();
    }
}
