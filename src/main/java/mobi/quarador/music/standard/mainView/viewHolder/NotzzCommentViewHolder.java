/*
 * Shows one feed comment as a RecyclerView row: the author's avatar and name, the message or a
 * sticker image, how long ago it was posted, an artist reply preview and a link to more replies.
 * The constructor binds views through ButterKnife, builds two image-loading option sets and reads
 * the set of hidden fan ids from the application. The owning adapter calls bindComment,
 * bindReplies and bindReplyMore for each row. A long press reads this row's item back from the
 * adapter. It then toggles a delete/block menu for the commenter or an artist account, or opens a
 * block/report or unblock dialog for other non-artist authors.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;


import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.mainView.adapter.CommentReplyAdapter;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.extendobject.LinkMovementHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

import org.joda.time.DateTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class NotzzCommentViewHolder extends RecyclerView.ViewHolder {
    private final String logTag = "NotzzCommentViewHolder";
    @BindView(R.id.comment_articon)
    ImageView articonImageView;
    @BindView(R.id.comment_block_layout)
    public LinearLayout blockLayout;
    /**
     * Taken from the application in the constructor; bindComment masks the messages of these
     * users, and onLongClick uses it to choose the unblock dialog over the block/report dialog.
     */
    public Set<Long> blockedUserIds;
    @BindView(R.id.comment_layout)
    public View commentLayout;
    public Context context;
    @BindView(R.id.debug_id)
    TextView debugId;
    @BindView(R.id.comment_delete_layout)
    public LinearLayout deleteLayout;
    /**
     * The owning adapter; onLongClick branches on whether it is a CommentAdapter or a
     * CommentReplyAdapter and returns false for any other adapter type.
     */
    public RecyclerView.Adapter adapter;
    @BindView(R.id.comment_icon)
    public ImageView iconImageView;
    @BindView(R.id.comment_message)
    TextView messageTextView;
    @BindView(R.id.superstar_rank)
    public TextView rankTextView;
    @BindView(R.id.comment_reply_articon)
    ImageView replyArticonImageView;
    @BindView(R.id.comment_reply)
    public TextView replyButton;
    @BindView(R.id.comment_reply_layout)
    public View replyLayout;
    @BindView(R.id.comment_reply_message)
    TextView replyMessageTextView;
    @BindView(R.id.comment_reply_more)
    public TextView replyMoreTextView;

    @BindView(R.id.vBoostOptionLayout)
    public LinearLayout superStarOptionLayout;
    @BindView(R.id.superstar_count)
    public TextView superstarCount;
    @BindView(R.id.superstar_layout)
    public View superstarLayout;
    @BindView(R.id.comment_time)
    TextView timeTextView;
    @BindView(R.id.sub_icon)
    View subIconView;

    private View itemView;
    /**
     * Used for sticker images: disk cache only, the view is reset before loading, images are
     * subsampled, and RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions articonOptions;
    /**
     * Used for avatars and the reply icon: the image is cropped to a circle, and default_avatar is
     * shown if loading fails.
     */
    private DisplayImageOptions avatarOptions;

    public NotzzCommentViewHolder(RecyclerView.Adapter adp, View view) {
        super(view);
        blockedUserIds = SysApplication.getInstance().getHideFanIds();
        // Must run before any bound field is touched, because the listener and visibility calls
        // below go through those fields.
        ButterKnife.bind(this, view);
        if (articonOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            articonOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new CircleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        context = view.getContext();
        adapter = adp;
        itemView = view;

        // A tap on the comment body is handled by CommentDismissClickListener, which is given this
        // holder.
        commentLayout.setOnClickListener(new CommentDismissClickListener(this));

        String replyTrimmed = this.context.getString(R.string.reply);
        // Puts a full-width dot in front of the localized reply label, so the button reads as a
        // separator followed by the label.
        String replyPadded = "．" + replyTrimmed;
        replyButton.setText(replyPadded);

        // The boost option row starts hidden, and bindComment hides it again on each bind.
        superStarOptionLayout.setVisibility(View.GONE);

        TextView superStarOptionTextView = (TextView) view.findViewById(R.id.tvBoostOptionMessage);
        String artistName = context.getString(R.string.artistName);
        // If the artistName resource equals one fixed name, the message addressed to everyone is
        // used; otherwise boost_message is formatted with the artist name.
        String optionText = "Bob Marley".equals(artistName) ? this.context.getString(R.string.boost_message_everyone) :
                String.format(context.getString(R.string.boost_message),
                        artistName);
        superStarOptionTextView.setText(optionText);

        // Loads a fixed drawable, referenced by its numeric resource id, into the reply icon with
        // the circular avatar options.
        ImageLoader.getInstance().displayImage("drawable://2131231055", (ImageView) view.findViewById(R.id.comment_reply_icon), avatarOptions);
    }

    /**
     * The delete row is GONE and takes no space, while the block row is INVISIBLE and keeps its
     * space in the layout.
     */
    public final void hideMenu() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * toBlock also shows the block option; onLongClick passes true only when an artist account
     * opens the menu on someone else's post.
     */
    private void showMenu(boolean toBlock) {
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(toBlock ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * forReply picks the reply image view or the main one. With isArticon false the view is hidden
     * and its listener cleared, so a recycled row does not keep an old sticker or click target.
     */
    private void bindArticon(boolean isArticon, String path, boolean forReply, View.OnClickListener clicklistener) {
        if (isArticon) {
            if (forReply) {
                ImageLoader.getInstance().displayImage(StickerManager.resolveArticonPath(path), replyArticonImageView, articonOptions);
                replyArticonImageView.setVisibility(View.VISIBLE);
                replyArticonImageView.setOnClickListener(clicklistener);
            } else {
                ImageLoader.getInstance().displayImage(StickerManager.resolveArticonPath(path), articonImageView, articonOptions);
                articonImageView.setVisibility(View.VISIBLE);
                articonImageView.setOnClickListener(clicklistener);
            }
        } else {
            if (forReply) {
                replyArticonImageView.setVisibility(View.GONE);
                replyArticonImageView.setOnClickListener(null);
            } else {
                articonImageView.setVisibility(View.GONE);
                articonImageView.setOnClickListener(null);
            }
        }
    }

    /**
     * Resets the menu and the boost row first because the holder is recycled. Example: postId 42
     * in debug mode shows "．42" in debugId, while postId 0 or non-debug mode hides it. A null
     * createdAt gives an empty time.
     */
    public final void bindComment(long postId, FeedStarUser author, boolean isArtist, FeedMessageContext ctx, DateTime createdAt, EditText textEditView, View.OnClickListener clicklistener) {
        String debugText;
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
        superStarOptionLayout.setVisibility(View.GONE);

        if (postId > 0 && SysApplication.getInstance().isDebugMode()) {
            debugText = "．" + postId;
            debugId.setText(String.valueOf(debugText));
            debugId.setVisibility(View.VISIBLE);
        } else {
            debugId.setVisibility(View.GONE);
        }

        timeTextView.setText(createdAt == null ? "" : TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), createdAt.getMillis()));
        if (author == null) {
            return;
        }
        boolean showStarIcon = author.getArtist();
        long userId = author.getUserId();
        String aDn = author.getDisplayName();
        // The star-style avatar URL is asked for only when the author's artist flag and the
        // caller's isArtist are both true.
        ImageLoader.getInstance().displayImage(FeedUtils.getAvatarUrl(showStarIcon && isArtist, userId, author.getPortraitUrl()), iconImageView, avatarOptions);

        // Show the badge icon for super fans.
        subIconView.setVisibility(FeedUtils.shouldShowSubIcon(author.getSuperFan(), userId) ? View.VISIBLE : View.GONE);

        // For a blocked author the name is shown with a fixed marker string in place of the
        // message, the sticker is hidden, and ctx is not read.
        if (blockedUserIds.contains(userId)) {
            messageTextView.setText(FeedUtils.buildNameMessage(aDn, "\ud83d\udeab"));
            bindArticon(false, null, false, null);
            return;
        }
        if (ctx == null) {
            return;
        }
        Map<String, Object> macroArguments = ctx.getMacroArguments();
        String mas = FeedUtils.getArticonPath(macroArguments);
        // If the articon path from the macro arguments is an image URL, the text is just the name
        // and the sticker image is shown. Otherwise the message macros are rendered into the text.
        if (StickerManager.isImageUrl(mas)) {
            String name = FeedUtils.getDisplayName(showStarIcon && isArtist, userId, aDn);
            messageTextView.setText(FeedUtils.buildNameMessage(name, ""));
            bindArticon(true, mas, false, clicklistener);
        } else {
            String name = FeedUtils.getDisplayName(showStarIcon && isArtist, userId, aDn);
            messageTextView.setText(F2FComposer.getInstance().renderMacros(name, ctx.getMessage(), macroArguments, textEditView, clicklistener));
            // Needed so the clickable spans produced by renderMacros respond to taps.
            messageTextView.setMovementMethod(LinkMovementHelper.getInstance());
            bindArticon(false, null, false, null);
        }
    }

    /**
     * Walks the replies in order and previews only the first one whose author is an artist,
     * labelled with the notzz_name string rather than the author's name. A null list, an empty
     * list or no artist reply hides the reply layout.
     */
    public final void bindReplies(List<FeedReply> replies, EditText markerEditView, View.OnClickListener clickListener) {
        List<FeedReply> replayList = replies;
        boolean hasReply = false;
        for (int i = 0; replayList != null && i < replayList.size(); i++) {
            FeedReply reply = replayList.get(i);
            FeedMessageContext ctx = reply.getContext();
            if (reply.getAuthor().getArtist()) {
                Map<String, Object> macroArguments = ctx.getMacroArguments();
                String mas = FeedUtils.getArticonPath(macroArguments);
                if (StickerManager.isImageUrl(mas)) {
                    replyMessageTextView.setText(FeedUtils.buildNameMessage(context.getString(
                            R.string.notzz_name), ""));
                    bindArticon(true, mas, true, clickListener);
                } else {
                    String name = context.getString(R.string.notzz_name);
                    replyMessageTextView.setText(F2FComposer.getInstance().renderMacros(name, ctx.getMessage(), macroArguments, markerEditView, clickListener));
                    replyMessageTextView.setMovementMethod(LinkMovementHelper.getInstance());
                    bindArticon(false, null, true, null);
                }
                hasReply = true;
                break;
            }
        }
        replyLayout.setVisibility(hasReply ? View.VISIBLE : View.GONE);
    }

    public final void bindReplyMore(int totalReplies, View.OnClickListener onClickListener) {
        if (totalReplies > 0) {
            // Example: totalReplies 3 fills the comment_reply_more format with 3 and makes the
            // link clickable. Zero or a negative count hides it and removes the listener.
            replyMoreTextView.setText(String.format(itemView.getResources().getString(R.string.comment_reply_more), totalReplies));
            replyMoreTextView.setVisibility(View.VISIBLE);
            replyMoreTextView.setOnClickListener(onClickListener);
        } else {
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
        }
    }

    /**
     * Returning true consumes the long press. A negative adapter position means the holder is not
     * bound to a current item, so nothing happens.
     */
    @OnLongClick
    public boolean onLongClick() {
        int position = getAdapterPosition();
        if (position < 0) {
            return false;
        }
        if (adapter instanceof CommentAdapter) {
            CommentAdapter commentAdapter = (CommentAdapter) adapter;
            Object obj = commentAdapter.getItem(position);
            long commentId;
            long userId;
            long postId;
            boolean authorIsArtist;
            // For a super-star entry the comment id comes from its lastComment, and the author is
            // treated as a non-artist.
            if (obj instanceof SuperStarBean) {
                SuperStarBean superStar = (SuperStarBean) obj;
                userId = superStar.userId;
                commentId = superStar.lastComment.getCommentId();
                postId = superStar.postId;
                authorIsArtist = false;
            } else if (obj instanceof FeedComment) {
                FeedComment comment = (FeedComment) obj;
                commentId = comment.getCommentId();
                postId = comment.getPostId();
                userId = 0;
                authorIsArtist = false;
                FeedStarUser user = comment.getAuthor();
                if (user != null) {
                    userId = user.getUserId();
                    authorIsArtist = user.getArtist();
                }
            } else {
                return false;
            }
            // Only items with a positive comment id get a menu or dialog; otherwise the press is
            // not consumed.
            if (commentId > 0) {
                boolean isArtist = SysApplication.getInstance().isArtistAccount();
                boolean ownComment = SysApplication.userId == userId;
                // Example: an artist account long-presses a fan's comment, so ownComment is false
                // and isArtist is true, and the menu opens with both delete and block. On its own
                // comment only delete is shown. A second press while delete is visible closes the
                // menu.
                if (ownComment || isArtist) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideMenu();
                    } else {
                        // Closes the menu of the previously active holder, so at most one comment
                        // row in this adapter shows its menu at a time.
                        if (commentAdapter.activeHolder != null) {
                            commentAdapter.activeHolder.hideMenu();
                        }
                        showMenu(isArtist && !ownComment);
                        commentAdapter.activeHolder = this;
                    }
                } else if (!authorIsArtist) {
                    if (blockedUserIds.contains(userId)) {
                        confirmUnblock(postId, commentId, userId, "CommentThreadSheetTap");
                    } else {
                        showMoreDialog(postId, commentId, userId, "CommentThreadSheetTap");
                    }
                }
                return true;
            }
            return false;
        } else if (!(adapter instanceof CommentReplyAdapter)) {
            return false;
        } else {
            CommentReplyAdapter commentReplyAdapter = (CommentReplyAdapter) adapter;
            Object obj = commentReplyAdapter.getItem(position);
            if (obj instanceof FeedReply) {
                FeedReply reply = (FeedReply) obj;
                long userId = 0;
                boolean authorIsArtist = false;
                long postId;
                FeedStarUser user = reply.getAuthor();
                if (user != null) {
                    userId = user.getUserId();
                    authorIsArtist = user.getArtist();
                }
                boolean isArtist = SysApplication.getInstance().isArtistAccount();
                boolean ownComment = SysApplication.userId == userId;
                if (ownComment || isArtist) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideMenu();
                    } else {
                        // In the reply adapter no previous holder is hidden here: refreshHeader is
                        // called, and this holder is recorded as commentViewHolder.
                        commentReplyAdapter.refreshHeader();
                        showMenu(isArtist && !ownComment);
                        commentReplyAdapter.commentViewHolder = this;
                    }
                } else if (!authorIsArtist) {
                    // The post and comment ids are read only on this branch, where a dialog needs
                    // them.
                    postId = reply.getPostId();
                    long commentId = reply.getCommentId();
                    if (blockedUserIds.contains(userId)) {
                        confirmUnblock(postId, commentId, userId, "ReplySheetTap");
                    } else {
                        showMoreDialog(postId, commentId, userId, "ReplySheetTap");
                    }
                }
                // Any FeedReply item consumes the press; any other item type falls through to
                // return false.
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the two lists index-aligned: the label at index i in optionList belongs to the
     * resource id at index i in list. This lets the dialog listener map a tapped row back to its
     * option.
     */
    private void addOption(List<Integer> list, List<String> optionList, int optionID) {
        optionList.add(context.getString(optionID));
        list.add(optionID);
    }

    /**
     * Offers block and then report, in that order. The refer tag is passed unchanged to the
     * listener, so it can tell whether the tap came from the comment thread or the reply sheet.
     */
    private void showMoreDialog(long postId, long commentId, long userId, String refer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        List<Integer> list = new ArrayList<>();
        List<String> optionList = new ArrayList<>();
        addOption(list, optionList, R.string.UserBlockText);
        addOption(list, optionList, R.string.Comment_Report_Text);
        builder.setTitle(R.string.MoreOption).setItems(optionList.toArray(new CharSequence[optionList.size()]), new CommentOptionsDialogListener(this, optionList, postId, commentId, userId, list, refer));
        AlertDialog moreDialog = builder.create();
        // Tapping outside the dialog dismisses it without choosing an option.
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.show();
    }

    private void confirmUnblock(long postId, long commentId, long userId, String reportKey) {
        // Shows a dialog with no title, the unblock prompt and the cancel/unblock buttons.
        // CommentUnblockCallback receives the ids and the reportKey.
        DialogUtil.showTwoButtonDialog(context, null, context.getString(R.string.UserUnBlockDBText), context.getString(R.string.cancel), context.getString(R.string.UserUnBlockText), new CommentUnblockCallback(this, postId, commentId, userId, reportKey));
    }
}
