/*
 * Binds a LoadMoreFooter to its layout. The constructor finds the progress wheel and the text
 * view, stores them in the footer's fields, and wires a debounced click on the text to
 * onBtnTextClick. unbind undoes all of it.
 */
package mobi.quarador.music.standard.util.listener;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import quarador.android.a044laoriginalbandaellimon.R;

public class LoadMoreFooter_ViewBinding implements Unbinder {
    private LoadMoreFooter target;
    private View boundTextView;

    public LoadMoreFooter_ViewBinding(LoadMoreFooter target, View source) {
        this.target = target;
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        View tvTextView = Utils.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'onBtnTextClick'");
        target.tvText = Utils.castView(tvTextView, R.id.tv_text, "field 'tvText'", TextView.class);
        // The text view is kept so that unbind can remove the click listener set here.
        boundTextView = tvTextView;
        boundTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onBtnTextClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoadMoreFooter target = this.target;
        // A second unbind throws because target is already null, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressWheel = null;
        target.tvText = null;
        boundTextView.setOnClickListener(null);
        boundTextView = null;
    }
}
