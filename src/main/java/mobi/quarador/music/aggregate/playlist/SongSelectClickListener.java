/*
 * Toggles one song's selected flag when the select area of its child row is tapped. It then flags
 * the PlaylistManager as composed and redraws the list, so the song's icon and group 0's radio
 * button show the change.
 */
package mobi.quarador.music.aggregate.playlist;

import android.view.View;

import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;

final class SongSelectClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        song.selected = !song.selected;
        PlaylistManager pm = PlaylistManager.getExistingInstance();
        pm.composed = true;
        adapter.notifyDataSetChanged();
    }

    SongSelectClickListener(final PlaylistAdapter adapter, final PlaylistItem song) {
        this.adapter = adapter;
        this.song = song;
    }

    private final PlaylistAdapter adapter;
    private final PlaylistItem song;
}
