/*
 * Connects a comment row's layout to a NotzzCommentViewHolder. The constructor looks up each view
 * by id under the source view and assigns it to a field of the holder. Seven of those views also
 * get a long-click listener that forwards to the holder's onLongClick. Those seven views are also
 * kept in private fields so that unbind can remove their listeners. unbind may run only once per
 * binding; it clears every holder field the constructor set and detaches the listeners.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * Implements ButterKnife's Unbinder, so the binding is undone through a single unbind call.
 */
public class NotzzCommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, and later unbind calls use that null to detect
     * that the bindings were already cleared.
     */
    private NotzzCommentViewHolder target;

    /**
     * These seven fields keep the views that carry long-click listeners, so unbind can reach them
     * after the holder's own fields are nulled.
     */
    private View viewCommentLayout;
    private View viewCommentIcon;
    private View viewCommentMessage;
    private View viewCommentArticon;
    private View viewCommentReply;
    private View viewCommentTime;
    private View viewCommentReplyMore;

    /**
     * The source is the root of the comment row; each view is looked up under it, so every id here
     * must exist in that row's layout.
     */
    public NotzzCommentViewHolder_ViewBinding(final NotzzCommentViewHolder target, View source) {
        this.target = target;

        View view;
        // The quoted description only names the field and method for ButterKnife's error message
        // if the id cannot be found.
        view = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
        target.commentLayout = view;
        // Every listener returns the holder's onLongClick result, so whether the long press counts
        // as consumed is decided in one place for all seven views.
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View p0) {
                return target.onLongClick();
            }
        });
        viewCommentLayout = view;
        view = Utils.findRequiredView(source, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
        // castView checks that the found view is an ImageView before storing it, so a layout with
        // the wrong widget type fails here rather than later.
        target.iconImageView = Utils.castView(view, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View p0) {
                return target.onLongClick();
            }
        });
        viewCommentIcon = view;
        // subIconView is stored as a plain View and has no listener, so a long press on it is not
        // forwarded.
        target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
        view = Utils.findRequiredView(source, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
        target.messageTextView = Utils.castView(view, R.id.comment_message, "field 'messageTextView'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View p0) {
                return target.onLongClick();
            }
        });
        viewCommentMessage = view;
        view = Utils.findRequiredView(source, R.id.comment_articon, "field 'articonImageView' and method 'onLongClick'");
        target.articonImageView = Utils.castView(view, R.id.comment_articon, "field 'articonImageView'", ImageView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View p0) {
                return target.onLongClick();
            }
        });
        viewCommentArticon = view;
        view = Utils.findRequiredView(source, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
        target.replyButton = Utils.castView(view, R.id.comment_reply, "field 'replyButton'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View p0) {
                return target.onLongClick();
            }
        });
        viewCommentReply = view;
        view = Utils.findRequiredView(source, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
        target.timeTextView = Utils.castView(view, R.id.comment_time, "field 'timeTextView'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View p0) {
                return target.onLongClick();
            }
        });
        viewCommentTime = view;
        view = Utils.findRequiredView(source, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
        target.replyMoreTextView = Utils.castView(view, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View p0) {
                return target.onLongClick();
            }
        });
        viewCommentReplyMore = view;
        // The views from here to the end are assigned with a type check but get no listener, and
        // no reference is kept for unbinding.
        target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.blockLayout = Utils.findRequiredViewAsType(source, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);
        target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
        // superstarLayout and replyLayout are stored as plain Views, so any view type works for
        // these ids.
        target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
        target.superStarOptionLayout = Utils.findRequiredViewAsType(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'", LinearLayout.class);
        target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
        target.replyArticonImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_articon, "field 'replyArticonImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local first, so the field can be nulled before the holder's
        // fields are cleared.
        NotzzCommentViewHolder target = this.target;
        // A second unbind call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the holder's fields lets the holder drop its references to the row's views once
        // it is unbound.
        target.commentLayout = null;
        target.iconImageView = null;
        target.subIconView = null;
        target.messageTextView = null;
        target.articonImageView = null;
        target.replyButton = null;
        target.timeTextView = null;
        target.replyMoreTextView = null;
        target.debugId = null;
        target.deleteLayout = null;
        target.blockLayout = null;
        target.rankTextView = null;
        target.superstarLayout = null;
        target.superstarCount = null;
        target.superStarOptionLayout = null;
        target.replyLayout = null;
        target.replyMessageTextView = null;
        target.replyArticonImageView = null;

        // Removing each listener stops later long presses on these views from calling into a
        // holder that has already been unbound.
        viewCommentLayout.setOnLongClickListener(null);
        viewCommentLayout = null;
        viewCommentIcon.setOnLongClickListener(null);
        viewCommentIcon = null;
        viewCommentMessage.setOnLongClickListener(null);
        viewCommentMessage = null;
        viewCommentArticon.setOnLongClickListener(null);
        viewCommentArticon = null;
        viewCommentReply.setOnLongClickListener(null);
        viewCommentReply = null;
        viewCommentTime.setOnLongClickListener(null);
        viewCommentTime = null;
        viewCommentReplyMore.setOnLongClickListener(null);
        viewCommentReplyMore = null;
    }
}
