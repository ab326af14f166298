/*
 * Stateless click listener, shared through its single instance, that calls
 * MainActivity.openLiveStream on any click.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class ShowFeedClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new ShowFeedClickListener();

    private ShowFeedClickListener() {}

    @Override
    public final void onClick(final View view) {
        MainActivity.openLiveStream();
    }
}
