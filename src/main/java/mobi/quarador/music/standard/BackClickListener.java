/*
 * Click listener whose only action is to show the boost popup on the FanFeedSingleActivity it was
 * built with.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final FanFeedSingleActivity activity;

    @Override
    public final void onClick(View view) {
        activity.showBoostPopup();
    }

    BackClickListener(FanFeedSingleActivity activity) {
        this.activity = activity;
    }
}
