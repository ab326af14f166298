/*
 * Feeds a RecyclerView that shows one post during the tutorial: a header row for the post, then
 * its ordinary comments, then an optional bar row, then the top fans' latest comments, with rank 1
 * as the last row. refreshData builds both lists from the post and records the comment ids shown
 * in fan rows, so that filterNewComments keeps them out of the ordinary list. Binding maps each
 * position through getItem, and the fan row held in selectedPosition expands into boost options
 * whose max button runs a tutorial boost. When that boost finishes, the fan rows are reordered and
 * a closing dialog opens MainActivity. isOptionShown adds up to three more fan rows per call, to
 * at most twenty, and hideOptions trims back to three, both shifting selectedPosition so it keeps
 * pointing at the same row.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.TutorialCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.CommentViewHolder2;
import mobi.quarador.music.standard.mainView.viewHolder.FanCommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.CancelCallbackListener;
import mobi.quarador.music.standard.util.CancelableCallback;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.DismissCallbackClickListener;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.TutorialBoostClickListener;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Implements SuperStarOptionControl, whose isOptionShown and hideOptions calls grow and shrink the
 * fan rows below the bar.
 */
public final class TutorialCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SuperStarOptionControl {
    TutorialCommentActivity activity;
    /**
     * Ordinary comments shown at positions 1 to comments.size(); refreshData fills it with the
     * post's comments minus those already shown in fan rows.
     */
    public List<FeedComment> comments = new ArrayList<>();
    public TutorialNotzzCommentViewHolder commentHolder;
    /**
     * Adapter position of the fan row whose boost options are open; -1 means none. It is shifted
     * whenever rows are inserted or removed above it.
     */
    public int selectedPosition = -1;
    /**
     * Set once the post has any top fan, which adds the bar row; the code here only ever sets it
     * to true.
     */
    public boolean showSuperBar;
    FeedPostBean thread;
    /**
     * True when the post has more than three top fans; it drives the bar's button.
     */
    private boolean showMoreReplies;
    /**
     * Fan rows in display order: the lowest shown rank first and rank 1 last.
     */
    public List<SuperStarBean> replies = new ArrayList<>();
    /**
     * Comment ids already displayed in the first page of fan rows, used to drop the same comments
     * from the ordinary list.
     */
    private Set<Long> shownCommentIds = new HashSet<>();
    /**
     * Ids from the application's hidden-fan set; authors in it get no reply button.
     */
    private Set<Long> superStarUserIds = SysApplication.getInstance().getHideFanIds();
    /**
     * Lets the max boost button pulse when options open; turned off by the first completed boost
     * through the max button.
     */
    boolean autoSelect = true;
    private RecyclerView recyclerView;
    /**
     * The option and comment layouts currently showing boost options, kept so they can be reset
     * when another row is selected.
     */
    private View selectedOptionLayout, selectedCommentLayout;

    public TutorialCommentAdapter(TutorialCommentActivity activity, FeedPostBean thread) {
        this.activity = activity;
        // With a null post the lists stay empty and only the tagging data is updated; otherwise
        // refreshData fills them, which updates tagging as well.
        if (thread != null) {
            this.thread = thread;
            refreshData();
        }
        updateTaggingData();
    }

    /**
     * Builds the first page of fan rows from the post's fan list: up to three entries, reversed,
     * with their comment ids recorded because originRank is 1. A null post or an empty list
     * returns an empty list and leaves showSuperBar and showMoreReplies as they were.
     */
    private List<SuperStarBean> collectTopReplies(FeedPostBean thread) {
        List<SuperStarBean> replies = new ArrayList<>();
        if (thread == null) return replies;

        List<SuperStarBean> replyList = thread.getSuperStarList();
        if (replyList != null && replyList.size() > 0) {
            showSuperBar = true;
            showMoreReplies = replyList.size() > 3;
            replies.addAll(prepareReplies(1, replyList));
        }
        return replies;
    }

    /**
     * Makes a placeholder comment for a fan who has none: comment id 0, a star emoji message, and
     * the fan's name, portrait and super-fan flag as author. Rows built from it show no reply
     * button because of the id of 0.
     */
    public static FeedComment createStarComment(long postId, long userId, String userName, String userIcon, boolean isSuperFan) {
        FeedComment comment = new FeedComment();
        comment.postId(postId);
        comment.commentId(0L);
        comment.context(new FeedMessageContext().message("⭐️"));
        comment.author(new FeedStarUser().userId(userId)
                .displayName(userName).portraitUrl(userIcon)
                .superFan(isSuperFan));
        return comment;
    }

    /**
     * Turns the first three entries of replyList into display rows, changing the beans in place. A
     * fan without a last comment gets a placeholder stored on the bean; a fan with one has its
     * name, icon and super-fan flag refreshed from that comment's author. Each bean is inserted at
     * index 0, so [A, B, C] comes back as [C, B, A], which puts the higher rank lower on screen.
     * Only with originRank 1 are comment ids added to shownCommentIds; placeholder rows add the id
     * 0.
     */
    private List<SuperStarBean> prepareReplies(int originRank, List<SuperStarBean> replyList) {
        List<SuperStarBean> replies = new ArrayList<>();
        if (replyList == null) return replies;

        final int showCount = Math.min(replyList.size(), 3);
        for (int i = 0; i < showCount; i++) {
            SuperStarBean reply = replyList.get(i);
            FeedComment comment = reply.lastComment;
            if (comment == null) {
                comment = createStarComment(reply.postId, reply.userId,
                        reply.getUserName(), reply.getUserIcon(),
                        reply.isSuperFan);
                reply.lastComment = comment;
            } else {
                FeedStarUser author = comment.getAuthor();
                if (author != null) {
                    reply.userName = author.getDisplayName();
                    reply.userIcon = author.getPortraitUrl();
                    reply.isSuperFan = author.getSuperFan();
                }
            }
            if (originRank == 1) {
                shownCommentIds.add(comment.getCommentId());
            }
            replies.add(0, reply);
        }
        return replies;
    }

    /**
     * Returns the comments whose ids are not in shownCommentIds, so a fan's latest comment already
     * shown in a fan row is not listed twice; null input gives an empty list.
     */
    public List<FeedComment> filterNewComments(List<FeedComment> comments) {
        List<FeedComment> filteredComments = new ArrayList<>();
        if (comments == null) return filteredComments;

        for (FeedComment comment : comments)
            if (!shownCommentIds.contains(comment.getCommentId()))
                filteredComments.add(comment);

        return filteredComments;
    }

    /**
     * Hands the live comment and reply lists to UserTaggingLocal; call again whenever their
     * contents are rebuilt.
     */
    public void updateTaggingData() {
        UserTaggingLocal.INSTANCE.updateData(comments, replies);
    }

    /**
     * Rebuilds everything from the post. The order matters: shownCommentIds is cleared and
     * refilled by collectTopReplies before filterNewComments reads it, otherwise stale ids would
     * hide comments or repeated comments would slip through.
     */
    public void refreshData() {
        shownCommentIds.clear();
        replies.clear();
        replies.addAll(collectTopReplies(thread));
        comments.clear();
        comments.addAll(filterNewComments(thread == null ? null : thread.comments));
        updateTaggingData();
        notifyDataSetChanged();
    }

    /**
     * Makes sure every fan from index startRank to endRank in the post's list has a last comment.
     * If the end still falls inside the rows shown, those rows are re-sorted in place with
     * FeedUtils.sortByScore; otherwise the shown rows are rebuilt from the first page. Either way
     * the whole list is redrawn.
     */
    private void refreshReplyRange(int startRank, int endRank) {
        List<SuperStarBean> replyList = thread.getSuperStarList();
        int lastRank = replyList.size() - 1;
        // Clamping keeps the loop inside the list when the rank passed in is past its end.
        if (endRank > lastRank) endRank = lastRank;
        for (int i = startRank; i <= endRank; i++) {
            SuperStarBean reply = replyList.get(i);
            if (reply.lastComment == null)
                reply.lastComment = createStarComment(reply.postId, reply.userId,
                        reply.getUserName(), reply.getUserIcon(),
                        reply.isSuperFan);
        }
        if (endRank > 0 && endRank < replies.size()) {
            FeedUtils.sortByScore(replies, true, false);
            notifyDataSetChanged();
        } else {
            replies.clear();
            replies.addAll(collectTopReplies(thread));
            notifyDataSetChanged();
        }
    }

    /**
     * Header plus comments plus the optional bar plus fan rows; 2 comments, a bar and 3 fans give
     * 7 positions.
     */
    @Override
    public int getItemCount() {
        return (1 + (comments == null ? 0 : comments.size()) +
                (replies == null ? 0 : replies.size()) +
                (showSuperBar ? 1 : 0));
    }

    /**
     * Ids equal positions, so an id follows the slot rather than the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Types are 0 header, 1 comment, 2 bar and 3 fan row. With 2 comments and a bar, positions 1
     * and 2 are type 1, position 3 is type 2 and positions from 4 on are type 3.
     */
    @Override
    public int getItemViewType(int index) {
        if (index == 0) return 0;
        int commentSize = (comments == null ? 0 : comments.size());
        if (showSuperBar && index == (1 + commentSize)) return 2;
        if (index > (commentSize + (showSuperBar ? 1 : 0))) return 3;
        return 1;
    }

    /**
     * Inverts the layout used by getItemViewType. With 2 comments and a bar, position 3 reaches -1
     * after the subtractions and returns null, and position 4 returns replies.get(0); out-of-range
     * positions also give null.
     */
    public Object getItem(int index) {
        if (index < 0) return null;
        if (index == 0) return thread;
        index -= 1;
        int commentSize = comments.size();
        if (index < commentSize) return comments.get(index);
        index -= commentSize;
        if (showSuperBar) index -= 1;
        if (index >= 0 && index < replies.size()) return replies.get(index);
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Types 1 and 3 share one holder class, which is given this adapter so it can call back into
     * it; any other type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                View commentHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false);
                holder = new CommentViewHolder2(commentHeaderView);
                break;
            case 1:
            case 3:
                View notzzCommentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notzz_comment_item, parent, false);
                holder = new TutorialNotzzCommentViewHolder(this, notzzCommentView);
                break;
            case 2:
                View superBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_super_bar, null, false);
                holder = new FanCommentViewHolder(superBarView);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    /**
     * Binds by holder class rather than by view type. Comment and fan rows fill the shared holder
     * and then meet in the boost and reply logic below; the bar and header rows read the post
     * directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) SysApplication.getInstance().noOpReset();
        if (holder instanceof TutorialNotzzCommentViewHolder) {
            Object object = getItem(position);
            if (object == null) return;

            FeedComment feedComment;
            SuperStarBean starBean;
            TutorialNotzzCommentViewHolder commentViewHolder = (TutorialNotzzCommentViewHolder) holder;
            if (object instanceof SuperStarBean) {
                starBean = (SuperStarBean) object;
                feedComment = starBean.lastComment;
                if (feedComment == null) return;

                // Rank counts up from the bottom: with 7 rows, position 6 is rank 1 and position 4
                // is rank 3. It is stored on the bean so onBoostCompleted can compare ranks later.
                starBean.rank = getItemCount() - position;
                // A new EditText is made on each bind and handed to the bind calls as their input
                // view.
                EditText inputTextView = new EditText(activity);

                commentViewHolder.rankTextView.setText(String.format(commentViewHolder.context.getString(R.string.top_fan_rank),
                        Integer.valueOf(commentViewHolder.adapter.getItemCount() - commentViewHolder.getAdapterPosition())));
                commentViewHolder.rankTextView.setVisibility(View.VISIBLE);
                commentViewHolder.superstarCount.setText(String.valueOf(starBean.starCount));
                // Another user's star count is hidden when the config hides other fans' superstar numbers. The current
                // user always sees their own.
                commentViewHolder.superstarLayout.setVisibility(starBean.userId != SysApplication.userId
                        && ConfigManager.config.feed.hideOtherFansSuperstarNumber ? View.GONE : View.VISIBLE);

                // Replies are not bound when the author is in the holder's blockedUserIds, and a
                // missing author counts the same way.
                boolean adminOrArtist = false;
                FeedComment comment = starBean.lastComment;
                if (comment != null) {
                    FeedStarUser author = comment.getAuthor();
                    if (author != null) {
                        adminOrArtist = commentViewHolder.blockedUserIds.contains(author.getUserId());
                    } else {
                        adminOrArtist = true;
                    }
                    commentViewHolder.bindComment(comment.getCommentId(), author, false,
                            comment.getContext(), comment.getCreatedAt(), inputTextView);
                    commentViewHolder.bindReplies(adminOrArtist ? null : comment.getTopReplies(), inputTextView);
                }
            } else {
                if (!(object instanceof FeedComment)) return;

                feedComment = (FeedComment) object;
                FeedStarUser author = feedComment.getAuthor();
                // For an ordinary comment the matching fan bean is looked up by post and author
                // id, 0 when there is no author; it may be null, which later keeps boosting off.
                starBean = SysApplication.getInstance()
                        .getComment(0, feedComment.getPostId(), author != null ? author.getUserId() : 0);
                EditText inputTextView = new EditText(activity);
                // Ordinary comments never show a rank or a star count.
                commentViewHolder.rankTextView.setVisibility(View.GONE);
                commentViewHolder.superstarLayout.setVisibility(View.GONE);

                boolean admin = false;
                if (feedComment != null) {
                    author = feedComment.getAuthor();
                    if (author != null) {
                        admin = commentViewHolder.blockedUserIds.contains(author.getUserId());
                    } else {
                        admin = true;
                    }
                    commentViewHolder.bindComment(feedComment.getCommentId(), author, true,
                            feedComment.getContext(), feedComment.getCreatedAt(), inputTextView);
                    commentViewHolder.bindReplies(admin ? null : feedComment.getTopReplies(), inputTextView);
                }
            }

            View commentLayout = commentViewHolder.commentLayout;
            View optionLayout = commentViewHolder.superStarOptionLayout;
            ImageView ivBoostIndicator = commentViewHolder.iconImageView;
            // Both branches meet here; feedComment is set because the fan branch returned on a
            // null last comment and the other branch came from a FeedComment.
            FeedStarUser author = feedComment.getAuthor();
            String userName = (author == null ? "" : author.getDisplayName());
            long userId = (author == null ? 0 : author.getUserId());
            final boolean isArtist = author != null && author.getArtist();
            // starUserId is 0 when there is no fan bean or the author has no display name, and
            // boosting then stays off. Boosting also needs a non-artist author and a positive star
            // count.
            final long starUserId = starBean == null || TextUtils.isEmpty(userName) ? 0 : starBean.userId;
            boolean enableBoost = !isArtist && starUserId > 0 && starBean.starCount > 0;
            if (starUserId > 0) {
                long currentUserId = SysApplication.userId;
            }
            // A row that can be boosted shows its options only when it is the selected position;
            // otherwise its buttons are reset, since a recycled holder may still carry another
            // row's open panel.
            if (enableBoost) {
                starBean.userName = userName;
                if (position == selectedPosition) {
                    showBoostOptions(optionLayout, commentLayout, starBean, position);
                } else {
                    FanFeedBoostManager.getInstance().resetButtons(optionLayout, commentLayout);
                }
            }

            // Reopens the options when the selected row is rebound with its option layout hidden.
            if (selectedPosition == position && optionLayout.getVisibility() != View.VISIBLE) {
                showBoostOptions(optionLayout, commentLayout, starBean, position);
            }

            TextView replyTextView = commentViewHolder.replyButton;
            // The reply button appears only for real comments, with an id other than 0, whose
            // author is not a hidden fan. Otherwise the more-replies link and the comment layout
            // lose their click listeners, so a recycled holder keeps no listener from its previous
            // row.
            if (feedComment.getCommentId().longValue() != 0 && !superStarUserIds.contains(userId)) {
                replyTextView.setVisibility(View.VISIBLE);
            } else {
                replyTextView.setVisibility(View.GONE);
                commentViewHolder.replyMoreTextView.setVisibility(View.GONE);
                commentViewHolder.replyMoreTextView.setOnClickListener(null);
                commentLayout.setOnClickListener(null);
            }
        } else if (holder instanceof FanCommentViewHolder) {
            // The bar counts at most 20 fans and is told it has more to show while that count
            // exceeds the fan rows loaded, e.g. 8 fans with 3 rows shown.
            List<SuperStarBean> fanList = thread.getSuperStarList();
            int totalReplies = fanList.size();
            if (totalReplies > 20) totalReplies = 20;
            FanCommentViewHolder tagCommentViewHolder = (FanCommentViewHolder) holder;
            tagCommentViewHolder.setExpanded(totalReplies > replies.size());
            tagCommentViewHolder.setButtonVisible(showMoreReplies);
            tagCommentViewHolder.setCommentTime(activity.pendingText);
            tagCommentViewHolder.setStarUserTime(activity.pendingMessage);
        } else if (holder instanceof CommentViewHolder2) {
            CommentViewHolder2 vh = (CommentViewHolder2) holder;
            // The see-more link shows while CommentActivity has not reached the end and the post
            // reports more engagement than comments loaded, e.g. 12 against 5.
            boolean showSeeMore = !CommentActivity.reachedEnd && thread.getEngagementCount() > thread.comments.size();
            vh.setSeeMoreVisible(showSeeMore);
            vh.loadDefaultAvatar();
            vh.setTime(thread.getCreatedAt().getMillis());
            TextView tvMessage = vh.messageView;
            String message = "";
            if (thread.getContext() != null) message = thread.getContext().getMessage();

            Map<String, Object> macroArguments = null;
            if (thread.getContext() != null)
                macroArguments = thread.getContext().getMacroArguments();

            // A non-empty message has its macros expanded with the name string and its links made
            // clickable; an empty one falls back to FeedUtils.buildNameMessage.
            if (!TextUtils.isEmpty(message)) {
                EditText inputTextView = new EditText(activity);
                String nameN = activity.getString(R.string.notzz_name);
                tvMessage.setText(F2FComposer.getInstance().
                        renderMacros(nameN, message, macroArguments, inputTextView));
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvMessage.setText(FeedUtils.buildNameMessage(activity.getString(R.string.notzz_name), message));
            }

        }
    }

    /**
     * Opens the boost panel for one fan row. Any other row's panel is reset first, then the panel
     * is filled: the first button appears disabled at 0.3 alpha when stars are needed to reach
     * first place, the one button is always disabled, and only the max button, fixed at +1 star
     * for 10 credits, gets a click listener. The list scrolls to the position even when a layout
     * or the bean is null.
     */
    private void showBoostOptions(final View optionLayout, final View commentLayout,
                                  final SuperStarBean starBean,
                                  final int position) {
        if (selectedOptionLayout != optionLayout || selectedCommentLayout != commentLayout) {
            if (selectedOptionLayout != optionLayout || selectedCommentLayout != commentLayout) {
                FanFeedBoostManager.getInstance().resetButtons(selectedOptionLayout, selectedCommentLayout);
                selectedOptionLayout = optionLayout;
                selectedCommentLayout = commentLayout;
            }
        }
        long userId = starBean.userId;
        String userName = starBean.getUserName();

        FeedPostBean post = thread;
        // numOfMax is the number of stars this fan needs to reach first place, from the top fan
        // and this fan's count; maxStar is the user's boost credits.
        int numOfMax = FeedUtils.getStarsToFirst(FeedUtils.getTopSuperstar(post), userId, starBean.starCount),
                maxStar = FeedUtils.getBoostCredits();
        new StringBuilder("user - id: ").append(userId)
                .append(", name: ").append(userName)
                .append(", #1 star: ").append(numOfMax)
                .append(", maxStar: ").append(maxStar);

        final BoostManager boostManager = BoostManager.getInstance();
        if (optionLayout != null && commentLayout != null &&
                starBean != null) {
            // Stops any running boost counter before the panel is set up again.
            BoostManager.stopBoostCounter();
            final TutorialCommentActivity activity = this.activity;

            if (numOfMax > 0) {
                new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> object) {
                        switch (event) {
                            case onIAPSuccess:
                                break;
                            case onClick:
                                TutorialCommentAdapter.this.activity.showLoadingDialog(true);
                                break;
                            case onFail:
                                if (object != null) {
                                    if (object.containsKey("isNoCredit")) {
                                        notifyDataSetChanged();
                                    }
                                }
                            case onCancel:
                                TutorialCommentAdapter.this.activity.showLoadingDialog(false);
                                break;
                        }
                    }

                    @Override
                    public void onStateChanged(int i) {
                        onBoostCompleted(starBean);
                    }
                };
            }

            // Handles the max button. onFail falls through to onCancel so the loading dialog
            // always closes, and a failure flagged isNoCredit also redraws the list.
            // onStateChanged runs when the boost finishes: it turns off autoSelect, applies the
            // result, sets the header star text to 0 and shows the tutorial completion dialog.
            EventListener eventListener = new EventListener() {
                @Override
                public void onEvent(UiEvent event, HashMap<String, Object> object) {
                    switch (event) {
                        case onClick:
                            SysApplication.getInstance().tracker.trackEventWithProperties("TutorialBoostConfirmTap", object);
                            TutorialCommentAdapter.this.activity.showLoadingDialog(true);
                            break;
                        case onIAPSuccess:
                            break;
                        case onFail:
                            if (object != null) {
                                if (object.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                            }
                        case onCancel:
                            TutorialCommentAdapter.this.activity.showLoadingDialog(false);
                            break;
                    }
                }

                @Override
                public void onStateChanged(int i) {
                    autoSelect = false;
                    onBoostCompleted(starBean);

                    TutorialCommentAdapter.this.activity.tvHeaderStars.setText("0");

                    AlertDialog.Builder builder;
                    CancelableCallback actionOkCallback;
                    View dialogView;
                    String message;
                    String okString;

                    message = TutorialCommentAdapter.this.activity.getString(R.string.TutorialEndText);

                    okString = SysApplication.getInstance().getString(R.string.TutorialEndTextButton);
                    // Confirming opens MainActivity and finishes this activity, which ends the
                    // tutorial; cancelling does nothing here.
                    actionOkCallback = new CancelableCallback() {
                        @Override
                        public void onConfirmed() {
                            SysApplication.getInstance().tracker.trackEvent("TutorialEndTap");
                            TutorialCommentAdapter.this.activity.startActivity(new Intent(TutorialCommentAdapter.this.activity, MainActivity.class));
                            TutorialCommentAdapter.this.activity.finish();
                        }

                        @Override
                        public void onCancelled() {
                        }
                    };
                    builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    dialogView = inflater.inflate(R.layout.tutorial_complete_dialog, null);
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(true);

                    TextView headerTextView = (TextView) dialogView.findViewById(R.id.tvTitle);
                    TextView messageTextView = (TextView) dialogView.findViewById(R.id.tvMessage);
                    TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
                    String title = "";
                    if (TextUtils.isEmpty(title)) {
                        headerTextView.setVisibility(View.GONE);
                    } else {
                        headerTextView.setVisibility(View.VISIBLE);
                        headerTextView.setText(title);
                    }

                    if (TextUtils.isEmpty(message)) {
                        message = "";
                    }
                    messageTextView.setText(message);

                    if (TextUtils.isEmpty(okString)) {
                        okString = "";
                    }
                    tvOk.setText(okString);
                    DebugUtils.expandTouchArea(tvOk, 50, 20, 20, 20, activity);
                    tvOk.setOnClickListener(new DismissCallbackClickListener(alertDialog, actionOkCallback));
                    // setCancelable(false) runs after setCanceledOnTouchOutside(true), so neither
                    // back nor an outside touch cancels the dialog and tvOk is the way out.
                    alertDialog.setOnCancelListener(new CancelCallbackListener(actionOkCallback));
                    alertDialog.setCancelable(false);
                    DialogUtil.showDialog(alertDialog);
                }
            };

            EventListener firstButtonEventlistener = new EventListener() {
                @Override
                public void onEvent(UiEvent event, HashMap<String, Object> object) {
                    switch (event) {
                        case onClick:
                        case onCallApiStart:
                            TutorialCommentAdapter.this.activity.showLoadingDialog(true);
                            break;
                        case onIAPSuccess:
                            break;
                        case onFail:
                            if (object != null) {
                                if (object.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                            }
                        case onCancel:
                            TutorialCommentAdapter.this.activity.showLoadingDialog(false);
                            break;
                        case onReleaseLongPress:
                            break;
                    }
                }

                @Override
                public void onStateChanged(int i) {
                    onBoostCompleted(starBean);
                }
            };

            // Minimum heights are given in dp and converted to pixels for the device, so the panel
            // keeps at least this size.
            optionLayout.findViewById(R.id.buttonsLayout).setMinimumHeight(SysApplication.getInstance().dpToPx(150));
            optionLayout.findViewById(R.id.vBoostOptionLayout).setMinimumHeight(SysApplication.getInstance().dpToPx(265));
            ((TextView) optionLayout.findViewById(R.id.tvBoostOptionMessage)).setText(R.string.TutorialBoostText);
            View firstButton = optionLayout.findViewById(R.id.vFirstButton);
            optionLayout.findViewById(R.id.tvBoostTitle).setVisibility(View.VISIBLE);
            optionLayout.findViewById(R.id.tvBoostSubTitle).setVisibility(View.VISIBLE);
            // With numOfMax at 0 or below there is nothing to reach, so the first button is
            // hidden. Otherwise it shows ten credits per star: 4 stars show 40, and the buy-credit
            // label appears when those 4 stars exceed maxStar.
            if (numOfMax <= 0) {
                firstButton.setVisibility(View.GONE);
            } else {
                ((TextView) firstButton.findViewById(R.id.tvFirstButtonSuperstar))
                        .setText(FeedUtils.formatStarCount(numOfMax, true));
                ((TextView) firstButton.findViewById(R.id.tvFirstButtonCredit)).setText(String.valueOf(numOfMax * 10));
                firstButton.findViewById(R.id.tvFirstButtonBuyCredit).setVisibility(numOfMax > maxStar ? View.VISIBLE : View.GONE);
                firstButton.setVisibility(View.VISIBLE);
                // the first button is shown but disabled during the tutorial
                firstButton.setEnabled(false);
                firstButton.findViewById(R.id.ivFirstButtonSuperstar).setAlpha(0.3F);
                firstButton.findViewById(R.id.tvFirstButtonSuperstar).setAlpha(0.3F);
                firstButton.findViewById(R.id.tvFirstButtonMessage).setAlpha(0.3F);
                firstButton.findViewById(R.id.ivFirstButtonCredit).setAlpha(0.3F);
                firstButton.findViewById(R.id.tvFirstButtonCredit).setAlpha(0.3F);
                firstButton.findViewById(R.id.tvFirstButtonBuyCredit).setAlpha(0.3F);
            }

            View eventMaxButton = optionLayout.findViewById(R.id.vMaxButton);
            ((TextView) eventMaxButton.findViewById(R.id.tvMaxButtonSuperstar)).setText("+1");
            ((TextView) eventMaxButton.findViewById(R.id.tvMaxButtonCredit)).setText("10");
            eventMaxButton.setVisibility(View.VISIBLE);
            // This listener reports to eventListener, which is what leads to the completion dialog
            // once the boost finishes.
            TutorialBoostClickListener eventMaxButtonOnClickListener = new TutorialBoostClickListener(boostManager, eventMaxButton, activity, eventListener, starBean);
            eventMaxButton.setOnClickListener(eventMaxButtonOnClickListener);

            View oneButton = optionLayout.findViewById(R.id.vOneButton);
            // The buy-credit label on the one button shows only when the user has no boost
            // credits.
            oneButton.findViewById(R.id.tvOneButtonBuyCredit).setVisibility(maxStar <= 0 ? View.VISIBLE : View.GONE);
            oneButton.findViewById(R.id.ivOneButtonSuperstar).setAlpha(0.3F);
            oneButton.findViewById(R.id.ivOneButtonFlexible).setAlpha(0.3F);
            oneButton.findViewById(R.id.tvOneButtonMessage).setAlpha(0.3F);
            oneButton.findViewById(R.id.ivOneButtonCredit).setAlpha(0.3F);
            oneButton.findViewById(R.id.tvOneButtonCredit).setAlpha(0.3F);
            oneButton.findViewById(R.id.tvOneButtonBuyCredit).setAlpha(0.3F);
            oneButton.setEnabled(false);

            // Highlights the comment and reveals the panel; the max button pulses only while
            // autoSelect is still true.
            commentLayout.setBackgroundResource(R.color.color_super_star_bar_background);
            optionLayout.setVisibility(View.VISIBLE);
            if (autoSelect) boostManager.scaleUp(eventMaxButton);
        }
        activity.scrollToCommentIndex(position);
    }

    /**
     * Takes up to three more fans from the post's list, capped at 20 in all, and adds them at the
     * front of replies, just below the bar. For 10 fans with 3 shown it takes indexes 3 to 5,
     * inserts 3 rows right after the bar, shifts a selected fan row down by 3 and returns true
     * because 6 is below 10. A null post or fan list returns false.
     */
    @Override
    public boolean isOptionShown() {
        if (thread != null && thread.getSuperStarList() != null) {
            List<SuperStarBean> fromList = thread.getSuperStarList();
            int maxSize = fromList.size();
            if (maxSize > 20) maxSize = 20;
            int size = replies.size();
            if (maxSize > size) {
                int endIndex = size + 3;
                List<SuperStarBean> subList = fromList.subList(size, endIndex <= maxSize ? endIndex : maxSize);
                // Comment ids are recorded only when no fan rows were shown before, since a size
                // of 0 gives an originRank of 1.
                List<SuperStarBean> newItems = prepareReplies(size + 1, subList);
                int newCount = newItems.size();
                int footerIndex = 1 + comments.size();
                // A selection in the fan area moves down by the rows inserted above it; the bar
                // and the rows before it stay where they are.
                if (selectedPosition > footerIndex) {
                    selectedPosition += newCount;
                }
                replies.addAll(0, newItems);
                notifyItemRangeInserted(footerIndex + 1, newCount);
                size += newCount;
            }
            return size < maxSize;
        }
        return false;
    }

    /**
     * Trims the fan rows back to three, removing from the front of replies, which are the rows
     * just below the bar. With 2 comments and 6 rows, positions 4 to 6 go: a selection at 8
     * becomes 5, one from 4 to 6 becomes -1, and one at 3 or lower is left alone.
     */
    @Override
    public void hideOptions() {
        int headIndex = 1 + comments.size(), removed = 0;
        while (replies.size() > 3) {
            replies.remove(0);
            removed++;
        }
        if (selectedPosition > (headIndex + removed)) {
            selectedPosition -= removed;
        } else if (selectedPosition > headIndex) {
            selectedPosition = -1;
        }
        if (removed > 0) notifyItemRangeRemoved(1 + headIndex, removed);
    }

    /**
     * Finds where a new comment sits. If it is the last ordinary comment, its position equals the
     * comment count, since comments start at position 1. Otherwise the first fan row of the
     * current user is returned whatever the id, e.g. 2 comments, a bar and row index 1 give
     * position 5; -1 when neither matches.
     */
    public int positionOfComment(long newCommentId) {
        int position = -1, size = comments.size();
        if (size > 0 && newCommentId == comments.get(size - 1).getCommentId()) {
            position = size;
        } else {
            boolean found = false;
            size = replies.size();
            for (int i = 0; i < size; i++) {
                SuperStarBean reply = replies.get(i);
                if (reply.userId == SysApplication.userId) {
                    position = (comments.size() + (showSuperBar ? 1 : 0) + i + 1);
                    found = true;
                }
                if (found) break;
            }
        }
        return position;
    }

    /**
     * Applies a finished boost: sets the fan's count to 2 and compares the rank stored at bind
     * time with the fan's 1-based place in the post's list. If the fan moved up or was never
     * ranked, a selection past the comments shifts by originalRank minus newRank, e.g. rank 3 to
     * rank 1 moves it down 2 rows since rank 1 is the bottom row, and refreshReplyRange redraws;
     * otherwise the list is redrawn as is.
     */
    private void onBoostCompleted(SuperStarBean starBean) {
        starBean.starCount = 2;
        int originalRank = starBean.rank,
                newRank = thread.getSuperStarList().indexOf(starBean) + 1;
        new StringBuilder("originalRank: ").append(originalRank)
                .append(", newRank: ").append(newRank);
        if (originalRank == 0 || newRank < originalRank) {
            if (selectedPosition > comments.size()) {
                selectedPosition += originalRank - newRank;
            }
            refreshReplyRange(newRank, originalRank);
        } else notifyDataSetChanged();
        // The activity's boost count is updated only for the current user's own row, after which
        // the list scrolls to the selection, the loading dialog closes and a toast confirms.
        if (starBean.userId == SysApplication.userId) {
            activity.updateBoostCount(starBean.starCount);
        }
        activity.scrollToCommentIndex(selectedPosition);
        activity.showLoadingDialog(false);
        ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }
}
