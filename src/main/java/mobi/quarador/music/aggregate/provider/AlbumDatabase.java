/*
 * Wraps the SQLite database "album_database", whose schema AlbumDatabaseHelper creates, with calls
 * to open it, add one song row to album_table and query every row. open() must be called first,
 * because insertAlbum and queryAlbums use the database field, which is null until open() assigns
 * it.
 */
package mobi.quarador.music.aggregate.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public final class AlbumDatabase {

    private final AlbumDatabaseHelper databaseHelper;
    private final Context context;
    public SQLiteDatabase database;

    public AlbumDatabase(Context context) {
        this.context = context;
        databaseHelper = new AlbumDatabaseHelper(this.context, "album_database");
    }

    public final void open() throws SQLiteException {
        try {
            database = databaseHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.e("AlbumDB", e.getMessage());
            // Falls back to a read-only handle after logging the failure; if this call fails too,
            // its SQLiteException propagates to the caller.
            database = databaseHelper.getReadableDatabase();
        }
    }


    public final long insertAlbum(String albumName, String songName, String songPath, int songId, int lyricId){

        // Returned unchanged when insert throws, and insert itself returns -1 on error, so -1 is
        // the one failure signal callers must check for.
        long newRowId = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("album_name", albumName);
            contentValues.put("album_song_name", songName);
            contentValues.put("album_song_path", songPath);
            contentValues.put("album_is_from_my_music", false);
            contentValues.put("album_song_id", songId);
            contentValues.put("album_lyric_id", lyricId);
            newRowId = database.insert("album_table", null, contentValues);
        } catch (SQLiteException e) {
            Log.e("AlbumDB", e.getMessage());
        }
        return newRowId;
    }


    public final Cursor queryAlbums() {
        return database.query("album_table", null, null, null, null, null, null);
    }

}
