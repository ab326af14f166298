/*
 * On each click, routes through NavigationHelper.loginThen with the TYPE_FANFEED_FAB source. It
 * hands over a fresh FabLoginCallback, which opens the post screen for non-artist accounts.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.util.NavigationHelper;

final class FanFeedFabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        NavigationHelper.loginThen(activity, NavigationSource.TYPE_FANFEED_FAB, new FabLoginCallback(activity));
    }

    FanFeedFabClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
