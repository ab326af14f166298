/*
 * Click listener for group 0's radio button: each click passes the button and group position to
 * PlaylistAdapter.toggleGroupSelection. That method flips the button and applies its new state to
 * every song in the group.
 */
package mobi.quarador.music.aggregate.playlist;

import android.view.View;
import android.widget.ImageButton;

final class GroupSelectClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        adapter.toggleGroupSelection(selectImageButton, groupPosition);
    }

    GroupSelectClickListener(final PlaylistAdapter adapter,
                             final ImageButton selectImageButton, final int groupPosition) {
        this.adapter = adapter;
        this.selectImageButton = selectImageButton;
        this.groupPosition = groupPosition;
    }

    private final PlaylistAdapter adapter;
    private final ImageButton selectImageButton;
    private final int groupPosition;
}
