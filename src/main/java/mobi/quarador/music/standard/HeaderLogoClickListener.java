/*
 * Header logo click handler that BaseActivity.setupHeader installs. From any screen but
 * HistoryActivity, it logs HeaderCreditTap with the current hearts string and bumps and sends
 * counters through AmplitudeUtil. It then opens HistoryActivity behind a login gate.
 */
package mobi.quarador.music.standard;

import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class HeaderLogoClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        BaseActivity activity = this.activity;
        // On HistoryActivity itself the tap does nothing, so that screen is not stacked on top of
        // itself.
        if (!(activity instanceof HistoryActivity)) {
            activity.app.tracker.trackEventWithProperties("HeaderCreditTap", new EventParams()
                    .setStars(activity.app.getHeartsString()));
            AmplitudeUtil.incrementCounter("ClicksOnHeartLogo");
            AmplitudeUtil.sendPlaylistEvents();
            NavigationHelper.startLoginGatedActivity(activity, HistoryActivity.class, NavigationSource.TYPE_CENTER_STAR);
        }
    }

    HeaderLogoClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
