/*
 * Unlocks the deep-link tester. When the typed text matches a fixed code it swaps the scroll
 * view's content for the tester container; otherwise it shows a short toast.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.Toast;

import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class DeepLinkPasswordClickListener implements View.OnClickListener {
    private final DeepLinkTesterActivity activity;

    @Override
    public final void onClick(final View v) {
        final DeepLinkTesterActivity a = activity;
        if (a.passwordEdit.getText().toString().equals("8086")) {
            // removeAllViews must run first because a ScrollView can hold only one direct child.
            a.scrollView.removeAllViews();
            a.scrollView.addView(a.container);
        } else {
            ToastHelper.makeText(a.context, "Incorrect password", Toast.LENGTH_SHORT).show();
        }
    }

    DeepLinkPasswordClickListener(final DeepLinkTesterActivity activity) {
        this.activity = activity;
    }
}
