/*
 * Click listener for the previous button: it counts the tap for analytics and sends MusicService
 * an ACTION_CHANGE_PREVIOUS intent using the panel's context.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class PreviousClickListener implements View.OnClickListener {
    private final PlayPanelLayout playPanel;

    @Override
    public final void onClick(View v) {
        PlayPanelLayout layout = playPanel;
        // Only taps attributed to the main page bump the "Previous" counter; currentPage is reset
        // to MainPage either way.
        if (PlayPanelLayout.currentPage == PlayPage.MainPage) {
            AmplitudeUtil.incrementCounter("Previous");
        }
        PlayPanelLayout.currentPage = PlayPage.MainPage;
        Intent intent = new Intent(layout.getContext(), MusicService.class);
        intent.setAction(IntentActions.ACTION_CHANGE_PREVIOUS);
        // startService delivers the intent to MusicService, creating the service first if it is
        // not already running.
        layout.getContext().startService(intent);
    }

    public PreviousClickListener(PlayPanelLayout playPanelArg) {
        playPanel = playPanelArg;
    }
}
