/*
 * Creates album_table when the "album_database" file is first made, and rebuilds it when
 * SQLiteOpenHelper finds a stored version older than the 2 passed here.
 */
package mobi.quarador.music.aggregate.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AlbumDatabaseHelper extends SQLiteOpenHelper {

    public AlbumDatabaseHelper(Context context, String name) {
        super(context, name, null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("create table album_table (album_id integer primary key autoincrement, album_name int not null default 0, album_song_id int not null default 0, album_song_name text not null, album_lyric_id text not null, album_is_from_my_music boolean not null default 0, album_song_path text not null);");
        } catch (SQLiteException e) {
            Log.e("AlbumDBHelper", e.getMessage());
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new StringBuilder("onUpgrade from version ").append(oldVersion).append(" to ").append(newVersion);
        // Upgrading drops the table before recreating it, so every stored album row is lost rather
        // than migrated; raising the version number has this effect.
        db.execSQL("drop table if exists album_table");
        onCreate(db);
    }

}
