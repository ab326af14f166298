/*
 * Connects an ActionHolder to its layout: it looks up each required view, assigns it to the
 * holder's fields, and routes clicks on the text, thumbnail and sender areas to
 * ActionHolder.onClick. unbind reverses this, clearing fields and listeners, and may be called
 * only once.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

public class ActionHolder_ViewBinding implements Unbinder {
    private ActionHolder target;
    private View eventView;
    private View thumbnailView;
    private View sourceUserView;

    /**
     * Each findRequired lookup fails at once if the layout lacks that id or the view has the wrong
     * type, so a layout change surfaces at bind time rather than as a later null.
     */
    public ActionHolder_ViewBinding(ActionHolder target, View source) {
        this.target = target;
        target.itemRow = Utils.findRequiredViewAsType(source, R.id.item_row, "field 'itemRow'", LinearLayout.class);
        target.vItemContent = Utils.findRequiredView(source, R.id.item_layout, "field 'vItemContent'");
        target.fanIconView = Utils.findRequiredViewAsType(source, R.id.source_user_icon, "field 'fanIconView'", ImageView.class);
        target.subIconView = Utils.findRequiredViewAsType(source, R.id.source_user_sub_icon, "field 'subIconView'", ImageView.class);
        // The text view is looked up once and serves both as the eventTextView field and as a
        // click source; eventView keeps it so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.event, "field 'eventTextView' and method 'onClick'");
        target.eventTextView = Utils.castView(view, R.id.event, "field 'eventTextView'", TextView.class);
        eventView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, which keeps a double tap from opening the deep link twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.notzz_thumbnail, "field 'notzzImageView' and method 'onClick'");
        target.notzzImageView = Utils.castView(view, R.id.notzz_thumbnail, "field 'notzzImageView'", ImageView.class);
        thumbnailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The sender layout has no field on the holder; it is bound only to forward clicks.
        view = Utils.findRequiredView(source, R.id.source_user_layout, "method 'onClick'");
        sourceUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ActionHolder target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemRow = null;
        target.vItemContent = null;
        target.fanIconView = null;
        target.subIconView = null;
        target.eventTextView = null;
        target.notzzImageView = null;

        // Detaching each listener drops the anonymous class's reference to the holder, so the
        // views no longer keep it reachable.
        eventView.setOnClickListener(null);
        eventView = null;
        thumbnailView.setOnClickListener(null);
        thumbnailView = null;
        sourceUserView.setOnClickListener(null);
        sourceUserView = null;
    }
}
