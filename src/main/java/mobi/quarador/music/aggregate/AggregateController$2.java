/*
 * Handles a tap on a playlist child row by marking the item selected, refreshing the adapter so
 * the row redraws, and handing the item to the existing PlaylistManager to play.
 */
package mobi.quarador.music.aggregate;

import android.view.View;
import android.widget.ExpandableListView;

import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class AggregateController$2 implements ExpandableListView.OnChildClickListener {
  final AggregateController controller;

  AggregateController$2(final AggregateController controller) {
    this.controller = controller;
  }

  @Override
  public final boolean onChildClick(final ExpandableListView expandableListView, final View view, final int n, final int n2, final long n3) {
    final PlaylistItem playlistItem = (PlaylistItem)controller.adapter.getChild(n, n2);
    // A missing child still returns true, so the click counts as handled and nothing plays.
    if (playlistItem == null) {
      return true;
    }
    playlistItem.selected = true;
    controller.adapter.notifyDataSetChanged();
    PlaylistManager.getExistingInstance().playItem(playlistItem);
    // Items with content type "2" also bump the Radio_In_Playlist counter and send purchase
    // events.
    if ("2".equals(playlistItem.contentType)) {
      AmplitudeUtil.incrementCounter("Radio_In_Playlist");
      AmplitudeUtil.sendPurchaseEvents();
    }
    // Returning true marks the click as handled.
    return true;
  }
}
