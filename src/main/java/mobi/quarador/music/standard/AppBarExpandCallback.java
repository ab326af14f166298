/*
 * Counterpart of the collapse callback: on a drawer opening it expands the app bar, marks the
 * playlist open and starts the music service, but sends no analytics events.
 */
package mobi.quarador.music.standard;

import android.support.design.widget.AppBarLayout;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.standard.util.DrawerOpenListener;

/**
 * On drawer open, expands the app bar and sets playlistOpen to true.
 */
final class AppBarExpandCallback implements DrawerOpenListener {
    private final MainActivity activity;

    @Override
    public final void onDrawerOpened() {
        MainActivity activity = this.activity;
        ((AppBarLayout) activity.findViewById(R.id.appBarLayout)).setExpanded(true);
        activity.playlistOpen = true;
        AggregateController.instance.startMusicService();
    }

    AppBarExpandCallback(MainActivity activity) {
        this.activity = activity;
    }
}
