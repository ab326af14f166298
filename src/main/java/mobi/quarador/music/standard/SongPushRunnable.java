/*
 * Handles a song push payload by looking up the songid entry in the existing playlist. Each
 * matching item is selected, played and recorded as a deep link. After the loop, the playlist
 * handle in MainActivity is clicked in every case.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;

import java.util.Map;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class SongPushRunnable implements Runnable {
    private final MainActivity activity;
    private final Map data;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Map data = this.data;
        String songId;
        if (data.get("songid") != null) {
            songId = (String) data.get("songid");
        } else {
            // A missing songid becomes an empty string, which the isEmpty check turns into no
            // match; the handle click still happens.
            songId = "";
        }
        for (PlaylistItem item : PlaylistManager.getExistingInstance().playlist) {
            // The item's numeric id is turned into text to compare with the payload: item 42
            // matches "42" but not "042". The loop goes on after a match, so duplicate entries are
            // each played.
            String itemSongId = String.valueOf(item.songId);
            if (!TextUtils.isEmpty(songId) && songId.equals(itemSongId)) {
                item.selected = true;
                AggregateController.instance.adapter.notifyDataSetChanged();
                PlaylistManager.getExistingInstance().playItem(item);
                AmplitudeUtil.writeDeepLink("open_playlist&songid", songId);
                AmplitudeUtil.sendPostEvents();
            }
        }
        activity.ivPlaylistHandle.performClick();
    }

    SongPushRunnable(MainActivity activity, Map data) {
        this.activity = activity;
        this.data = data;
    }
}
