/*
 * Click listener for the layout around group 0's radio button, so that tapping the surrounding
 * area acts like tapping the button. It calls PlaylistAdapter.toggleGroupSelection with the same
 * button and group position.
 */
package mobi.quarador.music.aggregate.playlist;

import android.view.View;
import android.widget.ImageButton;

final class GroupSelectLayoutClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        adapter.toggleGroupSelection(selectImageButton, groupPosition);
    }

    GroupSelectLayoutClickListener(final PlaylistAdapter adapter,
                                   final ImageButton selectImageButton, final int groupPosition) {
        this.adapter = adapter;
        this.selectImageButton = selectImageButton;
        this.groupPosition = groupPosition;
    }

    private final PlaylistAdapter adapter;
    private final ImageButton selectImageButton;
    private final int groupPosition;
}
