/*
 * Finds each view the comment screen uses inside a given root view and stores it in the matching
 * field of a CommentActivity, then clears those fields again when unbound. The constructor does
 * every lookup at once, so the activity's fields are filled as soon as it returns. A missing id,
 * or a view that cannot be cast to the declared type, makes Butter Knife's Utils throw. The order
 * of calls is construct once, then unbind once; a second unbind throws.
 */
package mobi.quarador.music.standard;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs, and null here is the only marker that the bindings were
   * already cleared.
   */
  private CommentActivity target;

  /**
   * Source is the root searched for every id, and each quoted string is used only to name the
   * failing field in the error thrown when a lookup fails.
   */
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'", ViewGroup.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.comment_video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    target.zoomSwitch = Utils.findRequiredViewAsType(source, R.id.zoom_switch, "field 'zoomSwitch'", ImageView.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.videoStub = Utils.findRequiredView(source, R.id.video_stub, "field 'videoStub'");
    target.rootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootViewLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    // vCommentFooter and vAutoBoost are also kept as plain Views, while scAutoBoost under them
    // must be a SwitchCompat.
    target.vCommentFooter = Utils.findRequiredView(source, R.id.vCommentFooter, "field 'vCommentFooter'");
    target.vAutoBoost = Utils.findRequiredView(source, R.id.vAutoBoost, "field 'vAutoBoost'");
    target.scAutoBoost = Utils.findRequiredViewAsType(source, R.id.scAutoBoost, "field 'scAutoBoost'", SwitchCompat.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ConstraintLayout.class);
    target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
    target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
    target.articonButton = Utils.findRequiredViewAsType(source, R.id.articon_button, "field 'articonButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so this.target can be nulled before the activity's fields are
    // cleared through the local.
    CommentActivity target = this.target;
    // Guards against a second unbind, which would otherwise silently do nothing instead of
    // signalling misuse.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to the views, so they are not
    // kept reachable through it after unbinding.
    target.mainCoverLayout = null;
    target.header = null;
    target.videoLayout = null;
    target.zoomSwitch = null;
    target.videoStub = null;
    target.rootViewLayout = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.recyclerView = null;
    target.vCommentFooter = null;
    target.vAutoBoost = null;
    target.scAutoBoost = null;
    target.commentLayout = null;
    target.boostButton = null;
    target.myStarCountView = null;
    target.editText = null;
    target.articonButton = null;
    target.sendButton = null;
  }
}
