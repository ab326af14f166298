/*
 * Fills the reply screen's view fields on a CommentReplyActivity from a root view and empties them
 * on unbind. Every lookup happens in the constructor, and Butter Knife's Utils throws if an id is
 * absent or its view has the wrong type. Unbind may run only once after construction.
 */
package mobi.quarador.music.standard;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.refresh.LoadMoreRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

public class CommentReplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards, which is how a repeated unbind
   * is detected.
   */
  private CommentReplyActivity target;

  public CommentReplyActivity_ViewBinding(CommentReplyActivity target, View source) {
    this.target = target;

    // The quoted field descriptions only appear in the exception raised when a view is not found
    // or cannot be cast.
    target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    // The field commentEditLayout is read from the vCommentFooter id, so that view must be a
    // LinearLayout or binding fails.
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
    // A local copy keeps access to the activity after the field is cleared on the next line.
    CommentReplyActivity target = this.target;
    // A repeated unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the views.
    target.mainCoverLayout = null;
    target.progressBar = null;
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
