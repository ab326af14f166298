/*
 * Connects a BoostHolder to its layout: it looks up the row and its thumbnail, progress bar and
 * two text views, stores them in the holder, and forwards row clicks to BoostHolder.onClick.
 * unbind clears those references and the listener once.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

public class BoostHolder_ViewBinding implements Unbinder {
    private BoostHolder target;
    private View itemRowView;

    public BoostHolder_ViewBinding(BoostHolder target, View source) {
        this.target = target;
        // The row view is both the itemRow field and the click source, so it is found once and
        // kept in itemRowView for unbind.
        View view = Utils.findRequiredView(source, R.id.item_row, "field 'itemRow' and method 'onClick'");
        target.itemRow = Utils.castView(view, R.id.item_row, "field 'itemRow'", LinearLayout.class);
        itemRowView = view;
        // The debouncing listener ignores a click that arrives while the previous one is still
        // being handled, so one tap dispatches once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    }

    /**
     * After unbind the holder's view fields are null, so it must not be rebound to data until a
     * new binding is created.
     */
    @Override
    public void unbind() {
        BoostHolder target = this.target;
        // Guards against a second call, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemRow = null;
        target.ivThumbnail = null;
        target.progressBar = null;
        target.tvTitle = null;
        target.tvTime = null;

        itemRowView.setOnClickListener(null);
        itemRowView = null;
    }
}
