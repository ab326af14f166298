/*
 * Keeps playback events as JSON text in an SQLite table until they are uploaded, plus a small
 * key-to-number table. One shared instance is handed out, and each public method is synchronized
 * on it, so a batch read and its later removal cannot interleave with an insert. Callers read the
 * oldest batch with getEvents, send it, and then call removeEvents with an id bound to drop what
 * was sent.
 */
package mobi.quarador.music.standard.playback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The queue of playback events waiting for upload, and the ids the queue keeps between runs. */
final class EventStore extends SQLiteOpenHelper {

    private static EventStore instance;

    static synchronized EventStore getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the shared instance does not keep an activity
            // alive.
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    private EventStore(Context context) {
        super(context, "playback_events", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow and are never reused, so id order is insertion order, and an
        // "id <= bound" delete cannot catch events added after a batch was read.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT)");
        // key is the primary key, so the CONFLICT_REPLACE insert in putLongValue overwrites the
        // earlier value for that key.
        db.execSQL("CREATE TABLE long_store (key TEXT PRIMARY KEY, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized long getEventCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "events");
    }

    synchronized Long addEvent(String event) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        // insert returns the new row id, or -1 if the row could not be written.
        return getWritableDatabase().insert("events", null, values);
    }

    synchronized void putLongValue(String key, Long value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("long_store", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized Long getLongValue(String key) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT value FROM long_store WHERE key = ?", new String[]{key})) {
            // Gives null both when the key is absent and when its stored value is SQL NULL.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : null;
        }
    }

    /** The oldest events up to the given id (all events when it is negative), at most limit, each with its "event_id". */
    synchronized List<JSONObject> getEvents(long upToId, long limit) throws JSONException {
        List<JSONObject> events = new ArrayList<>();
        // A negative upToId leaves the query with no WHERE clause, so only the limit bounds the
        // batch.
        String where = upToId >= 0 ? "id <= ?" : null;
        String[] args = upToId >= 0 ? new String[]{String.valueOf(upToId)} : null;
        try (Cursor c = getReadableDatabase().query("events", new String[]{"id", "event"}, where, args, null, null, "id ASC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                // Stored text that is not valid JSON throws JSONException out of the method, and
                // no events are returned.
                JSONObject event = new JSONObject(c.getString(1));
                // The row id is added as "event_id", the value removeEvents takes as its bound.
                event.put("event_id", c.getLong(0));
                events.add(event);
            }
        }
        return events;
    }

    /** Drops the events up to and including the given id, once the server has taken them. */
    synchronized void removeEvents(long maxId) {
        getWritableDatabase().delete("events", "id <= ?", new String[]{String.valueOf(maxId)});
    }
}
