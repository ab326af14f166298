/*
 * Reacts to a drawer closing by writing straight into MainActivity's package-visible fields, so it
 * must be built with the activity that owns those views. After the state reset it redraws the
 * footer, asks AggregateController to start the music service and sends video events.
 */
package mobi.quarador.music.standard;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.standard.util.DrawerCloseListener;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

/**
 * On drawer close, header minimum height drops to 0 and playlistOpen becomes false.
 */
final class AppBarCollapseCallback implements DrawerCloseListener {
    private final MainActivity activity;

    @Override
    public final void onDrawerClosed() {
        MainActivity activity = this.activity;
        activity.vHeader.setMinimumHeight(0);
        activity.playlistOpen = false;
        // Forces the footer to redraw after the header and playlist state change.
        activity.findViewById(R.id.footer_layout).invalidate();
        AggregateController.instance.startMusicService();
        AmplitudeUtil.sendVideoEvents();
    }

    AppBarCollapseCallback(MainActivity activity) {
        this.activity = activity;
    }
}
