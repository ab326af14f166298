/*
 * Click handler tied to one feed post row. A click asks the adapter to show the boost menu for the
 * captured holder and post; the clicked view is not used.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;

final class ListItemClickListener implements View.OnClickListener {
    private final NotzzListAdapter adapter;
    private final NotzzListViewHolder viewHolder;
    private final FeedPostBean post;

    ListItemClickListener(NotzzListAdapter adapter, NotzzListViewHolder viewHolder, FeedPostBean post) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.post = post;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.showBoostMenu(this.viewHolder, this.post);
    }
}
