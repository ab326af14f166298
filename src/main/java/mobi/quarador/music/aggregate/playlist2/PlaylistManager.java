package mobi.quarador.music.aggregate.playlist2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.aggregate.LinkChecker;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.playlist.PlaylistAdapter;
import mobi.quarador.music.aggregate.provider.AlbumHolder;
import mobi.quarador.music.aggregate.provider.ProviderConfig;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.util.ConfigItem;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class PlaylistManager {
    private static final String dataDirName = ".escapex" + File.separator;

    private static final String playlistDbName = dataDirName + "ex_playlist.db";
    private static final String userAddDbName = dataDirName + "ex_playlist_useradd.db";
    private static final String serverAddDbName = dataDirName + "ex_playlist_serveradd.db";

    private static PlaylistManager instance;

    public Context context;
    public Handler handler;
    public SQLiteDatabase userAddDb;
    public SQLiteDatabase serverAddDb;
    public boolean composed;
    public boolean myMusicLoaded;
    public ArrayList<PlaylistItem> playlist; // Ordered, played list of songs
    public ArrayList<PlaylistItem> candidates; // Items matched by server song id
    public String ownPackage;
    public String playlistFilePath;
    public String userAddFilePath;
    public int currentIndex;
    public boolean updateFlag;
    public int albumSongCount;

    private String lockFilePath;
    private String serverAddFilePath;
    private String lastSongPackage;
    private String lastSongName;
    private String lastSongUri;

    // Full list of songs read from file
    private ArrayList<PlaylistItem> dbPlaylistItems;

    // Album songs of this app read from file
    private ArrayList<PlaylistItem> ownAlbumItems;

    // Songs from the provider album config
    private ArrayList<PlaylistItem> providerSongs;

    // Stream songs from resources
    private ArrayList<PlaylistItem> streamSongs;

    // Spotify songs from resources
    private ArrayList<PlaylistItem> spotifySongs;

    // Full list of My Music songs read from file
    private ArrayList<PlaylistItem> myMusicDbItems;

    // Local songs not part of the album
    private ArrayList<PlaylistItem> unmatchedLocalSongs;

    // My Music, which is not part of the album
    private ArrayList<PlaylistItem> myMusicItems;

    // User added songs read from the user add database
    private ArrayList<PlaylistItem> userAddItems;

    // Songs added from the server database
    private ArrayList<PlaylistItem> serverAddItems;

    // Local files by the album's artist
    private ArrayList<PlaylistItem> localAlbumSongs;
    private int spotifySongCount;

    private File rewardSongDir;

    // Use SQLite to store the playlist.
    private SQLiteDatabase playlistDb;

    /**
     * The runnable to advance to next song.
     */
    public Runnable pendingTask = new AutoAdvanceTask(this);

    private static final String lockName = dataDirName + "db.lock";

    private PlaylistManager() {
    }

    /**
     * Get the singleton.
     *
     * @return an instance.
     */
    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    /**
     * @return the singleton, or null if getInstance() has not been called yet.
     */
    public static PlaylistManager getExistingInstance() {
        return instance;
    }

    /**
     * Opens the databases, loads all song sources and composes the playlist.
     *
     * @param localAlbumChanged if true, My Music rows are read like other rows and My Music items are left
     *                          out of the playlist
     * @return always true
     */
    public final boolean initialize(boolean localAlbumChanged) {
        // context must be assigned before this call, because the package name is taken from it.
        ownPackage = context.getPackageName();
        currentIndex = 0;
        lastSongUri = null;
        lastSongName = null;
        lastSongPackage = null;
        composed = false;
        handler = new Handler();
        rewardSongDir = new File(SysApplication.getInstance().getFilesDirPath() + "/Download/" + SysApplication.shortPackageName + "/rewardsong");

        playlist = new ArrayList<>();
        dbPlaylistItems = new ArrayList<>();
        ownAlbumItems = new ArrayList<>();
        providerSongs = new ArrayList<>();
        streamSongs = new ArrayList<>();
        spotifySongs = new ArrayList<>();
        myMusicDbItems = new ArrayList<>();
        unmatchedLocalSongs = new ArrayList<>();
        myMusicItems = new ArrayList<>();
        userAddItems = new ArrayList<>();
        serverAddItems = new ArrayList<>();
        localAlbumSongs = new ArrayList<>();

        String externalFile = SysApplication.getInstance().getFilesDirPath() + File.separator;
        new File(externalFile + dataDirName).mkdirs();

        playlistFilePath = externalFile + playlistDbName;
        userAddFilePath = externalFile + userAddDbName;
        serverAddFilePath = externalFile + serverAddDbName;
        lockFilePath = externalFile + lockName;

        try {
            // serverAddItems
            if (!(new File(serverAddFilePath).exists())) {
                // Column order must match the fixed indices in readServerAddRows, with package at
                // 1 through photo at 17. On this first-run path no rows are read, so
                // serverAddItems stays empty.
                serverAddDb = SQLiteDatabase.openDatabase(serverAddFilePath, null, SQLiteDatabase.CREATE_IF_NECESSARY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                serverAddDb.execSQL("create table playlist_server_add_table" + " (album_id integer primary key autoincrement," + " playlist_package text not null,"
                        + " playlist_title text not null," + " playlist_song text not null," + " playlist_select integer," + " playlist_like integer,"
                        + " playlist_like_counter integer," + " playlist_song_uri text," + " playlist_artwork_uri text," + " playlist_store_uri text,"
                        + " playlist_song_server_index text," + " playlist_file_path text," + " playlist_song_id integer," + " playlist_lyric_path text,"
                        + " playlist_modify_version text," + " playlist_content_type text," + " playlist_song_preview text," + " playlist_song_photo text);");
            } else {
                // 1. Open the server added database
                openServerAddDb();

                // 2. read server_add_items from the database
                readServerAddRows();
                // serverAddDb is closed after reading, so later writes must open it again. The
                // first-run branch above leaves it open.
                closeServerAddDb();
            }

            // userAddItems
            if (!(new File(userAddFilePath).exists())) {
                // Both the created and the opened user database are left open in userAddDb.
                createUserAddDb();
            } else {
                // 1. Open the User Added database
                openUserAddDb();
                // 2. read user_add_items from the database
                readUserAddRows();
            }

            // dbPlaylistItems
            if (!(new File(playlistFilePath).exists())) {
                // 1. Create the database
                createPlaylistDb();

                // 2. Seed the database with the default songs
                seedDefaultSongs();
            } else {
                // 1. Open the database
                openPlaylistDb();

                // 2. Read album songs from the database
                readPlaylistRows(localAlbumChanged);
            }
        } catch (Exception ex) {
            // Any database failure is logged, and initialization continues with whatever lists
            // were already filled.
            Log.e("Playlist", "initData - Exception - ex: " + ex);
        }

        // Removes only the leading run of own-package rows from dbPlaylistItems. Own-package rows
        // after a row of another package stay, so [own, own, X, own] becomes [X, own].
        trimOwnFromDb();

        // 3. Load song downloaded from the provider
        loadProviderSongs();

        // 4. Load stream songs from resources
        loadStreamSongs();

        // 5. Load spotify songs
        loadSpotifySongs();

        try {
            // 6. Load all downloaded local songs (not part of the album) to myMusicItems
            if (!PermissionHelper.hasPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                // This placeholder has package "MyMusic" and title "My Music", the pair
                // insertUserAddSongs looks for. User-added songs are therefore placed before it.
                PlaylistItem tempItem = new PlaylistItem("MyMusic", "My Music", "", false, false, 0, "");
                myMusicItems.add(tempItem);
                myMusicLoaded = false;
            } else {
                // Order matters. The scan fills localAlbumSongs and unmatchedLocalSongs, and both
                // restore steps read myMusicDbItems, ownAlbumItems and dbPlaylistItems.
                // composePlaylist nulls those lists afterwards.
                scanMediaStore();
                rebuildMyMusic();
                restoreLocalStates();
            }
        } catch (Exception ex) {
            Log.e("Playlist", "doScanMyMusic exception - ex: " + ex);
        }

        composePlaylist(localAlbumChanged);
        ensureFirstSelected();
        updateAlbumCounts();
        return true;
    }

    public final void mergeLocalSongs() {
        scanMediaStore();

        // The playlist must not be empty, or remove(-1) throws. Its last entry is dropped before
        // the scanned songs are appended.
        playlist.remove(playlist.size() - 1);
        boolean needUpdate = false;

        if (localAlbumSongs.size() > 0) {
            playlist.addAll(localAlbumSongs);
            needUpdate = true;
        }

        if (unmatchedLocalSongs.size() > 0) {
            playlist.addAll(unmatchedLocalSongs);
            needUpdate = true;
        }

        if (needUpdate) {
            PlaylistAdapter adapter = AggregateController.instance.adapter;
            if (adapter != null) {
                adapter.setData(playlist);
                updatePlayIndicator(false);

                // composed is set here only when an adapter exists.
                composed = true;
            }
        }

        refreshItemTypes();
        // The lists are set to null; scanMediaStore creates new ones on its next run.
        localAlbumSongs.clear();
        localAlbumSongs = null;
        unmatchedLocalSongs.clear();
        unmatchedLocalSongs = null;
    }

    // ***********************
    // Database management *
    // ***********************

    /**
     * Create the playlist database and its table.
     */
    public final void createPlaylistDb() {
        // Column order must match the indices 1 to 7 used by readPlaylistRows.
        playlistDb = SQLiteDatabase.openDatabase(playlistFilePath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        playlistDb.execSQL("create table playlist_table" + " (album_id integer primary key autoincrement," + " playlist_package text not null,"
                + " playlist_title text not null," + " playlist_song text not null," + " playlist_select integer," + " playlist_like integer,"
                + " playlist_like_counter integer," + " playlist_song_uri text);");
    }

    /**
     * Create the user added database and its table.
     */
    public final void createUserAddDb() {
        userAddDb = SQLiteDatabase.openDatabase(userAddFilePath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        userAddDb.execSQL("create table playlist_user_add_table" + " (album_id integer primary key autoincrement," + " playlist_package text not null,"
                + " playlist_title text not null," + " playlist_song text not null," + " playlist_select integer," + " playlist_like integer,"
                + " playlist_like_counter integer," + " playlist_song_uri text," + " playlist_artwork_uri text," + " playlist_store_uri text);");
    }

    /**
     * Open the database to read it or write to it.
     */
    public final void openPlaylistDb() {
        try {
            playlistDb = SQLiteDatabase.openDatabase(playlistFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            Log.e("Playlist", "openDB - ex: " + ex);
        }
    }

    /**
     * Open the user added database to read it.
     */
    public final void openUserAddDb() {
        try {
            userAddDb = SQLiteDatabase.openDatabase(userAddFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            Log.e("Playlist", "openDBUserAdd - ex: " + ex);
        }
    }

    /**
     * Open the server added database to read it.
     */
    public final void openServerAddDb() {
        try {
            serverAddDb = SQLiteDatabase.openDatabase(serverAddFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            Log.e("Playlist", "openDBServerAdd - ex: " + ex);
        }
    }

    /**
     * Close the database
     */
    public final void closePlaylistDb() {
        if (playlistDb != null) {
            playlistDb.close();
        }
    }

    /**
     * Close the user added database
     */
    public final void closeUserAddDb() {
        if (userAddDb != null) {
            userAddDb.close();
        }
    }

    /**
     * Close the server added database
     */
    public final void closeServerAddDb() {
        if (serverAddDb != null) {
            serverAddDb.close();
        }
    }

    /**
     * Initialize database with default config values
     */
    private void seedDefaultSongs() {
        ProviderConfig albumConfig = AlbumHolder.instance.config;
        List<String> songList = albumConfig.songNames;
        int size = songList.size();

        for (int index = 0; index < size; ++index) {
            // Every default song is stored as selected, not liked, with counter 0 and no URI.
            // config must be non-null here, unlike in loadProviderSongs; a failure is
            // caught by initialize.
            insertSong(albumConfig.packageName, albumConfig.title, songList.get(index), 1, 0, 0, null);
        }
    }

    /**
     * Insert a song record to the database, set uri to null if uri is not used.
     *
     * @param packageName Package the song belongs to
     * @param artist      Artist name
     * @param song        Song name
     * @param selected    Whether the song is being selected to play
     * @param like        Whether the song is liked
     * @param counter     Like counter of the song
     * @param songUri     URI of the song, could us the uri to play
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public final long insertSong(String packageName, String artist, String song, int selected, int like, int counter, String songUri) {
        ContentValues values = new ContentValues();
        values.put("playlist_package", packageName);
        values.put("playlist_title", artist);
        values.put("playlist_song", song);
        values.put("playlist_select", selected);
        values.put("playlist_like", like);
        values.put("playlist_like_counter", counter);
        values.put("playlist_song_uri", songUri);
        return playlistDb.insert("playlist_table", null, values);
    }

    /**
     * Read playlist from the database to dbPlaylistItems, ownAlbumItems and myMusicDbItems
     */
    private void readPlaylistRows(boolean localAlbumChanged) {
        ownAlbumItems.clear();
        dbPlaylistItems.clear();
        myMusicDbItems.clear();
        Cursor cursor = playlistDb.query("playlist_table", null, null, null, null, null, null);

        if (cursor == null) {
            Log.e("Playlist", "readDBData - cursor is null");
            return;
        }

        if (cursor.moveToFirst()) {
            do {
                String playlistPackage = cursor.getString(1);
                String playlistTitle = cursor.getString(2);
                String playlistSong = cursor.getString(3);
                int playlistSelect = cursor.getInt(4);
                int playlistLike = cursor.getInt(5);
                int playlistLikeCounter = cursor.getInt(6);
                String playlistSongUri = cursor.getString(7);

                // My Music rows go only to myMusicDbItems, unless the local album changed. In that
                // case they are treated like any other row.
                if (!localAlbumChanged && "MyMusic".equals(playlistPackage)) {
                    myMusicDbItems.add(new PlaylistItem(playlistPackage, playlistTitle, playlistSong,
                            (playlistSelect == 1), (playlistLike == 1), playlistLikeCounter, playlistSongUri));
                } else {
                    // Own-package rows are added to both lists. trimOwnFromDb later drops the
                    // leading ones from dbPlaylistItems.
                    if (playlistPackage.equals(ownPackage)) {
                        ownAlbumItems.add(new PlaylistItem(playlistPackage, playlistTitle, playlistSong,
                                (playlistSelect == 1), (playlistLike == 1), playlistLikeCounter, playlistSongUri));
                    }

                    dbPlaylistItems.add(new PlaylistItem(playlistPackage, playlistTitle, playlistSong,
                            (playlistSelect == 1), (playlistLike == 1), playlistLikeCounter, playlistSongUri));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Read user added songs from the database to userAddItems
     */
    private void readUserAddRows() {
        userAddItems.clear();
        Cursor cursor = userAddDb.query("playlist_user_add_table", null, null, null, null, null, null);

        if (cursor == null) {
            Log.e("Playlist", "readDBUserAddData - cursor is null");
            return;
        }

        if (cursor.moveToFirst()) {
            do {
                String playlistPackage = cursor.getString(1);
                String playlistTitle = cursor.getString(2);
                String playlistSong = cursor.getString(3);
                int playlistSelect = cursor.getInt(4);
                int playlistLike = cursor.getInt(5);
                int playlistLikeCounter = cursor.getInt(6);
                String playlistSongUri = cursor.getString(7);
                String playlistArtworkUri = cursor.getString(8);
                String playlistStoreUri = cursor.getString(9);

                // Only My Music rows whose title starts with "Type_" are kept, and they always
                // start unselected. Columns 8 and 9 fill artworkUri and storeUri.
                if ("MyMusic".equals(playlistPackage) && playlistTitle.startsWith("Type_")) {
                    PlaylistItem item = new PlaylistItem(playlistPackage, playlistTitle, playlistSong, false,
                            (playlistLike == 1), playlistLikeCounter, playlistSongUri);
                    item.artworkUri = playlistArtworkUri;
                    item.storeUri = playlistStoreUri;
                    userAddItems.add(item);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Read server added songs from the database to serverAddItems
     */
    private void readServerAddRows() {
        serverAddItems.clear();
        Cursor cursor = serverAddDb.query("playlist_server_add_table", null, null, null, null, null, null);

        if (cursor == null) {
            Log.e("Playlist", "readDBServerAddData - cursor is null");
            return;
        }

        if (cursor.moveToFirst()) {
            do {
                String playlistPackage = cursor.getString(1);
                String playlistTitle = cursor.getString(2);
                String playlistSong = cursor.getString(3);
                int playlistSelect = cursor.getInt(4);
                int playlistLike = cursor.getInt(5);
                int playlistLikeCounter = cursor.getInt(6);
                String playlistSongUri = cursor.getString(7);
                String playlistServerIndex = cursor.getString(10);
                String playlistFilePath = cursor.getString(11);
                int playlistSongId = cursor.getInt(12);
                String playlistLyricPath = cursor.getString(13);
                String playlistModifyVersion = "0";

                // Columns 14 to 17 are read only when the table has them; otherwise the defaults
                // "0", "0", "" and "" stay. Their presence is checked by name, but they are read
                // by the fixed positions from the create statement.
                if (cursor.getColumnIndex("playlist_modify_version") != -1) {
                    playlistModifyVersion = cursor.getString(14);
                }

                String playlistContentType = "0";

                if (cursor.getColumnIndex("playlist_content_type") != -1) {
                    playlistContentType = cursor.getString(15);
                }

                String playlistSongPreview = "";

                if (cursor.getColumnIndex("playlist_song_preview") != -1) {
                    playlistSongPreview = cursor.getString(16);
                }

                String playlistSongPhoto = "";

                if (cursor.getColumnIndex("playlist_song_photo") != -1) {
                    playlistSongPhoto = cursor.getString(17);
                }

                PlaylistItem item = new PlaylistItem(playlistPackage, playlistTitle, playlistSong,
                        (playlistSelect == 1), (playlistLike == 1), playlistLikeCounter, playlistSongUri);
                item.serverIndex = playlistServerIndex;
                item.filePath = playlistFilePath;
                item.lyricPath = playlistLyricPath;
                item.serverAdded = true;
                item.modifyVersion = playlistModifyVersion;
                item.contentType = playlistContentType;
                item.previewUrl = playlistSongPreview;
                item.photoUrl = playlistSongPhoto;

                // A null or non-http(s) URI is treated as a local song: songId is set and the
                // lyric id is looked up. An http or https URI stores the same column as
                // serverSongId instead.
                if (playlistSongUri == null || !playlistSongUri.startsWith("http://") && !playlistSongUri.startsWith("https://")) {
                    item.songId = playlistSongId;

                    // Lyric id of the matching config item, 0 if none matches
                    int lyricId = 0;

                    for (ConfigItem configItem : ConfigItem.values()) {
                        if (configItem.songId == playlistSongId) {
                            lyricId = configItem.lyricId;
                            break;
                        }
                    }

                    item.lyricId = lyricId;
                } else {
                    item.serverSongId = playlistSongId;
                }

                // Rows of other packages are read but dropped.
                if (playlistPackage.equals(ownPackage)) {
                    serverAddItems.add(item);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Load songs downloaded from the provider from AlbumHolder to providerSongs
     */
    private void loadProviderSongs() {
        providerSongs.clear();
        ProviderConfig albumConfig = AlbumHolder.instance.config;

        if (albumConfig == null) {
            return;
        }

        List<String> songList = albumConfig.songNames;
        int size = songList.size();

        for (int index = 0; index < size; ++index) {
            PlaylistItem playlistItem = new PlaylistItem(albumConfig.packageName, albumConfig.title, songList.get(index), true, false, 0, null);
            providerSongs.add(playlistItem);
        }
    }

    /**
     * Load stream songs from resources to streamSongs
     */
    private void loadStreamSongs() {
        streamSongs.clear();
        Resources resources = context.getResources();
        String[] entries = resources.getStringArray(R.array.stream_songs);
        String[] streamURL = resources.getStringArray(R.array.stream_url);
        String[] streamLyricPath = resources.getStringArray(R.array.stream_lyric);

        // stream_url and stream_lyric must have at least as many entries as stream_songs, or the
        // loop throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < entries.length; ++index) {
            PlaylistItem tempItem = new PlaylistItem(ownPackage, resources.getString(R.string.artistName), entries[index], true,
                    false, 0, streamURL[index]);
            tempItem.lyricPath = streamLyricPath[index];
            streamSongs.add(tempItem);
        }
    }

    /**
     * Load hard coded spotify songs to spotifySongs
     */
    private void loadSpotifySongs() {
        spotifySongs.clear();
        Resources resources = context.getResources();
        String[] entries = resources.getStringArray(R.array.spotify_songs);
        String[] songURI = resources.getStringArray(R.array.spotify_url);
        String[] lyricPath = resources.getStringArray(R.array.spotify_lyric);
        String[] previewUri = resources.getStringArray(R.array.spotify_preview);

        for (int index = 0; index < entries.length; ++index) {
            PlaylistItem tempItem = new PlaylistItem(ownPackage, resources.getString(R.string.artistName), entries[index],
                    true, false, 0, songURI[index]);
            tempItem.lyricPath = lyricPath[index];
            // Content type "3" marks a Spotify song; getCurrentSongType checks for it.
            tempItem.contentType = "3";

            // Unlike the other arrays, spotify_preview may be shorter. Items without a preview
            // keep their default previewUrl.
            if (previewUri.length > index) {
                tempItem.previewUrl = previewUri[index];
            }

            spotifySongs.add(tempItem);
        }
    }

    private void trimOwnFromDb() {
        if (dbPlaylistItems.isEmpty()) {
            return;
        }

        while (ownPackage.equals(dbPlaylistItems.get(0).packageName)) {
            dbPlaylistItems.remove(0);

            if (dbPlaylistItems.size() == 0) {
                break;
            }
        }
    }

    /**
     * Acquire a lock by creating the lock file.
     * @return true if a lock can be acquired, false otherwise.
     */
    public final boolean acquireDbLock() {
        File lockFile = new File(lockFilePath);
        boolean result = false;

        try {
            // createNewFile fails if the file already exists, so only one holder gets the lock.
            // The file persists until releaseDbLock deletes it.
            result = lockFile.createNewFile();
        } catch (IOException e) {
            Log.e("Playlist", "acquireDBLock - IOException");
        }

        return result;
    }

    /**
     * Release a lock by deleting the lock file. Must be called after acquireDbLock is called.
     */
    public final void releaseDbLock() {
        try {
            if (lockFilePath != null) {
                new File(lockFilePath).delete();
            }
        } catch (NullPointerException e) {
            Log.e("Playlist", "removeDBLock - ex: " + e);
        }
    }

    // *************
    // Compose *
    // *************

    /**
     * Scan local songs in external storage into localAlbumSongs and unmatchedLocalSongs.
     */
    private void scanMediaStore() {
        String[] columns = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
        // Only media rows flagged as music are returned. A null cursor leaves the previous lists
        // and myMusicLoaded unchanged.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, "is_music != 0", null, null);

        if (cursor == null) {
            return;
        }

        if (localAlbumSongs == null) {
            localAlbumSongs = new ArrayList<>();
        } else {
            localAlbumSongs.clear();
        }

        if (unmatchedLocalSongs == null) {
            unmatchedLocalSongs = new ArrayList<>();
        } else {
            unmatchedLocalSongs.clear();
        }

        String ownArtist = context.getString(R.string.artistName);
        String ownArtistNameLow = ownArtist.toLowerCase();
        int anInt;
        String artist;
        String title;
        String songPath;
        String songLyricPath;

        if (cursor.moveToFirst()) {
            do {
                artist = cursor.getString(1);
                title = cursor.getString(2);
                songPath = cursor.getString(3);

                // Skip files under 50s via checking the duration of the song
                String duration = cursor.getString(5);
                // The duration is in milliseconds, so only tracks longer than 50000 ms (50 s) are
                // kept. A non-numeric value throws NumberFormatException out of the scan.
                anInt = duration != null ? Integer.valueOf(duration) : 0;

                if (anInt > 50000) {
                    // The artist match is a case-insensitive substring test, so an artist such as
                    // "X feat. <artistName>" counts as the album's artist.
                    if (!TextUtils.isEmpty(artist) && artist.toLowerCase().contains(ownArtistNameLow)) {
                        PlaylistItem tempItem = new PlaylistItem(ownPackage, ownArtist, title, true, false, 0, songPath);
                        tempItem.isLocal = true;
                        attachLyricPath(songPath, tempItem);

                        songLyricPath = tempItem.lyricPath == null ? "" : tempItem.lyricPath;

                        // attachLyricPath only sets paths under rewardSongDir that end in
                        // "_android.txt". So this is true whenever a lyric file was found for the
                        // song.
                        if (songLyricPath.contains("rewardsong") && songLyricPath.contains("_android.")) {
                            tempItem.fromReward = true;
                        }

                        localAlbumSongs.add(tempItem);
                    } else if (!"Samsung".equalsIgnoreCase(artist)) { // or To My Music
                        PlaylistItem tempItem = new PlaylistItem("MyMusic", "My Music", title, true, false, 0, songPath);
                        attachLyricPath(songPath, tempItem);
                        unmatchedLocalSongs.add(tempItem);
                    }
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        myMusicLoaded = true;
        new StringBuilder().append("MyMusic count: ").append(unmatchedLocalSongs.size());
    }

    /**
     * Check if the lyric file exist corresponding to the song (mp3) and attach the path of the lyric to item.lyricPath
     * @param filePath song path
     * @param item PlaylistItem which will be attached to
     */
    private void attachLyricPath(String filePath, PlaylistItem item) {
        File localSong = new File(filePath);
        String filename = localSong.getName();
        // "song.mp3" becomes "song_android.txt" and "a.b.mp3" becomes "a.b_android.txt". A name
        // starting with its only dot, such as ".x", keeps it whole: ".x_android.txt".
        int extIndex = filename.lastIndexOf(".");

        if (extIndex > 0) {
            filename = filename.substring(0, extIndex);
        }

        filename += "_android.txt";

        File lyrics = new File(rewardSongDir, filename);

        if (lyrics.exists()) {
            item.lyricPath = lyrics.getPath();
        }
    }

    /**
     * Copy the selected value from the item with the same uri in myMusicDbItems (always reset to false),
     * ownAlbumItems or dbPlaylistItems to item, in that order.
     * @param item current item
     */
    private void copyPreviousState(PlaylistItem item) {
        // item.songUri must be non-null. The first matching list wins, and a match in
        // myMusicDbItems always leaves the item unselected.
        int index;
        int size = myMusicDbItems.size();

        for (index = 0; index < size; ++index) {
            PlaylistItem previous = myMusicDbItems.get(index);

            if (item.songUri.equals(previous.songUri)) {
                item.selected = previous.selected;
                item.selected = false;
                return;
            }
        }

        size = ownAlbumItems.size();

        for (index = 0; index < size; ++index) {
            PlaylistItem previous = ownAlbumItems.get(index);

            if (item.songUri.equals(previous.songUri)) {
                item.selected = previous.selected;
                return;
            }
        }

        size = dbPlaylistItems.size();

        for (index = 0; index < size; ++index) {
            PlaylistItem previous = dbPlaylistItems.get(index);

            if (item.songUri.equals(previous.songUri)) {
                item.selected = previous.selected;
                return;
            }
        }
    }

    /**
     * Restore the selected values of unmatchedLocalSongs and put them into myMusicItems.
     */
    private void rebuildMyMusic() {
        myMusicItems.clear();
        int size = unmatchedLocalSongs.size();
        for (int index = 0; index < size; ++index) {
            copyPreviousState(unmatchedLocalSongs.get(index));
        }
        myMusicItems.addAll(unmatchedLocalSongs);
    }

    /**
     * Restore the selected values of localAlbumSongs.
     */
    private void restoreLocalStates() {
        int size = localAlbumSongs.size();

        for (int index = 0; index < size; ++index) {
            copyPreviousState(localAlbumSongs.get(index));
        }
    }

    /**
     * Compose playlist in the order of
     * 1. Server added songs, or provider songs followed by stream and spotify songs
     * 2. Songs from local album music
     * 3. My Music songs
     * 4. Songs from SQLite database
     * User added songs are inserted before the My Music placeholder, or appended.
     *
     * @param localAlbumChanged if true, My Music songs are left out
     */
    private void composePlaylist(boolean localAlbumChanged) {
        playlist.clear();
        int size = serverAddItems.size();
        int version = ServerContentManager.peekInstance().prefs.getInt(ServerContentManager.clientContentVersionKey, -1);

        // Without a stored client content version, the server-added items are ignored even when
        // rows were read.
        if (version == -1) {
            size = 0;
        }

        if (size == 0) {
            playlist.addAll(providerSongs);
            applyServerSongIds();
        }

        if (size > 0) {
            playlist.addAll(serverAddItems);
        } else if (ServerContentManager.peekInstance().parseServerContentVersion() == 0) {
            if (streamSongs.size() > 0) {
                playlist.addAll(streamSongs);
            }

            if (spotifySongs.size() > 0) {
                playlist.addAll(spotifySongs);
            }
        }

        if (localAlbumSongs.size() > 0) {
            playlist.addAll(localAlbumSongs);
        }

        boolean needUpdate = false;

        // insertUserAddSongs runs exactly once either way. With no My Music items, it runs before
        // the database rows are appended. Otherwise it runs after them and places the songs before
        // the first My Music entry.
        if (!localAlbumChanged) {
            if (myMusicItems.size() > 0) {
                playlist.addAll(myMusicItems);
            } else {
                insertUserAddSongs();
                needUpdate = true;
            }
        }

        size = dbPlaylistItems.size();
        playlist.addAll(dbPlaylistItems);

        if (!needUpdate) {
            insertUserAddSongs();
        }

        // Release list memory
        providerSongs.clear();
        // The source lists are set to null after composing, while userAddItems and serverAddItems
        // are kept. initialize must run again before composePlaylist can be called another time.
        providerSongs = null;
        streamSongs.clear();
        streamSongs = null;
        spotifySongs.clear();
        spotifySongs = null;
        myMusicItems.clear();
        myMusicItems = null;
        dbPlaylistItems.clear();
        dbPlaylistItems = null;
        localAlbumSongs.clear();
        localAlbumSongs = null;
        myMusicDbItems.clear();
        myMusicDbItems = null;
        ownAlbumItems.clear();
        ownAlbumItems = null;

        composed = true;

        refreshItemTypes();

        new StringBuilder().append("composePlayList - size: ").append(playlist.size());
    }

    public final void refreshItemTypes() {
        int size = playlist.size();

        for (int index = 0; index < size; ++index) {
            assignItemType(playlist.get(index));
        }
    }

    private static void assignItemType(PlaylistItem item) {
        String playlistPackage = item.packageName;
        String songURI = item.songUri;
        String filePath = item.filePath;

        // The first matching rule wins. For example, a SoundCloud URL is typed as a link even when
        // the item comes from a reward.
        if (LinkChecker.isSoundcloudUrl(songURI)) {
            item.type = PlaylistItemType.TYPE_SOUNDCLOUD_LINK;
        } else if (item.fromReward) {
            item.type = PlaylistItemType.TYPE_FROM_REWARD;
        } else if ("MyMusic".equals(playlistPackage)) {
            item.type = PlaylistItemType.TYPE_MY_MUSIC;
        } else if (playlistPackage.startsWith("quarador.android") && TextUtils.isEmpty(songURI)) {
            item.type = PlaylistItemType.TYPE_ID;
        } else if (!TextUtils.isEmpty(filePath)) {
            item.type = PlaylistItemType.TYPE_IN_STREAM;
        } else if (playlistPackage.startsWith("quarador.android") && !TextUtils.isEmpty(songURI) && TextUtils.isEmpty(filePath)) {
            item.type = PlaylistItemType.TYPE_MYMUSIC_TO_ALBUM;
        } else {
            item.type = PlaylistItemType.TYPE_NO_DEFINE;
            Log.e("Playlist", "setPlaylistItemType - NO_DEFINE - " + item.title + ", " + item.songName);
        }
    }

    /**
     * Insert user add songs before the first My Music item, or at the end of the list if there is none.
     */
    private void insertUserAddSongs() {
        int userAddSize = userAddItems.size();

        if (userAddSize == 0) {
            return;
        }

        int size = playlist.size();
        int i;

        for (i = 0; i < size; ++i) {
            PlaylistItem item = playlist.get(i);

            // The search matches both scanned My Music songs and the placeholder, since both use
            // package "MyMusic" with title "My Music".
            if ("MyMusic".equals(item.packageName) && "My Music".equals(item.title)) {
                break;
            }
        }

        if (i < size) {
            playlist.addAll(i, userAddItems);
        } else {
            playlist.addAll(userAddItems);
        }
    }

    /**
     * Assign song ids, lyric ids and server song ids to the playlist items whose names match a raw resource.
     */
    public final void applyServerSongIds() {
        if (playlist.isEmpty()) {
            return;
        }

        int size = playlist.size();
        int[] song_id = context.getResources().getIntArray(R.array.server_app_song_id);

        try {
            // Any failure, such as the raw resource class not being found, leaves every item
            // unchanged.
            Field[] getRprotocolRaw = Class.forName("mobi.quarador.music.sampleartist.R$raw").getFields();

            for (Field f : getRprotocolRaw) {
                for (ConfigItem configItem : ConfigItem.values()) {
                    if (configItem.title.equals(f.getName())) {
                        for (int index = 0; index < size; index++) {
                            PlaylistItem item = playlist.get(index);

                            // Only the first playlist item with the config song name is updated
                            // for each raw resource field.
                            if (item.songName.equals(configItem.description)) {
                                item.songId = configItem.songId;
                                item.lyricId = configItem.lyricId;

                                // The server song id is picked by the item's position in the
                                // playlist, not by the config item. A match at index 2 gets
                                // song_id[2], and items beyond the array keep their ids.
                                if (index < song_id.length) {
                                    item.serverSongId = song_id[index];
                                    item.serverIndex = String.valueOf(song_id[index]);
                                    item.modifyVersion = "0";
                                }

                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Without the raw resources the items stay unchanged
        }
    }

    private void ensureFirstSelected() {
        int size = playlist.size();
        int selectedCount = 0;

        // Only the leading run of own-package items is counted. If none of them is selected, the
        // first item is selected, but only when it belongs to this package.
        for (int index = 0; index < size; ++index) {
            PlaylistItem item = playlist.get(index);

            if (!ownPackage.equals(item.packageName)) {
                break;
            }

            if (item.selected) {
                ++selectedCount;
            }
        }

        if (!playlist.isEmpty() && selectedCount == 0) {
            PlaylistItem firstItem = playlist.get(0);

            if (ownPackage.equals(firstItem.packageName)) {
                firstItem.selected = true;
            }
        }
    }

    /**
     * @return song id of the current song index.
     */
    public final int getCurrentSongKind() {
        if (!playlist.isEmpty()) {
            // currentIndex must be within the playlist; only an empty list returns 0.
            return playlist.get(currentIndex).songId;
        }
        return 0;
    }

    /**
     * @return the URI of the current song.
     */
    public final String getCurrentSongUri() {
        String uri = "";

        if (!playlist.isEmpty()) {
            String songUri = playlist.get(currentIndex).songUri;
            if (songUri != null) {
                uri = songUri;
            }
        }

        return uri;
    }

    /**
     * @return the Preview Url of the current song.
     */
    public final String getCurrentPreviewUrl() {
        String uri = "";

        if (!playlist.isEmpty()) {
            String songUri = playlist.get(currentIndex).previewUrl;
            if (songUri != null) {
                uri = songUri;
            }
        }

        return uri;
    }

    // ****************************
    // Playlist navigation *
    // ****************************

    /**
     * Move current play song index to the previous selected song
     */
    public final void playPrevious() {
        // The search steps back without wrapping. If no earlier item is selected, it stays on the
        // starting index even when that item is unselected.
        int firstIdx = currentIndex;

        do {
            --currentIndex;

            if (currentIndex < 0) {
                currentIndex = firstIdx;
                break;
            }
        } while (!playlist.get(currentIndex).selected);

        rememberSong(playlist.get(currentIndex));
        scheduleAutoAdvance();
    }

    /**
     * Move current playing index to that of the last song played
     */
    public final void findCurrentIndex() {
        if (playlist == null) {
            return;
        }

        int index = 0;
        int size = playlist.size();

        // If the remembered song is not found, the index falls back to 0. The last song is written
        // to preferences on every call.
        for (; index < size; ++index) {
            PlaylistItem item = playlist.get(index);

            if (item != null && matchesLastSong(item)) {
                break;
            }
        }

        currentIndex = index < size ? index : 0;
        saveLastSongToPref();
    }

    /**
     * Move current play song index to the next selected song
     */
    public final boolean playNext() {
        // Returns true only for an empty playlist, after resetting currentIndex to 0; every other
        // path returns false.
        if (playlist.size() == 0) {
            currentIndex = 0;
            return true;
        }

        // Find the index of the last remembered song, from which the next selected song is searched
        findCurrentIndex();

        int firstIdx = currentIndex;
        PlaylistItem item = playlist.get(firstIdx);

        String prevPackage = item.packageName;
        String prevSongName = item.songName;
        String prevUri = item.songUri;

        boolean firstRound = false;

        // The search wraps once. For example, with 4 items, firstIdx 2 and only item 1 selected,
        // it visits 3, wraps to 0, then stops at 1. If nothing is selected, it visits 3, 0, 1 and
        // 2, then stops back at firstIdx when the index would pass it.
        do {
            ++currentIndex;

            if (currentIndex >= playlist.size()) {
                currentIndex = 0;
                firstRound = true;
            }

            if (firstRound && currentIndex > firstIdx) {
                currentIndex = firstIdx;
                break;
            }

        } while (!playlist.get(currentIndex).selected);

        item = playlist.get(currentIndex);
        rememberSong(item);
        String packageName = item.packageName;

        // If the next selected song belongs to another quarador.android package, the song we
        // came from is saved as the last song. The in-memory last song is then cleared, the index
        // goes back to 0, and no auto advance is scheduled.
        if (!packageName.equals(ownPackage) && packageName.startsWith("quarador.android")) {
            lastSongPackage = prevPackage;
            lastSongName = prevSongName;
            lastSongUri = prevUri;

            saveLastSongToPref();
            lastSongUri = "";
            lastSongName = "";
            lastSongPackage = "";
            currentIndex = 0;
            return false;
        }

        scheduleAutoAdvance();
        return false;
    }

    /**
     * Schedule a runnable to play next song in five seconds
     */
    private void scheduleAutoAdvance() {
        // Removing first keeps at most one pending advance, restarting the 5000 ms delay.
        handler.removeCallbacks(pendingTask);
        handler.postDelayed(pendingTask, 5000L);
    }

    /**
     * Store the PlaylistItem to be played
     * @param item the PlaylistItem
     */
    public final void rememberSong(PlaylistItem item) {
        lastSongPackage = item.packageName;
        lastSongName = item.songName;
        lastSongUri = item.songUri;
    }

    /**
     * Compare the item package, name and uri to the last song.
     * @param item the item indicate current play song
     * @return true if package, name and uri match
     */
    private boolean matchesLastSong(PlaylistItem item) {
        boolean result = false;

        try {
            if (item.packageName.equals(lastSongPackage) && item.songName.equals(lastSongName)) {
                // The URIs match when both are null or when they are equal. A null package or song
                // name throws, which is logged and counts as no match.
                if (item.songUri == null && lastSongUri == null || item.songUri != null && item.songUri.equals(lastSongUri)) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            Log.e("Playlist", "isLastSongItem - item: " + item);
        }

        return result;
    }

    /**
     * Play the given PlaylistItem of the playlist
     * 1. If item is not found, do nothing
     * 2. If item belongs to another music app, launch that app
     * 3. Otherwise make it the current song and start MusicService to play it
     *
     * @param item the item selected from generated playlist
     */
    public final void playItem(PlaylistItem item) {
        int size = playlist.size();

        for (int index = 0; index < size; ++index) {
            PlaylistItem tempItem = playlist.get(index);

            // Items are compared by identity, so the argument must be the same object stored in
            // the playlist.
            if (tempItem == item) {
                // Own-package and My Music songs play here; any other package is handed to its own
                // app with the song name as an extra.
                if (!tempItem.packageName.equals(ownPackage) && !tempItem.packageName.equals("MyMusic")) {
                    currentIndex = 0;
                    AggregateController controller = AggregateController.instance;
                    String packageName = tempItem.packageName;
                    String songName = tempItem.songName;
                    new StringBuilder("gotoOtherMusicApp - packageName: ").append(packageName).append(", assignedSongName: ")
                            .append(songName);

                    // Launch the other music app once, handing over the song to play
                    if (!controller.launching) {
                        controller.launching = true;
                        Intent launchIntent = controller.context.getPackageManager().getLaunchIntentForPackage(packageName);

                        if (launchIntent != null) {
                            controller.otherAppLaunched = true;
                            AggregateController.prepareForOtherApp();

                            if (songName != null) {
                                launchIntent.putExtra("AssignedSongName", songName);
                            }

                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            controller.context.startActivity(launchIntent);
                        }

                        controller.launching = false;
                    }
                } else {
                    currentIndex = index;
                    rememberSong(playlist.get(index));

                    Intent intent = new Intent(context, MusicService.class);
                    intent.setAction(IntentActions.ACTION_ASSIGNED_PLAY);
                    context.startService(intent);
                }

                return;
            }
        }
    }

    /**
     * Make the first song with the given title the current song and select it.
     */
    public final void selectSongByTitle(String title) {
        int size = playlist.size();

        for (int index = 0; index < size; ++index) {
            PlaylistItem item = playlist.get(index);

            // The song name is matched, not the title field; only the first match is selected.
            if (item.songName.equals(title)) {
                currentIndex = index;
                rememberSong(playlist.get(currentIndex));
                playlist.get(currentIndex).selected = true;
                return;
            }
        }
    }

    /**
     * @return the type of song that is currently selected
     */
    public final String getCurrentSongType() {
        String playMusicType = "";

        try {
            PlaylistItem item = playlist.get(currentIndex);
            PlaylistItemType type = item.type;

            // Types without a case give "". A Spotify content type overrides the switch, and a
            // null type is caught and also yields "".
            switch (type) {
                case TYPE_IN_STREAM:
                    playMusicType = "url";
                    break;
                case TYPE_SOUNDCLOUD_LINK:
                    playMusicType = "soundcloud";
                    break;
                case TYPE_ID:
                    playMusicType = "mp3";
                    break;
                case TYPE_MY_MUSIC:
                    playMusicType = "myMusic";
                    break;
            }

            if ("3".equals(item.contentType)) {
                playMusicType = SpotifyManager.getSharedInstance().isPlayerReady() ? "spotify-premium" : "spotify-preview";
            }
        } catch (Exception ex) {
            Log.e("Playlist", "getCurrentSongType - Exception: " + ex);
        }

        return playMusicType;
    }

    /**
     * @return true if no owner's album song is on the playlist
     */
    public final boolean hasNoOwnSongs() {
        // Returns true for an empty playlist.
        Iterator<PlaylistItem> iterator = playlist.iterator();
        PlaylistItem item;

        do {
            if (!iterator.hasNext()) {
                return true;
            }

            item = iterator.next();
        } while (!ownPackage.equals(item.packageName));

        return false;
    }

    /**
     * Check if the next song should be played
     * 1. If the playlist is empty, compose the playlist
     * 2. If there is no owner's album song on the list, return true
     * 3. Call playNext if the current song is not selected, otherwise schedule the auto advance task
     * @return true if no owner's album song is on the list
     */
    public final boolean checkAndAdvance() {

        // Recomposing needs the source lists, which composePlaylist already set to null.
        if (playlist.isEmpty()) {
            composePlaylist(false);
        }

        if (hasNoOwnSongs()) {
            return true;
        } else {
            // currentIndex must be within the playlist here.
            if (!playlist.get(currentIndex).selected) {
                playNext();
            } else {
                scheduleAutoAdvance();
            }

            return false;
        }
    }

    /**
     * @return the name of the last song played or currently playing
     */
    public final String getLastSongName() {
        if (playlist.size() == 0) {
            return "";
        } else {
            // If no song is remembered, the current item is remembered first, so the result
            // follows currentIndex.
            if (TextUtils.isEmpty(lastSongName)) {
                rememberSong(playlist.get(currentIndex));
            }

            String songName = lastSongName;

            AmplitudeUtil.writeData("PTS_Name", songName);
            return songName;
        }
    }

    /**
     * @return lyric id of the song based on the currentSongIndex index.
     */
    public final int getPlayingLyricId() {
        int lyricId = 0;

        try {
            lyricId = playlist.get(currentIndex).lyricId;

            new StringBuilder().append("getPlayingLyricId - currentSongIndex: ").append(currentIndex).append(", lyricId: 0x").append(Integer.toHexString(lyricId));
        } catch (IndexOutOfBoundsException ex) {
            Log.e("Playlist", "IndexOutOfBoundsException = " + ex);
        }

        return lyricId;
    }

    /**
     * @return lyric of the current song.
     */
    public final String getPlayingLyric() {
        String lyric = null;

        try {
            lyric = playlist.get(currentIndex).lyricPath;
        } catch (IndexOutOfBoundsException ex) {
            Log.e("Playlist", "IndexOutOfBoundsException = " + ex);
        }

        return lyric;
    }

    /**
     * @return lyric text read from the lyric file of the current song.
     */
    public final String getPlayingServerLyricText() {
        String serverLyrics = null;

        try {
            String path = playlist.get(currentIndex).lyricPath;

            if (path != null) {
                File file = new File(path);
                FileInputStream fis = new FileInputStream(file);
                serverLyrics = streamToString(fis);
                fis.close();
            }
        } catch (IndexOutOfBoundsException ex) {
            Log.e("Playlist", "getPlayingServerAddLyric - IndexOutOfBoundsException: " + ex);
        } catch (Exception ex) {
            Log.e("Playlist", "getPlayingServerAddLyric - Exception: " + ex);
        }

        return serverLyrics;
    }

    /**
     * Convert input stream to text
     *
     * @param is input stream
     * @return text
     */
    private static String streamToString(InputStream is) throws Exception {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        // Line endings come back as "\n", with one after the last line too. The platform default
        // charset is used.
        while ((line = rd.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }

        rd.close();
        return sb.toString();
    }

    /**
     * Highlights the currently playing song in the expandable list view with the scroll option
     *
     * @param scroll if true will make the list scroll to the highlighted song
     */
    public final void updatePlayIndicator(boolean scroll) {
        findCurrentIndex();
        int newIndex = currentIndex;

        if (playlist != null && !playlist.isEmpty()) {
            try {
                Iterator<PlaylistItem> iterator = playlist.iterator();

                while (iterator.hasNext()) {
                    PlaylistItem item = iterator.next();
                    item.playing = false;
                }

                PlaylistItem item = playlist.get(newIndex);
                item.playing = true;
                AggregateController.instance.adapter.notifyDataSetChanged();

                int groupPosition;
                int childPosition;
                if (scroll) {
                    PlaylistAdapter adapter = AggregateController.instance.adapter;
                    int groupCount = adapter.getGroupCount();

                    int childCount;
                    for (groupPosition = 0; groupPosition < groupCount; ++groupPosition) {
                        childCount = adapter.getChildrenCount(groupPosition);

                        for (childPosition = 0; childPosition < childCount; ++childPosition) {
                            item = (PlaylistItem) adapter.getChild(groupPosition, childPosition);

                            if (item.playing) {
                                // The row passed is one above the playing child.
                                AggregateController.instance.listView.setSelectedChild(groupPosition, childPosition - 1, true);
                                return;
                            }
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                Log.e("Playlist", "updatePlayIndicator - ArrayIndexOutOfBoundsException - newIndex: " + newIndex);
            }
        }
    }

    /**
     * @return the PlaylistItem for the current song
     */
    private PlaylistItem getCurrentSongItem() {
        PlaylistItem item = null;

        try {
            item = playlist.get(currentIndex);
        } catch (Exception ex) {
            Log.e("Playlist", "getCurrentSongItem - e: " + ex);
        }

        return item;
    }

    /**
     * Find the candidate with the same server song id as the item.
     * Soundcloud and spotify items are never matched.
     * @param item item to match
     * @return matched item from the candidates list, or null
     */
    public final PlaylistItem findMatchingItem(PlaylistItem item) {
        if (LinkChecker.isSoundcloudUrl(item.songUri)) {
            return null;
        }

        if (LinkChecker.isSpotifyTrack(item.songUri)) {
            return null;
        }

        if (candidates == null) {
            return null;
        }

        // The first candidate with an equal serverSongId is returned.
        for (PlaylistItem tempItem : candidates) {
            if (tempItem.serverSongId == item.serverSongId) {
                return tempItem;
            }
        }

        return null;
    }

    /**
     * Add a new item to the playlist, inserted after the owner's album songs at the top of the list
     * @param item PlaylistItem been inserted
     */
    public final void addSongToQueue(PlaylistItem item) {
        item.serverAdded = true;
        assignItemType(item);

        if (playlist == null) {
            playlist = new ArrayList<>();
        }

        int size = playlist.size();
        int index;
        int ownSongSize = 0;

        // The item goes in at the first index whose package is not ours. [own, own, X] inserts at
        // 2, and a list starting with another package inserts at 0.
        for (index = 0; index < size; ++index) {
            PlaylistItem tempItem = playlist.get(index);
            if (!ownPackage.equals(tempItem.packageName)) {
                ownSongSize = index;
                break;
            }
        }

        // An empty list, or one holding only own-package songs, gets the item appended.
        if (index == size) { // Only the owner's songs are on the list
            playlist.add(item);
        } else {
            playlist.add(ownSongSize, item);
        }
    }

    /**
     * Save lastSongName and lastSongUri to pref.
     */
    private void saveLastSongToPref() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_last_song_package", lastSongPackage);
        editor.putString("pref_last_song_name", lastSongName);
        editor.putString("pref_last_song_uri", lastSongUri);
        editor.apply();

        new StringBuilder().append("saveLastSongToPref - name: ").append(lastSongName).append(", uri: ").append(lastSongUri);
    }

    /**
     * Load lastSongName and lastSongUri from pref.
     */
    public final void loadLastSongFromPref() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, the package defaults to ours, the name to "", and the URI to null.
        lastSongPackage = pref.getString("pref_last_song_package", ownPackage);
        lastSongName = pref.getString("pref_last_song_name", "");
        lastSongUri = pref.getString("pref_last_song_uri", null);
        new StringBuilder().append("loadLastSongFromPref - name: ").append(lastSongName).append(", uri: ").append(lastSongUri);
    }

    /**
     * Set the failure flag of the current PlaylistItem
     */
    public final void setCurrentFailed(boolean failed) {
        // Indices outside the playlist are ignored.
        if (playlist != null && playlist.size() != 0 && currentIndex < playlist.size()) {
            if (playlist.get(currentIndex) != null) {
                playlist.get(currentIndex).failed = failed;
            }
        }
    }

    /**
     * Reset failure flag for all PlaylistItems in the current playlist
     */
    public final void clearFailedFlags() {
        if (playlist == null) {
            return;
        }

        int size = playlist.size();

        for (int index = 0; index < size; ++index) {
            playlist.get(index).failed = false;
        }
    }

    /**
     * Return true if all owner's album songs failed to play
     * @return true if all owner's album songs failed to play
     */
    public final boolean allAlbumSongsFailed() {
        int failedCount = 0;
        int albumSongSize = 0;
        int size = playlist.size();

        for (int index = 0; index < size; ++index) {
            PlaylistItem item = playlist.get(index);
            if (item.packageName.equals(ownPackage)) {
                ++albumSongSize;

                if (item.failed) {
                    ++failedCount;
                }
            }
        }

        new StringBuilder().append("albumSongSize: ").append(albumSongSize).append(", failedCount: ").append(failedCount);
        // With no own-package songs both counts are 0, so this returns true.
        return albumSongSize == failedCount;
    }

    /**
     * Count size of all tracks in the playlist that are from owner's album
     */
    private void updateAlbumCounts() {
        if (playlist == null) {
            return;
        }

        // Counts only own-package items; spotifySongCount is the subset whose URI is a Spotify
        // track.
        albumSongCount = 0;
        spotifySongCount = 0;
        int size = playlist.size();

        for (int index = 0; index < size; ++index) {
            PlaylistItem item = playlist.get(index);
            if (ownPackage.equals(item.packageName)) {
                ++albumSongCount;
                if (LinkChecker.isSpotifyTrack(item.songUri)) {
                    ++spotifySongCount;
                }
            }
        }

        new StringBuilder().append("albumSongCount: ").append(albumSongCount).append(", spotifySongCount: ").append(spotifySongCount);
    }

    /**
     * @return picture url of the current song.
     */
    public final String getCurrentPhotoUrl() {
        PlaylistItem item = getCurrentSongItem();

        if (item == null) {
            return "";
        }

        String url = item.photoUrl;
        return TextUtils.isEmpty(url) ? "" : url;
    }
}
