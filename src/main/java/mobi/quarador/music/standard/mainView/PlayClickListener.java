package mobi.quarador.music.standard.mainView;

import android.content.Intent;
import android.view.View;

import com.amplitude.api.Amplitude;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayClickListener implements View.OnClickListener {
    private final PlayPanelLayout playPanel;

    @Override
    public final void onClick(View v) {
        PlayPanelLayout layout = playPanel;
        // Only direct taps from MainPage are counted here. After dispatchPage, suppressClick skips
        // this block, because that method already logged the tap.
        if (!PlayPanelLayout.suppressClick && PlayPanelLayout.currentPage == PlayPage.MainPage) {
            try {
                if (SysApplication.getInstance().isPlaying) {
                    AmplitudeUtil.incrementCounter("Pause");
                    Amplitude.getInstance().logEvent("PlayerControlPlaybackTap", new JSONObject().put("onstate", "pause"));
                } else {
                    AmplitudeUtil.incrementCounter("Play");
                    Amplitude.getInstance().logEvent("PlayerControlPlaybackTap", new JSONObject().put("onstate", "play"));
                }
            } catch (JSONException e) {
                new StringBuilder("PlayerControlPlaybackTap JSONException:").append(e);
            }
        }
        // Cleared on every click, so only the single click that follows dispatchPage is
        // suppressed.
        PlayPanelLayout.suppressClick = false;
        // The play toggle is sent to MusicService whether or not the tap was counted.
        Intent intent = new Intent(layout.getContext(), MusicService.class);
        intent.setAction(IntentActions.ACTION_CHANGE_PLAY);
        layout.getContext().startService(intent);
    }

    public PlayClickListener(PlayPanelLayout playPanelArg) {
        playPanel = playPanelArg;
    }
}
