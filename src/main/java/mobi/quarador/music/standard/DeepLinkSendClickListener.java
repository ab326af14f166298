/*
 * Shows the link built by the activity, parses it into a DeepLinkBean and dispatches it directly
 * in the app with a deeplink install source, without going through a notification.
 */
package mobi.quarador.music.standard;

import android.view.View;

import com.talmetec.events.InstallSource;

import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;

final class DeepLinkSendClickListener implements View.OnClickListener {
    private final DeepLinkTesterActivity activity;

    @Override
    public final void onClick(final View v) {
        final DeepLinkTesterActivity a = activity;
        a.statusText.setText("deeplink : " + a.buildDeepLink());

        DeepLinkBean bean = DeepLinkDispatcher.parse(a.buildDeepLink());

        DeepLinkDispatcher.dispatch(a.context, bean, InstallSource.deeplink);
    }

    DeepLinkSendClickListener(final DeepLinkTesterActivity activity) {
        this.activity = activity;
    }
}
