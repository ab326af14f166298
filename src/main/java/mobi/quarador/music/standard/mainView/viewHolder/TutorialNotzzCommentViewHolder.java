/*
 * Holds one comment row in a RecyclerView. It shows the author's avatar and relative time, then
 * either an articon image or a macro-rendered message, with the first artist reply beneath it. A
 * long press opens an inline delete/block menu or a block/report or unblock dialog. Rows are
 * filled with bindComment and then bindReplies, and both check authors against blockedUserIds,
 * read from the application's hidden-fan set when the holder is built. Long presses look up their
 * item through the adapter passed in, so it must be the adapter that holds this row. Unblocking
 * goes through BlockUserCallback, which refreshes that adapter and posts an event.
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
import mobi.quarador.music.standard.mainView.adapter.TutorialCommentAdapter;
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

public class TutorialNotzzCommentViewHolder extends RecyclerView.ViewHolder {

    private final String logTag = "NotzzCommentViewHolder";

    /**
     * ButterKnife.bind fills these fields in the constructor, so they are null before that call
     * and after unbind.
     */
    @BindView(R.id.comment_layout) public View commentLayout;
    @BindView(R.id.comment_icon) public ImageView iconImageView;
    @BindView(R.id.sub_icon) View subIconView;
    @BindView(R.id.comment_message) TextView messageTextView;
    @BindView(R.id.comment_articon) ImageView articonImageView;
    @BindView(R.id.comment_reply) public TextView replyButton;
    @BindView(R.id.comment_time) TextView timeTextView;
    @BindView(R.id.comment_reply_more) public TextView replyMoreTextView;
    @BindView(R.id.debug_id) TextView debugId;
    @BindView(R.id.comment_delete_layout) LinearLayout deleteLayout;
    @BindView(R.id.comment_block_layout) LinearLayout blockLayout;
    @BindView(R.id.superstar_rank) public TextView rankTextView;
    @BindView(R.id.superstar_layout) public View superstarLayout;
    @BindView(R.id.superstar_count) public TextView superstarCount;
    @BindView(R.id.vBoostOptionLayout) public LinearLayout superStarOptionLayout;
    @BindView(R.id.comment_reply_layout) View replyLayout;
    @BindView(R.id.comment_reply_message) TextView replyMessageTextView;
    @BindView(R.id.comment_reply_articon) ImageView replyArticonImageView;

    /**
     * Image loader settings built for each holder in the constructor: articonOptions for sticker
     * images and avatarOptions for circular avatars.
     */
    private DisplayImageOptions articonOptions;
    private DisplayImageOptions avatarOptions;
    /**
     * The owning adapter: onLongClick reads row items through it, and BlockUserCallback calls
     * notifyDataSetChanged on it.
     */
    public RecyclerView.Adapter adapter;
    public Context context;
    private View itemView;

    public TutorialNotzzCommentViewHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        // Read before anything else so bindComment can test each author against the hidden-fan
        // ids; the set is fetched once per holder, not on each bind.
        blockedUserIds = SysApplication.getInstance().getHideFanIds();
        // Fills every @BindView field and wires the long-press listeners; the views used below are
        // null until this runs.
        ButterKnife.bind(this, itemView);

        // The fields are still null here, so each holder builds its own option objects.
        if (articonOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // Uses the disk cache only and resets the view before loading, so a recycled row
            // doesn't keep showing the old image. Images are subsampled by powers of two, EXIF
            // rotation is honoured, and decoding uses RGB_565 at two bytes per pixel instead of
            // four.
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            articonOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // Avatars are drawn as circles and fall back to default_avatar when loading fails.
            builder.displayer(new CircleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        context = itemView.getContext();
        this.adapter = adapter;
        this.itemView = itemView;

        // A plain tap on the row goes to TutorialHideLayoutsListener, while the binding class
        // wires the long presses.
        commentLayout.setOnClickListener(new TutorialHideLayoutsListener(this));
        // The reply label gets the same separator prefix that the debug id uses.
        replyButton.setText("\uff0e" + context.getString(R.string.reply));
        superStarOptionLayout.setVisibility(View.GONE);

        // When the artistName resource equals "Example Artist", the boost message without a name
        // is used; otherwise the name fills the format slot of boost_message.
        String artistName = context.getString(R.string.artistName);
        // @formatter:off
        ((TextView)itemView.findViewById(R.id.tvBoostOptionMessage)).setText(
                "Example Artist".equals(artistName)
                        ? context.getString(R.string.boost_message_everyone)
                        : String.format(context.getString(R.string.boost_message), artistName));
        // @formatter:on
        ImageLoader.getInstance().displayImage("drawable://2131231055",
                (ImageView)itemView.findViewById(R.id.comment_reply_icon), avatarOptions);

    }

    /**
     * Closes the menu: the delete layout becomes GONE, while the block layout becomes INVISIBLE so
     * it keeps its space in the layout.
     */
    private void hideMenu() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The delete option always shows; block shows only when enableBlock is true and otherwise
     * stays INVISIBLE, keeping its space.
     */
    private void showMenu(boolean enableBlock) {
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(enableBlock ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Picks the main or reply articon view by isReply, then either loads the resolved image into
     * it or hides it; every branch removes any click listener on that view.
     */
    private void setArticon(boolean visible, String path, boolean isReply) {
        if (visible) {
            if (isReply) {
                ImageLoader.getInstance().displayImage(StickerManager.resolveArticonPath(path), replyArticonImageView, articonOptions);
                replyArticonImageView.setVisibility(View.VISIBLE);
                replyArticonImageView.setOnClickListener(null);
            } else {
                ImageLoader.getInstance().displayImage(StickerManager.resolveArticonPath(path), articonImageView, articonOptions);
                articonImageView.setVisibility(View.VISIBLE);
                articonImageView.setOnClickListener(null);
            }
        } else {
            if (isReply) {
                replyArticonImageView.setVisibility(View.GONE);
                replyArticonImageView.setOnClickListener(null);
            } else {
                articonImageView.setVisibility(View.GONE);
                articonImageView.setOnClickListener(null);
            }
        }
    }

    /**
     * Ids of hidden users. A comment by one of them shows only the author's name with a marker,
     * and a long press on it offers unblocking.
     */
    public Set<Long> blockedUserIds;

    /**
     * Binds the author, creation time and message of a comment.
     *
     */
    public final void bindComment(long id, FeedStarUser author, boolean isArtist,
                                  FeedMessageContext context, org.joda.time.DateTime creationTime,
                                  EditText inputEditor) {

        // Reset the menus for a rebind
        deleteLayout.setVisibility(View.GONE);
        // Closes the menus the same way hideMenu does, since a recycled holder may still show one
        // from its last row.
        blockLayout.setVisibility(View.INVISIBLE);

        superStarOptionLayout.setVisibility(View.GONE);

        // Debug mode?
        if(id > 0 && SysApplication.getInstance().isDebugMode()) {
            // Shown only for a positive id in debug mode; for example, id 42 shows as the
            // separator followed by 42.
            debugId.setText(String.valueOf("\uff0e" + id));
            debugId.setVisibility(View.VISIBLE);
        } else {
            debugId.setVisibility(View.GONE);
        }

        // Creation time
        timeTextView.setText(creationTime == null ? "" :
                TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), creationTime.getMillis()));
        // No author?
        if(author == null) return;

        // When author is null, the method has already returned after setting the time, without
        // touching the avatar, message or articon views.
        boolean authorIsArtist = author.getArtist();
        long authorId = author.getUserId();
        String name = author.getDisplayName();

        // The artist flag given to the URL and name helpers is true only when the author is an
        // artist and isArtist is also true; an artist author with isArtist false gets false.
        ImageLoader.getInstance().displayImage(FeedUtils.getAvatarUrl(authorIsArtist && isArtist, authorId, author.getPortraitUrl()),
                iconImageView, avatarOptions);
        subIconView.setVisibility(FeedUtils.shouldShowSubIcon(author.getSuperFan().booleanValue(), authorId) ?
                View.VISIBLE : View.GONE);

        // For a blocked author the message body is never rendered; only the name and a prohibition
        // sign show, and the articon is hidden.
        if(blockedUserIds.contains(authorId)) {
            messageTextView.setText(FeedUtils.buildNameMessage(name, "\uD83D\uDEAB"));
            setArticon(false, null, false);
            return;
        }

        // In this method, context is the FeedMessageContext parameter, which shadows the Android
        // context field; without it the message and articon views are left as they were.
        if(context == null) return;

        Map<String, Object> macros = context.getMacroArguments();
        String articonPath = FeedUtils.getArticonPath(macros);
        // An articon macro that holds an image URL replaces the text, so only the display name is
        // shown beside the image.
        if(StickerManager.isImageUrl(articonPath)) {
            // Show an articon ONLY
            messageTextView.setText(FeedUtils.buildNameMessage(
                    FeedUtils.getDisplayName(authorIsArtist && isArtist, authorId, name), ""));
            setArticon(true, articonPath, false);
        } else {
            // Compose the message
            CharSequence formattedMessage = F2FComposer.getInstance().renderMacros(
                    FeedUtils.getDisplayName(authorIsArtist && isArtist, authorId, name),
                    context.getMessage(), macros, inputEditor, null);
            messageTextView.setText(formattedMessage);
            messageTextView.setMovementMethod(LinkMovementHelper.getInstance());
            // Hides the articon view so an image from an earlier binding of this recycled holder
            // doesn't stay on screen.
            setArticon(false, null, false);
        }

    }

    /**
     * Shows at most one reply: the first whose author is an artist, labelled with the notzz_name
     * string instead of the author's name. A null list, or a list with no artist reply, hides the
     * reply layout. Every reply is expected to carry an author.
     */
    public final void bindReplies(List<FeedReply> replies, EditText inputEditor) {
        boolean replyByArtist = false;
        if(replies != null) {
            for(int i = 0; i < replies.size(); i ++) {
                FeedReply reply = replies.get(i);
                // This local context shadows the Android field, so this.context is used to read
                // strings below.
                FeedMessageContext context = reply.getContext();
                if(reply.getAuthor().getArtist()) {
                    replyByArtist = true;
                    Map<String, Object> macros = context.getMacroArguments();
                    String articonPath = FeedUtils.getArticonPath(macros);
                    // Both branches break, so replies after the first artist reply are ignored.
                    if(StickerManager.isImageUrl(articonPath)) {
                        replyMessageTextView.setText(FeedUtils.buildNameMessage(
                                this.context.getString(R.string.notzz_name), ""));
                        setArticon(true, articonPath, true);
                        break;
                    } else {
                        CharSequence formattedMessage = F2FComposer.getInstance().renderMacros(
                                this.context.getString(R.string.notzz_name),
                                context.getMessage(),
                                macros, inputEditor, null);
                        replyMessageTextView.setText(formattedMessage);
                        replyMessageTextView.setMovementMethod(LinkMovementHelper.getInstance());
                        setArticon(false, null, true);
                        break;
                    }
                }
            }
        }
        replyLayout.setVisibility(replyByArtist ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles long presses from any child view the binding wires. It returns false when the row
     * has no adapter position, the item type is not recognised, or a comment has no positive id.
     * The author of the item, or an artist account, toggles the inline menu; other users get the
     * unblock or block/report dialog, but only for authors who are not artists.
     */
    @OnLongClick public boolean onLongClick() {
        int position = getAdapterPosition();
        // getAdapterPosition is negative (NO_POSITION) while the row is being removed or re-laid
        // out, so the press is not handled.
        if(position < 0) return false;
        long commentId = -1L;
        long postId = -1L;
        long authorId = -1L;
        boolean isArtist = false;

        if(adapter instanceof CommentAdapter) {
            TutorialCommentAdapter adapter = (TutorialCommentAdapter)this.adapter;
            Object object = adapter.getItem(position);
            // A super-star entry counts as a non-artist author, and its comment id comes from its
            // last comment.
            if(object instanceof SuperStarBean) {
                SuperStarBean superStar = (SuperStarBean) object;
                authorId = superStar.userId;
                commentId = superStar.lastComment.getCommentId();
                postId = superStar.postId;
                isArtist = false;
            } else if(object instanceof FeedComment) {
                FeedComment comment = (FeedComment)object;
                commentId = comment.getCommentId();
                postId = comment.getPostId();
                FeedStarUser author = comment.getAuthor();
                if(author != null) {
                    authorId = author.getUserId();
                    isArtist = author.getArtist();
                } else {
                    // A missing author becomes id 0, which matches ownedByUser only when the
                    // current user id is also 0.
                    authorId = 0L;
                    isArtist = false;
                }
            } else {
                return false;
            }

            // No comment id?
            if(commentId <= 0) return false;

            // Only the author or an artist account can manage this.
            SysApplication application = SysApplication.getInstance();
            // isArtistContext is true when the signed-in account is an artist; ownedByUser
            // compares the static current user id with the author's id.
            boolean isArtistContext = application.isArtistAccount();
            boolean ownedByUser = SysApplication.userId == authorId;
            if(ownedByUser || isArtistContext) {
                // A second long press on an open menu closes it. For example, an artist account
                // pressing another user's comment calls showMenu(true), so delete and block both
                // show; on its own comment it calls showMenu(false), which shows delete only.
                if(deleteLayout.getVisibility() == View.VISIBLE) {
                    hideMenu();
                } else {
                    // Closes the menu on whichever holder the adapter has recorded before this one
                    // opens; that reference is then cleared.
                    if (adapter.commentHolder != null) {
                        adapter.commentHolder.hideMenu();
                    }
                    // Blocking is offered only to an artist account on others' comments
                    showMenu(isArtistContext && !ownedByUser);
                    adapter.commentHolder = null;
                }
            } else if(!isArtist) {
                // An author who is already hidden is offered unblocking; any other author gets the
                // block/report sheet tagged CommentThreadSheetTap.
                if(blockedUserIds.contains(authorId)) {
                    confirmUnblock(authorId);
                } else {
                    showMoreDialog(postId, commentId, authorId, "CommentThreadSheetTap");
                }
            }
            return true;
        } else if(adapter instanceof CommentReplyAdapter) {
            // Reply rows skip the comment id check, and their post and comment ids are read only
            // when a dialog is needed.
            boolean isArtistContext = false, ownedByUser = false;
            CommentReplyAdapter adapter = (CommentReplyAdapter)this.adapter;

            Object object = adapter.getItem(position);
            if(object instanceof FeedReply) {
                FeedReply reply = (FeedReply) object;
                FeedStarUser author = reply.getAuthor();
                if(author != null) {
                    authorId = author.getUserId();
                    isArtist = author.getArtist();
                } else {
                    authorId = 0L;
                    isArtist = false;
                }

                // Only the author or an artist account can manage this.
                SysApplication application = SysApplication.getInstance();
                isArtistContext = application.isArtistAccount();
                ownedByUser = SysApplication.userId == authorId;
                if (ownedByUser || isArtistContext) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideMenu();
                    } else {
                        // Asks the reply adapter to refresh its header before this menu opens,
                        // then clears its commentViewHolder reference.
                        adapter.refreshHeader();
                        // Blocking is offered only to an artist account on others' replies
                        showMenu(isArtistContext && !ownedByUser);
                        adapter.commentViewHolder = null;
                    }
                } else if(!isArtist) {
                    postId = reply.getPostId();
                    commentId = reply.getCommentId();
                    if(blockedUserIds.contains(authorId)) {
                        confirmUnblock(authorId);
                    } else {
                        showMoreDialog(postId, commentId, authorId, "ReplySheetTap");
                    }
                }

                // Any FeedReply item consumes the press, even when nothing was shown.
                return true;
            }
        }

        // Reached for any other adapter type, or for a reply adapter item that is not a FeedReply.
        return false;
    }

    /**
     * Keeps the two lists in step: the localized title and its resource id land at the same index,
     * so a dialog's selected index maps back to its option id.
     */
    private void addOption(List<Integer> t, List<String> titles, int title) {
        titles.add(context.getString(title));
        t.add(title);
    }

    /**
     * Builds a two-item sheet, block first and report second. Its listener receives both lists,
     * the three ids and the sheetTap label, so it can act on the chosen index. Tapping outside
     * dismisses the sheet.
     */
    private void showMoreDialog(long postId, long commentId, long ownerId, String sheetTap) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        List<Integer> t = new ArrayList<Integer>();
        List<String> itemNames = new ArrayList<String>();
        addOption(t, itemNames, R.string.UserBlockText);
        addOption(t, itemNames, R.string.Comment_Report_Text);
        builder.setTitle(R.string.MoreOption).setItems(itemNames.toArray(new CharSequence[itemNames.size()]),
                new TutorialCommentOptionsDialogListener(this, itemNames, postId, commentId, ownerId, t, sheetTap));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks the user to confirm unblocking, in a dialog with no title. The first button cancels;
     * the second, handled by BlockUserCallback, removes the user from the hidden set and refreshes
     * the list.
     */
    private void confirmUnblock(long userId) {
        DialogUtil.showTwoButtonDialog(
                context,
                null,
                context.getString(R.string.UserUnBlockDBText),
                context.getString(R.string.cancel),
                context.getString(R.string.UserUnBlockText),
                new BlockUserCallback(this, userId));
    }


}
