/*
 * Connects a FanFeedListFragment to its list, its empty-data text and its refresh layout, looking
 * each one up by id in the given root; the lookup fails if a view is missing or is not of the
 * expected type. unbind sets the three fields and its own target reference to null, so a second
 * call throws.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class FanFeedListFragment_ViewBinding implements Unbinder {
  private FanFeedListFragment target;

  public FanFeedListFragment_ViewBinding(FanFeedListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", VideoRecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    // The field name and the id differ here; the layout must define the id, not the field name.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notzz_list_swipelayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FanFeedListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNoData = null;
    target.swipeRefreshLayout = null;
  }
}
