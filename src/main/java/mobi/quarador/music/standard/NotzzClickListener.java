/*
 * Handles clicks on the notzz button in MainActivity. Artist accounts get a pending intent to
 * NotzzUploadActivity. Other accounts, when the music player page is not hidden, switch the play
 * panel to the notzz page and flip the application's playing state.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PlayPage;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;

final class NotzzClickListener implements View.OnClickListener {
    private final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        SysApplication application = SysApplication.getInstance();
        if (application.isArtistAccount()) {
            activity.setPendingIntent(new Intent(activity, NotzzUploadActivity.class));
            // Returning here keeps artist accounts from also toggling playback.
            return;
        }
        if (!SysApplication.getInstance().hideMusicPlayerPage) {
            PlayPanelLayout.dispatchPage(PlayPage.NotzzPage);
            application.setPlayingState(!application.isPlaying);
        }
    }

    NotzzClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
