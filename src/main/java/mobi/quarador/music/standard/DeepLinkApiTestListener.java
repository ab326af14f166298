/*
 * Opens the APITest screen from the deep-link tester, using the tester's stored context for the
 * intent.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.api.APITest;

final class DeepLinkApiTestListener implements View.OnClickListener {
    private final DeepLinkTesterActivity activity;

    @Override
    public final void onClick(View v) {
        DeepLinkTesterActivity a = this.activity;
        a.startActivity(new Intent(a.context, APITest.class));
    }

    DeepLinkApiTestListener(DeepLinkTesterActivity activity) {
        this.activity = activity;
    }
}
