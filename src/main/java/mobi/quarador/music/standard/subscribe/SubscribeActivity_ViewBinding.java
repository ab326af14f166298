/*
 * Binds SubscribeActivity's views and click handlers in the ButterKnife style. The constructor
 * looks up each required view in the given root, assigns the four TextView fields, and routes taps
 * on tvLater and btnClose to clickLater and clickClose. unbind clears those fields and listeners
 * so the activity can be released.
 */
package mobi.quarador.music.standard.subscribe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

public class SubscribeActivity_ViewBinding
implements Unbinder {
    private SubscribeActivity target;
    private View laterView;
    private View closeView;

    public SubscribeActivity_ViewBinding(final SubscribeActivity target, View view) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvSubscribe = Utils.findRequiredViewAsType(view, R.id.tvSubscribe, "field 'tvSubscribe'", TextView.class);
        // tvLater is looked up once and serves both as the field and as the click target, so one
        // failure message names both uses.
        View later = Utils.findRequiredView(view, R.id.tvLater, "field 'tvLater' and method 'clickLater'");
        target.tvLater = Utils.castView(later, R.id.tvLater, "field 'tvLater'", TextView.class);
        this.laterView = later;
        this.laterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.clickLater(clicked);
            }
        });
        this.closeView = Utils.findRequiredView(view, R.id.btnClose, "method 'clickClose'");
        this.closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.clickClose(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SubscribeActivity target = this.target;
        // A second unbind returns here, because the first call already set target to null.
        if (target == null) {
            return;
        }
        this.target = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvSubscribe = null;
        target.tvLater = null;
        laterView.setOnClickListener(null);
        laterView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }

}
