/*
 * Opens the chat head position database once and keeps a single writable handle to it. On request,
 * it reads every row of chatheadTable into a map from each row's key to its x and y.
 */
package mobi.quarador.music.chathead;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved chat head positions, one row per key with its x and y; ChatHeadDatabase2 opens the
 * file.
 */
public final class ChatHeadDatabase {
    /**
     * The context from the first getInstance call builds the helper; contexts passed in later
     * calls are ignored.
     */
    private static ChatHeadDatabase instance;

    public final String[] columns = {"_id", "packagename", "x", "y"};
    public final ChatHeadDatabase2 dbHelper;
    public SQLiteDatabase database;

    private ChatHeadDatabase(Context context) {
        dbHelper = new ChatHeadDatabase2(context);
        // The writable database is opened in the constructor, so an open failure surfaces from the
        // first getInstance call.
        database = dbHelper.getWritableDatabase();
    }

    public static synchronized ChatHeadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ChatHeadDatabase(context);
        }
        return instance;
    }

    /**
     * Every saved position as key to [x, y].
     */
    public Map<String, List<Integer>> getPositions() {
        Map<String, List<Integer>> positions = new HashMap<>();
        Cursor cursor = database.query("chatheadTable", columns, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                List<Integer> position = new ArrayList<>();
                // Indexes 2 and 3 follow the columns array, giving x and then y.
                position.add(cursor.getInt(2));
                position.add(cursor.getInt(3));
                // If two rows share a key, the row read later overwrites the earlier one.
                positions.put(cursor.getString(1), position);
            }
        } finally {
            // The finally block closes the cursor even when a read throws.
            cursor.close();
        }
        return positions;
    }
}
