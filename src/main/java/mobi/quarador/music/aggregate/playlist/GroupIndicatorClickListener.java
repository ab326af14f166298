/*
 * Click listener for one group row's indicator image: each click flips that group between expanded
 * and collapsed through PlaylistAdapter.toggleGroup. The list and group position are fixed at
 * construction, and getGroupView creates a new listener for each row it builds.
 */
package mobi.quarador.music.aggregate.playlist;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupIndicatorClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PlaylistAdapter.toggleGroup(listView, groupPosition);
    }

    GroupIndicatorClickListener(final PlaylistAdapter adapter,
                                final ExpandableListView listView, final int groupPosition) {
        this.adapter = adapter;
        this.listView = listView;
        this.groupPosition = groupPosition;
    }

    private final PlaylistAdapter adapter;
    private final ExpandableListView listView;
    private final int groupPosition;
}
