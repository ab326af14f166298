/*
 * Dialog button listener that removes one song from the adapter's list and then passes the list to
 * setData to rebuild the groups. It marks the PlaylistManager as composed, redraws the list and
 * asks the manager to recompute its current index. List.remove removes only the first element
 * equal to the song and does nothing if the song is absent.
 */
package mobi.quarador.music.aggregate.playlist;

import android.content.DialogInterface;

import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;

public final class RemoveSongClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        PlaylistAdapter owner = this.adapter;
        PlaylistItem pi = song;
        owner.songs.remove(pi);
        owner.setData(owner.songs);
        PlaylistManager pm = PlaylistManager.getExistingInstance();
        pm.composed = true;
        owner.notifyDataSetChanged();
        pm.findCurrentIndex();
    }

    private final PlaylistAdapter adapter;
    private final PlaylistItem song;

    public RemoveSongClickListener(PlaylistAdapter adapter, PlaylistItem song) {
        this.adapter = adapter;
        this.song = song;
    }
}
