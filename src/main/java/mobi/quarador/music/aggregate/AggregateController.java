/*
 * Keeps one shared controller that loads album and playlist data once per application run, binds
 * the playlist to an expandable list, and rebuilds the playlist databases from the list held in
 * memory. Calls must run in order: setContext first, because loadData and the service helpers use
 * the stored context, then loadData, because bindList returns without doing anything until
 * initialized is true. The loaded state lives in SysApplication.dataLoaded, so a new controller
 * instance in the same process skips loading again. saveNewDBData works on the PlaylistManager
 * instance and its database lock rather than on this controller.
 */
package mobi.quarador.music.aggregate;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.widget.ExpandableListView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.playlist.PlaylistAdapter;
import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.aggregate.provider.AlbumDatabase;
import mobi.quarador.music.aggregate.provider.AlbumHolder;
import mobi.quarador.music.aggregate.provider.ProviderConfig;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ConfigItem;
import mobi.quarador.music.standard.util.IntentActions;

/**
 * Core controller. Loads the aggregate data once and binds the playlist adapter to the list view.
 */
public final class AggregateController {

    /**
     * Created lazily by getInstance; prepareForOtherApp reads this field directly, so getInstance
     * and setContext must already have run.
     */
    public static AggregateController instance;

    private AggregateController() {
        // Constructor
    }

    public static AggregateController getInstance() {
        if (instance == null) {
            instance = new AggregateController();
        }
        return instance;
    }

    /**
     * Copied from SysApplication.dataLoaded in loadData and set true when loadData finishes;
     * bindList gives up while it is false.
     */
    private boolean initialized;

    /* Based on Application's context */
    public Context context;

    public PlaylistAdapter adapter;

    public ExpandableListView listView;

    /**
     * Use Application's context as area context
     *
     * @param context an area context
     */
    public final void setContext(Context context) {
        // The application context is kept, not the caller's, so this static singleton does not
        // keep a passed-in activity alive.
        this.context = context.getApplicationContext();
    }

    public boolean loading;

    public boolean shouldExpand;

    /**
     * Set while another music app is being launched, so a second tap does not launch it again.
     */
    public boolean launching;

    /**
     * Set once playback was handed to another music app.
     */
    public boolean otherAppLaunched;

    /**
     * Stops this app's playback before another music app takes over.
     */
    public static void prepareForOtherApp() {
        // Sends ACTION_STOP_PLAY to MusicService through the singleton's stored context.
        Intent intent = new Intent(instance.context, MusicService.class);
        intent.setAction(IntentActions.ACTION_STOP_PLAY);
        instance.context.startService(intent);
    }

    /**
     * Loads the album and playlist data once per application run.
     *
     * @param forceUpdate passed on to the playlist manager
     * @return always true
     */
    public final boolean loadData(final boolean forceUpdate) {
        // The flag on the application object outlives activities, so a later call returns at once
        // without touching the database.
        this.initialized = ((SysApplication) context.getApplicationContext()).dataLoaded;
        if (initialized) {
            return true;
        } else {
            try {
                // Initialize Data
                AlbumHolder albumHolder = AlbumHolder.instance;
                // Opens the database once to check whether any album row exists, then closes and
                // reopens it for the inserts.
                albumHolder.database = new AlbumDatabase(albumHolder.context);
                albumHolder.database.open();
                Cursor cursor = albumHolder.database.queryAlbums();
                boolean hasAlbums = cursor.moveToFirst();
                cursor.close();
                albumHolder.database.database.close();
                // Albums are inserted only when the table was empty, but ownPlaylist is filled on
                // every load.
                boolean needAssetData = !hasAlbums;
                albumHolder.database.open();
                String authorityName = albumHolder.context.getPackageName();
                String displayName = albumHolder.context.getString(R.string.artistName);
                List<String> ownPlaylist = new ArrayList<String>();
                try {
                    // Register every item that has a matching raw resource
                    for (Field field : Class.forName("mobi.quarador.music.sampleartist.R$raw").getFields()) {
                        for (ConfigItem item : ConfigItem.values()) {
                            if (item.title.equals(field.getName())) {
                                if (needAssetData) {
                                    albumHolder.database.insertAlbum(displayName, item.description, "", item.order, item.limit);
                                }
                                ownPlaylist.add(item.description);
                            }
                        }
                    }
                    // Assigned only when the reflection loop finishes; if the class lookup or the
                    // loop throws, config keeps its previous value and the error is dropped.
                    albumHolder.config = new ProviderConfig(authorityName, displayName, ownPlaylist);
                } catch (Exception ignored) {
                    // Without the raw resources the config stays unset
                }
                // Closes the database before the playlist manager initializes.
                albumHolder.database.database.close();
                // 初始化播放列表管理器
                PlaylistManager.getExistingInstance().initialize(forceUpdate);
            } catch (Exception ex) { // NOSONAR
                // Failures are only logged. The lines below still mark the data as loaded, so a
                // failed load is not retried in this run.
                Log.e("Aggregate", "initData - Exception - ex: " + ex);
            }
            loading = false;
            initialized = true;
            ((SysApplication) context.getApplicationContext()).dataLoaded = true;
            return true;
        }
    }

    /**
     * Binds the playlist to the list view of the activity.
     *
     * @param activity the activity holding the list
     */
    public final void bindList(Activity activity) {
        // Needs a finished loadData; before that the list keeps no adapter or listeners.
        if (!initialized) return;
        listView = (ExpandableListView) activity.findViewById(R.id.content);
        adapter = new PlaylistAdapter(activity, PlaylistManager.getExistingInstance().playlist);
        listView.setAdapter(adapter);
        // Opens the first group only when it exists and has at least one child, so an empty
        // playlist leaves the list collapsed.
        if (adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) > 0) {
            listView.expandGroup(0);
        }

        // Each listener is a separate class that receives this controller.
        listView.setOnGroupExpandListener(new AggregateController$1(this));
        // 点击子类时
        listView.setOnChildClickListener(new AggregateController$2(this));
        listView.setOnItemLongClickListener(new AggregateController$3(this));

        // Runs after the adapter is set, so the adapter is in place when the play indicator is
        // refreshed.
        PlaylistManager.getExistingInstance().updatePlayIndicator(true);
    }

    public final void startMusicService() {
        // 启动音乐播放服务
        Intent intent = new Intent(context, MusicService.class);
        // Asks MusicService, through the stored application context, to save the playlist.
        intent.setAction(IntentActions.ACTION_SAVE_PLAYLIST);
        context.startService(intent);
    }

    /**
     * Rebuilds the playlist databases from the playlist held in memory.
     */
    public static void saveNewDBData() {
        // Does nothing unless the manager has composed data and the database lock is acquired;
        // otherwise it returns with no change.
        PlaylistManager manager = PlaylistManager.getExistingInstance();
        if (manager.composed) {
            if (manager.acquireDbLock()) {
                new StringBuilder("saveNewDBData - packageName: ").append(manager.ownPackage);
                try {
                    // Both database files are deleted and recreated empty, so afterwards they hold
                    // only what the loop below writes.
                    manager.closePlaylistDb();
                    manager.closeUserAddDb();
                    manager.context.deleteDatabase(manager.playlistFilePath);
                    manager.context.deleteDatabase(manager.userAddFilePath);
                    manager.createPlaylistDb();
                    manager.createUserAddDb();

                    manager.openServerAddDb();
                    // In the server-add table only this package's rows are deleted; rows of other
                    // packages stay.
                    manager.serverAddDb.delete(
                            "playlist_server_add_table",
                            "playlist_package=?", new String[]{manager.ownPackage}
                    );
                    // Items from package MyMusic whose title starts with Type_ go only to the
                    // user-add table. Every other item goes to the playlist database through
                    // insertSong, and server-added items also get a row in the server-add table.
                    for (int i = 0, amount = manager.playlist.size(); i < amount; i++) {
                        boolean deleteRequired = true;
                        PlaylistItem item = manager.playlist.get(i);
                        // Lower-casing makes the scheme test case-insensitive, and a null URI
                        // becomes an empty string, which selects item.songId.
                        String songUri = (item.songUri != null) ? item.songUri.toLowerCase() : "";
                        if ("MyMusic".equals(item.packageName) && item.title.startsWith("Type_")) {
                            deleteRequired = false;
                            ContentValues userValues = new ContentValues();
                            userValues.put("playlist_package", item.packageName);
                            userValues.put("playlist_title", item.title);
                            userValues.put("playlist_song", item.songName);
                            userValues.put("playlist_select", item.selected ? 1 : 0);
                            userValues.put("playlist_like", item.liked ? 1 : 0);
                            userValues.put("playlist_like_counter", item.likeCounter);
                            userValues.put("playlist_song_uri", item.songUri);
                            userValues.put("playlist_artwork_uri", item.artworkUri);
                            userValues.put("playlist_store_uri", item.storeUri);
                            manager.userAddDb.insert("playlist_user_add_table", null, userValues);
                        } else if (item.serverAdded) {
                            int songId;
                            if (songUri.startsWith("http://") || songUri.startsWith("https://")) {
                                songId = item.serverSongId;
                            } else {
                                songId = item.songId;
                            }
                            ContentValues values = new ContentValues();
                            values.put("playlist_package", item.packageName);
                            values.put("playlist_title", item.title);
                            values.put("playlist_song", item.songName);
                            values.put("playlist_select", item.selected ? 1 : 0);
                            values.put("playlist_like", item.liked ? 1 : 0);
                            values.put("playlist_like_counter", item.likeCounter);
                            values.put("playlist_song_uri", item.songUri);
                            values.put("playlist_artwork_uri", item.artworkUri);
                            values.put("playlist_store_uri", item.storeUri);
                            values.put("playlist_song_server_index", item.serverIndex);
                            values.put("playlist_file_path", item.filePath);
                            values.put("playlist_song_id", songId);
                            values.put("playlist_lyric_path", item.lyricPath);
                            values.put("playlist_modify_version", item.modifyVersion);
                            values.put("playlist_content_type", item.contentType);
                            values.put("playlist_song_preview", item.previewUrl);
                            values.put("playlist_song_photo", item.photoUrl);
                            // insert returns -1 on failure. The code then tries to add three
                            // columns, each in its own try, so an error on one column does not
                            // stop the others, and inserts once more without checking the result.
                            if (manager.serverAddDb.insert("playlist_server_add_table", null, values) == -1L) {
                                // The table may lack newer columns: add them and insert again
                                try {
                                    manager.serverAddDb.execSQL("ALTER TABLE playlist_server_add_table ADD COLUMN playlist_content_type text DEFAULT \"0\"");
                                } catch (SQLException e1) {
                                    Log.e("Playlist", "upgradeSongServerAdd exception1: " + e1);
                                }
                                try {
                                    manager.serverAddDb.execSQL("ALTER TABLE playlist_server_add_table ADD COLUMN playlist_song_preview text DEFAULT \"\"");
                                } catch (SQLException e2) {
                                    Log.e("Playlist", "upgradeSongServerAdd exception2: " + e2);
                                }
                                try {
                                    manager.serverAddDb.execSQL("ALTER TABLE playlist_server_add_table ADD COLUMN playlist_song_photo text DEFAULT \"\"");
                                } catch (SQLException e3) {
                                    Log.e("Playlist", "upgradeSongServerAdd exception3: " + e3);
                                }
                                manager.serverAddDb.insert("playlist_server_add_table", null, values);
                            }
                        }
                        if (deleteRequired) {
                            manager.insertSong(item.packageName,
                                    item.title,
                                    item.songName,
                                    item.selected ? 1 : 0,
                                    item.liked ? 1 : 0,
                                    item.likeCounter,
                                    item.songUri);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Playlist", "saveNewDBData - Exception: " + ex);
                } finally {
                    // The finally block closes all three databases and releases the lock, even
                    // when the loop throws.
                    manager.closePlaylistDb();
                    manager.closeUserAddDb();
                    manager.closeServerAddDb();
                    manager.releaseDbLock();
                }
                // Only the playlist and user-add databases are reopened; the server-add database
                // stays closed. composed is cleared even if the rebuild failed.
                manager.openPlaylistDb();
                manager.openUserAddDb();
                manager.composed = false;
            }
        }
    }
}
