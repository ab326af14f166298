/*
 * Fills the view fields of a FanFeedReplyActivity from a layout root and clears them again on
 * unbind. The constructor resolves each of the ten views by id under source, checks its type and
 * assigns it to the target. No listeners are attached, so unbind only nulls fields. The binding
 * keeps its own reference to the target only to know whether unbind has already run.
 */
package mobi.quarador.music.standard;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.refresh.LoadMoreRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

public class FanFeedReplyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the binding as
     * spent.
     */
    private FanFeedReplyActivity target;

    public FanFeedReplyActivity_ViewBinding(FanFeedReplyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view is not of the given class, so a layout lacking any of these ids cannot be bound.
        target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
        target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.vCommentFooter, "field 'commentEditLayout'", LinearLayout.class);
        target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
        target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
        target.articonButton = Utils.findRequiredViewAsType(source, R.id.articon_button, "field 'articonButton'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        FanFeedReplyActivity target = this.target;
        // A second unbind throws here rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the layout's views once the
        // binding is released.
        target.mainCoverLayout = null;
        target.mSwipeRefreshLayout = null;
        target.recyclerView = null;
        target.commentEditLayout = null;
        target.boostButton = null;
        target.myStarCountView = null;
        target.articonButton = null;
        target.editText = null;
        target.sendButton = null;
        target.commentLayout = null;
    }
}
