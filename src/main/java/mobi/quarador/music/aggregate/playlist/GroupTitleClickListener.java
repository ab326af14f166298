/*
 * Expands or collapses one group when its title text is tapped, calling
 * PlaylistAdapter.toggleGroupExpansion with the list and position fixed at construction.
 */
package mobi.quarador.music.aggregate.playlist;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupTitleClickListener implements View.OnClickListener {
    GroupTitleClickListener(final ExpandableListView listView, final int groupPosition) {
        this.listView = listView;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.toggleGroupExpansion(listView, groupPosition);
    }

    private final ExpandableListView listView;
    private final int groupPosition;
}
