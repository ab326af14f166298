/*
 * Connects ActionFragment's recycler view, swipe layout and no-record text to views found by id in
 * the inflated layout, and releases them. The constructor uses Utils.findRequiredViewAsType, which
 * fails with the given field description if a view is missing or has the wrong type. unbind nulls
 * all three fields and the stored target.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

public class ActionFragment_ViewBinding implements Unbinder
{
    private ActionFragment target;

    public ActionFragment_ViewBinding(ActionFragment target, View source)
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", HeaderAndFooterRecyclerView.class);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoRecord, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind()
    {
        ActionFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tvNoData = null;
    }
}
