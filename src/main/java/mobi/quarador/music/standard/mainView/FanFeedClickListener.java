/*
 * Click listener bound to one feed item id; each click on its view calls showBoostPopup on the
 * owning FanFeedListFragment with that id.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;

final class FanFeedClickListener implements View.OnClickListener {
    private final FanFeedListFragment fragment;
    private final long itemId;

    FanFeedClickListener(FanFeedListFragment updateFragment, long id) {
        itemId = id;
        fragment = updateFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showBoostPopup(itemId);
    }
}
