/*
 * Drives a RecyclerView that shows one comment as a header row followed by its replies, with the
 * header present only when that comment is non-null. getItemViewType and getItem map each adapter
 * position to the header or to a reply, and onBindViewHolder fills the rows and installs a
 * portrait-tap listener chosen from the reply author's artist flag, superstar count and whether it
 * is the current user. The superstar path runs through openSuperStarOption, which gets the post's
 * top star holder from FeedUtils or from the membership API and then hands off to showBoostButtons
 * to bind the boost buttons through BoostManager. selectedPosition and the
 * openOptionView/openOptionAnchor pair are the shared state that decides which row's option panel
 * is open across rebinds. Boost results refresh every row and set flags on the owning activity,
 * and deleteReply sets the activity's reply-changed flag before running a DeleteReplyTask.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.talmetec.events.EventParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.CommentViewHolder2;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * When comment is non-null it takes adapter position 0, so every reply sits one position later
 * than its index in replies; getItem applies that offset.
 */
public class CommentReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = "v";

    /**
     * These two values are returned by getItemViewType and matched in onCreateViewHolder, which
     * throws for any other value.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    /**
     * The option panel and row layout whose superstar options were last opened;
     * openSuperStarOption resets this pair through FanFeedBoostManager before it records a
     * different one.
     */
    private View openOptionAnchor;
    private View openOptionView;

    /**
     * Adapter position whose superstar options are reopened when that row is bound, or -1 for
     * none. It is compared with the raw adapter position, so it counts the header row.
     */
    public int selectedPosition = -1;
    /**
     * Set in onAttachedToRecyclerView; null until the adapter is attached.
     */
    public RecyclerView recyclerView;
    CommentReplyActivity activity;
    /**
     * Used only for the articon image in the header; the header avatar uses the holder's own
     * avatarOptions.
     */
    private DisplayImageOptions imageOptions;

    FeedComment comment;
    /**
     * Assigned from outside this class; refreshHeader acts only when it is non-null.
     */
    public NotzzCommentViewHolder commentViewHolder;
    /**
     * getItemCount treats a null list as empty.
     */
    public List<FeedReply> replies;

    public CommentReplyAdapter(CommentReplyActivity activity, FeedComment comment, List<FeedReply> replies) {
        // Images are cached on disk but not in memory, and the view is cleared before each load so
        // a recycled ImageView does not keep the previous image. IN_SAMPLE_INT decodes at an
        // integer downsampling factor, and RGB_565 uses two bytes per pixel instead of the four of
        // ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.considerExifParams(true);
        imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        this.activity = activity;
        this.comment = comment;
        this.replies = replies;
    }

    /**
     * Hides the menu of commentViewHolder if one has been assigned; otherwise does nothing.
     */
    public final void refreshHeader() {
        if (commentViewHolder != null) {
            commentViewHolder.hideMenu();
        }
    }

    @Override
    public int getItemCount() {
        // Example: with a comment and 3 replies there are 4 rows; with no comment there are 3;
        // with a comment and a null list there is 1.
        int count = replies != null ? replies.size() : 0;
        if (comment != null) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        new StringBuilder("getItemViewType(").append(position).append(")");

        // Without a comment there is no header, and every position, 0 included, is a reply row.
        if (position == 0 && comment != null) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Example with a comment: position 0 returns the comment and position 3 returns
     * replies.get(2). Without a comment, position 3 returns replies.get(3).
     */
    public final Object getItem(int position) {
        boolean isHeaderVisible = comment != null;
        if (position == 0 && isHeaderVisible) {
            return comment;
        }
        if (isHeaderVisible) {
            --position;
        }
        // A position past the end of the list, or a negative one after the offset, returns null
        // instead of throwing.
        if (position >= 0 && position < replies.size()) {
            return replies.get(position);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false);
            return new NotzzCommentViewHolder(this, itemView);
        }
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false);
            return new CommentViewHolder2(itemView);
        }
        // Reached only for a view type other than the two constants.
        throw new RuntimeException("there is no type that matches the type " + viewType
                + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding position 0 calls noOpReset on the application singleton, whether that row is the
        // header or a reply.
        if (position == 0) {
            SysApplication.getInstance().noOpReset();
        }
        if (holder instanceof NotzzCommentViewHolder) {
            NotzzCommentViewHolder itemHolder = (NotzzCommentViewHolder) holder;
            String tag = "onBindItemHolder(";
            new StringBuilder(tag).append(position).append(")");
            // getItem applies the header offset, so only a FeedReply is bound as a reply row.
            Object item = getItem(position);
            if (item instanceof FeedReply) {
                FeedReply reply = (FeedReply) item;
                CommentReplyActivity activity = this.activity;

                // Rank, superstar, reply button, more-replies and nested reply views are hidden on
                // every bind, because a recycled holder may still show them from an earlier row.
                itemHolder.rankTextView.setVisibility(View.GONE);
                itemHolder.superstarLayout.setVisibility(View.GONE);
                itemHolder.replyButton.setVisibility(View.GONE);
                itemHolder.replyMoreTextView.setVisibility(View.GONE);
                itemHolder.replyLayout.setVisibility(View.GONE);

                if (reply != null) {
                    // Fills the row's text from the reply's id, author, message context and
                    // creation time.
                    itemHolder.bindComment(reply.getReplyId(), reply.getAuthor(), true, reply.getContext(), reply.getCreatedAt(), activity.editText, null);
                }

                View commentLayout = itemHolder.commentLayout;
                LinearLayout superStarOptionLayout = itemHolder.superStarOptionLayout;
                ImageView iconImageView = itemHolder.iconImageView;
                final FeedStarUser user = reply.getAuthor();
                if (user != null) {
                    long postId = reply.getPostId();

                    long userId = user.getUserId();
                    // The application keeps one SuperStarBean per post and author under key 0; it
                    // is built from the author on first sight and stored, so later binds reuse the
                    // same object.
                    SuperStarBean item1 = SysApplication.getInstance().getComment(0, postId, userId);
                    if (item1 == null) {
                        item1 = FeedUtils.toSuperStarBean(user);
                        SysApplication.getInstance().putComment(0, postId, userId, item1);
                    }

                    // Keeps the larger star count on both sides. Example: author reports 5, cached
                    // bean has 3, so the bean becomes 5; author reports 2, bean has 4, so the
                    // author is set to 4.
                    int superstarCount = user.getSuperstarCount();
                    if (superstarCount > item1.starCount) {
                        item1.starCount = superstarCount;
                    } else {
                        superstarCount = item1.starCount;
                        user.setSuperstarCount(superstarCount);
                    }

                    // processed means a real user id with at least one superstar; isSelf means the
                    // author's id equals SysApplication.userId.
                    boolean processed = userId > 0L && superstarCount > 0;
                    boolean isSelf = userId > 0L && userId == SysApplication.userId;

                    // Branches are checked in order, so an artist always gets the artist listener,
                    // and a current user with stars takes the superstar branch instead of the
                    // owner branch.
                    if (user.getArtist()) {
                        iconImageView.setOnClickListener(new ArtistClickListener(reply));
                    } else if (processed) {
                        // The bean carries the author's current display name into the boost panel.
                        item1.userName = user.getDisplayName();
                        // The selected row reopens its panel; any other row resets its buttons,
                        // since its holder may have shown another row's panel.
                        if (position == selectedPosition) {
                            openSuperStarOption(superStarOptionLayout, commentLayout, item1, position);
                        } else {
                            FanFeedBoostManager.getInstance().resetButtons(superStarOptionLayout, commentLayout);
                        }
                        SuperStarBean superStarBean = item1;
                        iconImageView.setOnClickListener(new SuperStarReplyClickListener(this, reply, superStarOptionLayout, commentLayout, position, superStarBean));
                    } else if (isSelf) {
                        iconImageView.setOnClickListener(new OwnerReplyClickListener(this, reply, superStarOptionLayout, commentLayout, item1, position));
                    } else {
                        iconImageView.setOnClickListener(new ReplyOpenClickListener(reply));
                    }

                    // Row-tap, delete and block listeners are attached only when the reply has an
                    // author.
                    commentLayout.setOnClickListener(new CommentOpenClickListener(itemHolder));
                    itemHolder.deleteLayout.setOnClickListener(new ReplyDeleteClickListener(this, itemHolder, reply));
                    itemHolder.blockLayout.setOnClickListener(new ReplyBlockClickListener(this, itemHolder, reply));
                }
            }
        } else if (holder instanceof CommentViewHolder2) {
            CommentViewHolder2 headerHolder = (CommentViewHolder2) holder;

            // Example: a reply count of 12 with 10 replies loaded shows "see more" only while the
            // activity's static hasMoreReplies flag is true.
            boolean moreVisible = comment.getReplyCount() > replies.size() && CommentReplyActivity.hasMoreReplies;
            headerHolder.setSeeMoreVisible(moreVisible);

            headerHolder.setTime(comment.getCreatedAt().getMillis());
            final FeedStarUser user = comment.getAuthor();
            if (user != null) {
                boolean artist = user.getArtist();
                long userId = user.getUserId();
                // Name and avatar URL are derived through FeedUtils from the artist flag, user id
                // and raw fields rather than used as given.
                String avatarName = FeedUtils.getDisplayName(artist, userId, user.getDisplayName());
                String portraitUrl = FeedUtils.getAvatarUrl(artist, userId, user.getPortraitUrl());
                ImageLoader.getInstance().displayImage(portraitUrl, headerHolder.avatarView, headerHolder.avatarOptions);
                headerHolder.setSubIconVisible(FeedUtils.shouldShowSubIcon(user.getSuperFan(), userId));
                FeedMessageContext messageContext = comment.getContext();
                if (messageContext != null) {
                    Map<String, Object> macroArguments = messageContext.getMacroArguments();
                    TextView messageView = headerHolder.messageView;
                    ImageView articleIconView = headerHolder.articleIconView;
                    String articon = FeedUtils.getArticonPath(macroArguments);
                    // When the macro arguments hold an articon path that StickerManager treats as
                    // an image URL, the header shows only the name plus that image (0 is
                    // View.VISIBLE). Otherwise the image is hidden (8 is View.GONE) and the
                    // message is rendered with its macros.
                    if (StickerManager.isImageUrl(articon)) {
                        messageView.setText(FeedUtils.buildNameMessage(avatarName, ""));
                        ImageLoader.getInstance().displayImage(StickerManager.resolveArticonPath(articon), articleIconView, this.imageOptions);
                        articleIconView.setVisibility(0);
                    } else {
                        articleIconView.setVisibility(8);
                        messageView.setText(F2FComposer.getInstance().renderMacros(avatarName, messageContext.getMessage(), macroArguments, this.activity.editText, null));
                        // Lets clickable spans in the rendered message respond to taps.
                        messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
        }
    }

    /**
     * Logs a ReplyPortraitTap event tagged with the admin comment type, using the reply's post and
     * comment ids.
     */
    static final void trackAdminPortraitTap(FeedReply reply) {
        SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitTap",
                new EventParams().withPostCommentType(reply.getPostId().longValue(), reply.getCommentId().longValue(), com.talmetec.events.CommentType.admin));
    }

    /**
     * Same event as trackAdminPortraitTap, tagged with the unboosted comment type instead.
     */
    static final void trackUnboostedPortraitTap(FeedReply reply) {
        SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitTap",
                new EventParams().withPostCommentType(reply.getPostId().longValue(), reply.getCommentId().longValue(), com.talmetec.events.CommentType.unboosted));
    }

    static final void hideHolderMenu(NotzzCommentViewHolder holder) {
        holder.hideMenu();
    }

    /**
     * Asks BoostManager to boost boostUser by 1. Loading shows when the call starts. A failure
     * flagged isNoCredit refreshes every row and then falls through to onCancel, which hides the
     * loading indicator.
     */
    final void openBoostRequest(View view, View anchor, final SuperStarBean boostUser, final int position) {
        BoostManager.getInstance().callBoostApi(boostUser, 1, new EventListener() {
            @Override
            public final void onEvent(UiEvent event, HashMap<String, Object> data) {
                switch (event) {
                    case onCallApiStart: {
                        activity.showLoading(true);
                    } return;
                    case onFail: {
                        if (data != null && data.containsKey("isNoCredit")) {
                            notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        activity.showLoading(false);
                    } break;
                    default:
                        break;
                }
            }

            @Override
            public final void onStateChanged(int starCount) {
                activity.showStarCount(boostUser.starCount);
                activity.isBoostChanged = true;
                // selectedPosition is set before notifyDataSetChanged so the rebind of this row
                // reopens its panel instead of resetting it.
                selectedPosition = position;
                notifyDataSetChanged();

                openSuperStarOption(view, anchor, boostUser, position);
                activity.scrollRecyclerTo(position);

                // After the activity has been updated, records the successful boost in Amplitude
                // and sends the comment events.
                AmplitudeUtil.writeData("sso_Status", "Success");
                AmplitudeUtil.writeData("sso_Total_of_heart", "0");
                AmplitudeUtil.sendCommentEvents();

                activity.showLoading(false);
            }
        });
    }

    /**
     * Sets selectedPosition to -1 first, so rebinding the row that was selected resets its panel.
     */
    public final void clearSelectedPosition() {
        int currentPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(currentPosition);
    }

    /**
     * Tracks the new panel, then needs the post's top star holder. It comes from
     * FeedUtils.findTopEntry when that returns one; otherwise the first star user is fetched from
     * the API while loading shows. Every outcome ends in showBoostButtons, with a null holder when
     * none is found, and hides loading after an API call.
     */
    final void openSuperStarOption(final View view, final View anchor, final SuperStarBean boostUser, final int position) {
        String sb = "openSuperStarOption - boostUser: " + boostUser + ", position: " + position;

        // The previously tracked pair is reset when either view differs from the one being opened.
        if (openOptionView != view || openOptionAnchor != anchor) {
            FanFeedBoostManager.getInstance().resetButtons(openOptionView, openOptionAnchor);
            openOptionView = view;
            openOptionAnchor = anchor;
        }

        SuperStarBean holder = FeedUtils.findTopEntry(false, boostUser.postId);
        long postId = boostUser.postId;
        if (holder != null) {
            showBoostButtons(view, anchor, boostUser, holder, position);
        } else {
            activity.showLoading(true);
            MembershipApiManager.getInstance().getStarUsersByPostId(postId, 1, new ApiCallback2() {
                @Override
                public final void onSuccess(Object obj) {
                    SuperStarBean holderBean = null;
                    if (obj instanceof FeedGetStarUsersByPostIdResponse) {
                        List<FeedStarUser> users = ((FeedGetStarUsersByPostIdResponse) obj).getData();
                        // Only the first user in the response is used; a null or empty list leaves
                        // the holder null.
                        if (users != null && users.size() > 0) {
                            FeedStarUser holderUser = users.get(0);
                            holderBean = FeedUtils.toSuperStarBean(holderUser);
                        }
                    }
                    showBoostButtons(view, anchor, boostUser, holderBean, position);
                    activity.showLoading(false);
                }
                @Override
                public final void onError(Object error) {
                    showBoostButtons(view, anchor, boostUser, null, position);
                    activity.showLoading(false);
                }
            });
        }
    }

    /**
     * Computes increase with FeedUtils.getStarsToFirst from the holder and the user's id and star
     * count, and reads the boost credits. The first listener is passed only when increase is above
     * 0, the second only when credits are above 0, and the third always.
     */
    private void showBoostButtons(View anchor, View view, SuperStarBean boostUser, SuperStarBean holder, int position) {
        int increase = FeedUtils.getStarsToFirst(holder, boostUser.userId, boostUser.starCount);
        int myStatus = FeedUtils.getBoostCredits();

        // On isNoCredit failure it refreshes the rows and falls through to hide loading. A tap
        // logs ReplyPortraitBoostMenuItemTap and shows loading. Completion refreshes the rows,
        // flags the activity, shows a toast and hides loading.
        BoostManager.getInstance().bindBoostButtons(activity, boostUser, anchor, view, increase, increase <= 0 ? null : new EventListener() {
            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> data) {
                switch (event) {
                    case onFail: {
                        if (data != null && data.containsKey("isNoCredit")) {
                            notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        activity.showLoading(false);
                    }
                    break;
                    case onIAPSuccess: {
                        FeedUtils.trackIapSuccess("Reply");
                    }
                    return;
                    case onClick: {
                        if (data instanceof EventParams) {
                            // The event carries the header comment's id, not the reply's.
                            SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitBoostMenuItemTap", ((EventParams) data).setCommentId(comment.getCommentId().longValue()));
                        }
                        activity.showLoading(true);
                    }
                    return;
                    default:
                        break;
                }

            }

            @Override
            public void onStateChanged(int starCount) {
                notifyDataSetChanged();
                activity.isBoostChanged = true;
                ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                activity.showLoading(false);
            }
        }, myStatus, myStatus <= 0 ? null : new EventListener() {
            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> data) {
                switch (event) {
                    case onFail: {
                        if (data != null && data.containsKey("isNoCredit")) {
                            notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        activity.showLoading(false);
                    }
                    break;
                    case onIAPSuccess: {
                        FeedUtils.trackIapSuccess("Reply");
                    }
                    return;
                    case onClick: {
                        if (data instanceof EventParams) {
                            SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitBoostMenuItemTap", ((EventParams) data).setCommentId(comment.getCommentId().longValue()));
                        }
                        activity.showLoading(true);
                    }
                    return;
                    default:
                        break;
                }
            }

            @Override
            public void onStateChanged(int starCount) {
                notifyDataSetChanged();
                activity.isBoostChanged = true;
                ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                activity.showLoading(false);
            }
        }, new EventListener() {
            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> data) {
                switch (event) {
                    case onCallApiStart:
                        break;
                    case onFail: {
                        if (data != null && data.containsKey("isNoCredit")) {
                            notifyDataSetChanged();
                        }
                    }
                    // fall through
                    case onCancel: {
                        activity.showLoading(false);
                    }
                    return;
                    case onIAPSuccess: {
                        FeedUtils.trackIapSuccess("Reply");
                    }
                    return;
                    case onClick: {
                        if (data instanceof EventParams) {
                            SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitBoostMenuItemTap", ((EventParams) data).setCommentId(comment.getCommentId().longValue()));
                        }
                    }
                    break;
                    case onReleaseLongPress: {
                        if (data instanceof EventParams) {
                            SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitBoostMenuItemPress", ((EventParams) data).setCommentId(comment.getCommentId().longValue()));
                        }
                    }
                    return;
                    default:
                        return;
                }
                // Reached only after onCallApiStart or onClick.
                activity.showLoading(true);
            }

            @Override
            public void onStateChanged(int starCount) {
                ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
                activity.isBoostChanged = true;
                activity.showLoading(false);
            }
        });

        // Scrolls to the row whether the holder came from FeedUtils or from the API.
        activity.scrollRecyclerTo(position);
    }

    /**
     * Runs only when the post, comment and reply ids are all positive. isReplyChanged is set on
     * the activity before the task starts, whatever its outcome. DeleteReplyTask receives the
     * arguments as strings in the order post id, comment id, reply id, isOwner ("true" or "false")
     * and reason.
     */
    final void deleteReply(long postId, long commentId, long replyId, boolean isOwner, String reason) {
        if (postId > 0L && commentId > 0L && replyId > 0L) {
            activity.isReplyChanged = true;
            new DeleteReplyTask(this, new ReplyDeleteCallback() {
                @Override
                public final void onSuccess() {
                    String tag = TAG;
                }

                @Override
                public final void onFailure() {
                    String tag = TAG;
                }
            }).execute(String.valueOf(postId), String.valueOf(commentId), String.valueOf(replyId), String.valueOf(isOwner), reason);
        }
    }
}
