/*
 * Logs an ad click. Every view wired to the shared instance records the Ad_Click_pid event through
 * AmplitudeUtil, passing the key read from SysApplication.amplitudeApiKey at the moment of each
 * click.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Has no state, so one shared instance logs Ad_Click_pid to Amplitude with
 * SysApplication.amplitudeApiKey.
 */
final class AdClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new AdClickListener();

    /**
     * The private constructor leaves the static instance as the only object ever created.
     */
    private AdClickListener() {
    }

    @Override
    public final void onClick(View view) {
        AmplitudeUtil.writeData("Ad_Click_pid", SysApplication.amplitudeApiKey);
        new StringBuilder("SysApplication.amplitudeApiKey = ").append(SysApplication.amplitudeApiKey);
    }
}
