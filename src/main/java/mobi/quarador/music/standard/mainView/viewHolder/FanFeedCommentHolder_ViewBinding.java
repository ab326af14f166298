/*
 * Connects a comment list item's child views to the fields of a FanFeedCommentHolder and gives
 * seven of those views a long-click listener, using Butter Knife's Unbinder contract. The
 * constructor does all lookups from the item's root view in one pass and fails at once if any
 * required ID is absent. The holder's fields may be read only after construction and before
 * unbind(), which nulls them and may run just once per binding.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * One instance belongs to exactly one holder and one inflated item view.
 */
public class FanFeedCommentHolder_ViewBinding implements Unbinder {
  private FanFeedCommentHolder target;
  /**
   * Kept for the views that receive a long-click listener, so the binding holds its own reference
   * to each one apart from the holder's fields.
   */
  private View viewCommentLayout;
  private View viewCommentIcon;
  private View viewCommentMessage;
  private View viewCommentArticon;
  private View viewCommentReply;
  private View viewCommentTime;
  private View viewCommentReplyMore;

  /**
   * Precondition: source must contain every listed ID, or Utils throws IllegalStateException with
   * the quoted text naming the field involved.
   */
  public FanFeedCommentHolder_ViewBinding(FanFeedCommentHolder target, View source) {
    this.target = target;

    viewCommentLayout = target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
    // Each listener is given both this binding and the holder, so a long press can reach the
    // holder's handler.
    viewCommentLayout.setOnLongClickListener(new CommentLayoutLongClickListener(this, target));
    // The view is found as a plain View first, because the same reference is both cast for the
    // holder field and stored untyped below.
    View iconView = Utils.findRequiredView(source, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
    // castView throws if the view with this ID is not an ImageView, so a layout change to the
    // widget type fails here at bind time.
    target.iconImageView = Utils.castView(iconView, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
    viewCommentIcon = iconView;
    viewCommentIcon.setOnLongClickListener(new CommentIconLongClickListener(this, target));
    target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
    View messageView = Utils.findRequiredView(source, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
    target.messageTextView = Utils.castView(messageView, R.id.comment_message, "field 'messageTextView'", TextView.class);
    viewCommentMessage = messageView;
    viewCommentMessage.setOnLongClickListener(new CommentMessageLongClickListener(this, target));
    View articonView = Utils.findRequiredView(source, R.id.comment_articon, "field 'articonImageView' and method 'onLongClick'");
    target.articonImageView = Utils.castView(articonView, R.id.comment_articon, "field 'articonImageView'", ImageView.class);
    viewCommentArticon = articonView;
    viewCommentArticon.setOnLongClickListener(new CommentArticonLongClickListener(this, target));
    View replyView = Utils.findRequiredView(source, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
    target.replyButton = Utils.castView(replyView, R.id.comment_reply, "field 'replyButton'", TextView.class);
    viewCommentReply = replyView;
    viewCommentReply.setOnLongClickListener(new CommentReplyLongClickListener(this, target));
    View timeView = Utils.findRequiredView(source, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
    target.timeTextView = Utils.castView(timeView, R.id.comment_time, "field 'timeTextView'", TextView.class);
    viewCommentTime = timeView;
    viewCommentTime.setOnLongClickListener(new CommentTimeLongClickListener(this, target));
    View replyMoreView = Utils.findRequiredView(source, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
    target.replyMoreTextView = Utils.castView(replyMoreView, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
    viewCommentReplyMore = replyMoreView;
    viewCommentReplyMore.setOnLongClickListener(new CommentReplyMoreLongClickListener(this, target));
    // Views with no listener are assigned straight to the holder and are not kept in this binding.
    target.deleteLayout = Utils.findRequiredView(source, R.id.comment_delete_layout, "field 'deleteLayout'");
    target.blockLayout = Utils.findRequiredView(source, R.id.comment_block_layout, "field 'blockLayout'");
    // This call does the lookup and the cast together, unlike the two-step form used for the views
    // that get listeners.
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
    target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
    target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
    target.superStarOptionLayout = Utils.findRequiredView(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'");
    target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
    target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
    target.replyArticonImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_articon, "field 'replyArticonImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FanFeedCommentHolder target = this.target;
    // A second call fails: the first unbind sets target to null, so the next call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; the long-click listeners stay attached to the views
    // themselves.
    target.commentLayout = null;
    target.iconImageView = null;
    target.subIconView = null;
    target.messageTextView = null;
    target.articonImageView = null;
    target.replyButton = null;
    target.timeTextView = null;
    target.replyMoreTextView = null;
    target.deleteLayout = null;
    target.blockLayout = null;
    target.rankTextView = null;
    target.superstarLayout = null;
    target.superstarCount = null;
    target.superStarOptionLayout = null;
    target.replyLayout = null;
    target.replyMessageTextView = null;
    target.replyArticonImageView = null;
  }
}
