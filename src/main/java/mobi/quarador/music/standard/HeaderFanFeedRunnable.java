package mobi.quarador.music.standard;

import android.support.design.widget.FloatingActionButton;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ThemeColors;

/**
 * Refreshes the floating buttons. uploading is read on every run but never set here.
 */
final class HeaderFanFeedRunnable implements Runnable {
    boolean uploading;
    final MainActivity activity;

    HeaderFanFeedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (SysApplication.getInstance().hideMusicPlayerPage
                && activity.getCurrentPosition() == MainActivity.notzzFragmentPosition) {
            activity.updateFeedFab(uploading, false);
        }
        FloatingActionButton feedFab = (FloatingActionButton) activity.findViewById(R.id.feed_fab);
        // While uploading the feed button shows the upload icon, otherwise pause or play to match
        // playback. It is left alone when the live button is shown.
        if (!(feedFab == null || MainActivity.isLiveFabShown(activity))) {
            feedFab.setImageResource(uploading ? R.drawable.notzz_nav_upload
                    : SysApplication.getInstance().isPlaying ? R.drawable.notzz_nav_pause : R.drawable.notzz_nav_play);
            ThemeColors.tintFabIcon(feedFab);
        }
        // The live button is updated in every case.
        activity.updateLiveFab(uploading);
    }
}
