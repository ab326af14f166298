/*
 * Callback that, when run, writes a boots-up entry through AmplitudeUtil and then asks the
 * single-page activity to require login for a boost.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class BootsUpAction implements SysApplicationCallback {

    /**
     * Activity whose requireLoginForBoost the callback triggers.
     */
    private final NotzzSinglePageActivity activity;

    BootsUpAction(NotzzSinglePageActivity notzzSinglePageActivity) {
        activity = notzzSinglePageActivity;
    }

    @Override
    public final void run() {
        NotzzSinglePageActivity notzzSinglePageActivity = activity;
        AmplitudeUtil.writeData("sso_Boots_Up_1", "sso_Boots_Up_1");
        notzzSinglePageActivity.requireLoginForBoost();
    }
}
