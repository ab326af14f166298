/*
 * Connects a BoostFragment to its views. The constructor looks up the recycler, the refresh layout
 * and the no-record text by id in the given root and writes them into the fragment's fields; it
 * fails if any view is missing or has another type. unbind clears those fields and its own target
 * reference, so it can succeed only once.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

public class BoostFragment_ViewBinding implements Unbinder {
  private BoostFragment target;

  public BoostFragment_ViewBinding(BoostFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", HeaderAndFooterRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tvNoRecord, "field 'tvNoRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    BoostFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvNoRecord = null;
  }
}
