/*
 * Binds the views of a TutorialNotzzCommentViewHolder; ButterKnife.bind in the holder's
 * constructor locates this class by name. It finds each required view in the row, casts it into
 * the holder's field, and routes long presses on seven of those views to the holder's onLongClick.
 * Those seven views are kept in fields so unbind can detach their listeners. unbind nulls the
 * holder's fields and may run only once.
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
 * Binds the views of TutorialNotzzCommentViewHolder.
 */
public class TutorialNotzzCommentViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private TutorialNotzzCommentViewHolder target;
    /**
     * Views that carry a long-press listener, kept so unbind can remove it; views bound without
     * listeners need no such reference.
     */
    private View commentLayoutView;
    private View iconView;
    private View messageView;
    private View articonView;
    private View replyView;
    private View timeView;
    private View replyMoreView;

    /**
     * target is final so the anonymous listeners can capture it. findRequiredView throws
     * IllegalStateException, quoting its description string, when the id is absent from source;
     * castView throws when the view has a different type.
     */
    public TutorialNotzzCommentViewHolder_ViewBinding(final TutorialNotzzCommentViewHolder target,
                                                      View source) {
        this.target = target;
        View view;
        // commentLayout is a plain View field, so no cast is needed; the same view goes to the
        // stored field for unbind and to the local variable for its listener.
        commentLayoutView = target.commentLayout = view = Utils.findRequiredView(source, R.id.comment_layout,
                "field 'commentLayout' and method 'onLongClick'");
        // Each long press here and on the views below returns the holder's onLongClick result, so
        // false leaves the event unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        // The icon, message, articon, reply, time and reply-more views follow the same pattern:
        // find, cast into the holder, wire the long press.
        iconView = view = Utils.findRequiredView(source, R.id.comment_icon,
                "field 'iconImageView' and method 'onLongClick'");
        target.iconImageView = Utils.castView(view, R.id.comment_icon,
                "field 'iconImageView'", ImageView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        // subIconView and every view from the debug id down are bound without listeners.
        target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");

        messageView = view = Utils.findRequiredView(source, R.id.comment_message,
                "field 'messageTextView' and method 'onLongClick'");
        target.messageTextView = Utils.castView(view, R.id.comment_message,
                "field 'messageTextView'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        articonView = view = Utils.findRequiredView(source, R.id.comment_articon,
                "field 'articonImageView' and method 'onLongClick'");
        target.articonImageView = Utils.castView(view, R.id.comment_articon,
                "field 'articonImageView'", ImageView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        replyView = view = Utils.findRequiredView(source, R.id.comment_reply,
                "field 'replyButton' and method 'onLongClick'");
        target.replyButton = Utils.castView(view, R.id.comment_reply,
                "field 'replyButton'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        timeView = view = Utils.findRequiredView(source, R.id.comment_time,
                "field 'timeTextView' and method 'onLongClick'");
        target.timeTextView = Utils.castView(view, R.id.comment_time,
                "field 'timeTextView'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        replyMoreView = view = Utils.findRequiredView(source, R.id.comment_reply_more,
                "field 'replyMoreTextView' and method 'onLongClick'");
        target.replyMoreTextView = Utils.castView(view, R.id.comment_reply_more,
                "field 'replyMoreTextView'", TextView.class);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        // findRequiredViewAsType does the lookup and the cast in one step for views that need no
        // listener.
        target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(
                source, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.blockLayout = Utils.findRequiredViewAsType(
                source, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);

        target.rankTextView = Utils.findRequiredViewAsType(
                source, R.id.superstar_rank, "field 'rankTextView'",TextView.class);
        // superstarLayout is declared as a plain View, so no type check is needed.
        target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
        target.superStarOptionLayout = Utils.findRequiredViewAsType(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'", LinearLayout.class);

        target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(
            source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
        target.replyArticonImageView = Utils.findRequiredViewAsType(
            source, R.id.comment_reply_articon, "field 'replyArticonImageView'", ImageView.class);

    }

    @Override
    public void unbind() {
        TutorialNotzzCommentViewHolder target = this.target;
        // The target is cleared before any other work, so a second call throws instead of running
        // on nulls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the holder's fields so the holder no longer references the row's views.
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

        // Removes each long-press listener, whose anonymous class captures the holder, then drops
        // the stored view.
        commentLayoutView.setOnLongClickListener(null);
        commentLayoutView = null;
        iconView.setOnLongClickListener(null);
        iconView = null;
        messageView.setOnLongClickListener(null);
        messageView = null;
        articonView.setOnLongClickListener(null);
        articonView = null;
        replyView.setOnLongClickListener(null);
        replyView = null;
        timeView.setOnLongClickListener(null);
        timeView = null;
        replyMoreView.setOnLongClickListener(null);
        replyMoreView = null;
    }

}
