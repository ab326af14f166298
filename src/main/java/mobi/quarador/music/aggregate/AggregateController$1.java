/*
 * Keeps at most one group of the controller's expandable list open by collapsing every other group
 * when one expands, then selects the expanded group.
 */
package mobi.quarador.music.aggregate;

import android.widget.ExpandableListView;

import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.event.ActionFlagEvent;
import mobi.quarador.music.standard.event.EventType;

final class AggregateController$1 implements ExpandableListView.OnGroupExpandListener {
  final AggregateController controller;

  AggregateController$1(final AggregateController controller) {
    this.controller = controller;
  }

  @Override
  public final void onGroupExpand(final int n) {
    // Group 1 needs write-storage permission; without it an event asking for the permission is
    // posted and the method returns before any other group is collapsed.
    if (n == 1) {
      if (!PermissionHelper.hasPermissions(controller.context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionFlagEvent(EventType.askWriteExternalStorage));
        return;
      }
      // Local songs are merged only while myMusicLoaded is false.
      if (!PlaylistManager.getExistingInstance().myMusicLoaded) {
        PlaylistManager.getExistingInstance().mergeLocalSongs();
      }
    }
    // Group count comes from the adapter, so every group it reports other than n is collapsed.
    final int groupCount = controller.adapter.getGroupCount();
    for (int i = 0; i < groupCount; ++i) {
      if (i != n) {
        controller.listView.collapseGroup(i);
      }
    }
    controller.listView.setSelectedGroup(n);
  }
}
