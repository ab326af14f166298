/*
 * Handles long presses on playlist child rows. It offers a confirm dialog to remove eligible
 * songs, and for content type "3" it makes the item current in the PlaylistManager and starts
 * MusicService to play it. The two checks are independent, so one press can do both.
 */
package mobi.quarador.music.aggregate;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.aggregate.playlist.EmptyDialogClickListener;
import mobi.quarador.music.aggregate.playlist.PlaylistAdapter;
import mobi.quarador.music.aggregate.playlist.RemoveSongClickListener;
import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.dialog.DialogHelper;

final class AggregateController$3 implements AdapterView.OnItemLongClickListener {
    final AggregateController controller;

    AggregateController$3(final AggregateController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // Packed position type 1 is a child row; group rows skip all work and still return true.
        if (ExpandableListView.getPackedPositionType(n2) == 1) {
            // The flat index n is turned into a packed position so that group and child indices
            // can be read back for the adapter lookup.
            final long expandableListPosition = ((ExpandableListView) adapterView).getExpandableListPosition(n);
            final int packedPositionGroup = ExpandableListView.getPackedPositionGroup(expandableListPosition);
            final int packedPositionChild = ExpandableListView.getPackedPositionChild(expandableListPosition);
            final PlaylistItem playlistItem = (PlaylistItem) controller.adapter.getChild(packedPositionGroup, packedPositionChild);
            if (playlistItem == null) {
                return true;
            }
            // Only unlocked items whose title starts with "Type_" get the dialog; removal happens
            // in RemoveSongClickListener when Yes is chosen, and No does nothing.
            if (!playlistItem.locked && playlistItem.title.startsWith("Type_")) {
                // ask before removing the song from the playlist
                final PlaylistAdapter adapter = controller.adapter;
                // The item's title fills the format slot of the delete message resource.
                final String message = String.format(
                        adapter.context.getResources().getString(R.string.playlist_item_delete_message),
                        playlistItem.title);
                new AlertDialog.Builder(adapter.context).setTitle(R.string.playlist_item_delete_title).setMessage(message)
                        .setPositiveButton(android.R.string.yes, new RemoveSongClickListener(adapter, playlistItem))
                        .setNegativeButton(android.R.string.no, EmptyDialogClickListener.NO_OP).show();
            }
            if ("3".equals(playlistItem.contentType)) {
                final PlaylistManager instance = PlaylistManager.getExistingInstance();
                // currentIndex takes the item's playlist index; indexOf gives -1 when the item is
                // absent, which resets it to 0 and starts nothing.
                if ((instance.currentIndex = instance.playlist.indexOf(playlistItem)) < 0) {
                    instance.currentIndex = 0;
                } else {
                    // With the item found, the song is remembered before the service is started,
                    // and a DialogHelper with counter 0 is then posted on the EventBus.
                    instance.rememberSong(playlistItem);
                    final Intent intent = new Intent(instance.context, MusicService.class);
                    intent.setAction(IntentActions.ACTION_ASSIGNED_PLAY);
                    instance.context.startService(intent);
                    final DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.counter = 0;
                    org.greenrobot.eventbus.EventBus.getDefault().post(dialogHelper);
                }
            }
        }
        // Every path returns true, so each long press is reported as handled.
        return true;
    }
}
