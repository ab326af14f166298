package mobi.quarador.music.standard.mainView;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class NextClickListener implements View.OnClickListener {
    private final PlayPanelLayout playPanel;

    @Override
    public final void onClick(View v) {
        PlayPanelLayout layout = playPanel;
        // Counted only when the page is MainPage. The page is then reset, so every later tap
        // counts unless the page is set again.
        if (PlayPanelLayout.currentPage == PlayPage.MainPage) {
            AmplitudeUtil.incrementCounter("Forward");
        }
        PlayPanelLayout.currentPage = PlayPage.MainPage;
        Intent intent = new Intent(layout.getContext(), MusicService.class);
        intent.setAction(IntentActions.ACTION_CHANGE_NEXT);
        layout.getContext().startService(intent);
    }

    public NextClickListener(PlayPanelLayout playPanelArg) {
        playPanel = playPanelArg;
    }
}
