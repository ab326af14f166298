/*
 * SQLite store of string values keyed by an integer id and a string key, kept in one PREFERENCE
 * table whose composite primary key allows one value per pair. Writes replace any existing row for
 * the same pair, and reads fall back to a caller-supplied default. Every failure is swallowed
 * without a report. The access methods are synchronized on the instance, so calls through one
 * object never overlap.
 */
package com.elderix.sdk.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PreferenceDatabase extends SQLiteOpenHelper {

  public PreferenceDatabase (Context context) {
    super(
        context,
        "ce-network.db",
        null,
        1
        );
  }

  @Override
  public final void onCreate (SQLiteDatabase db) {
    try {
      db.beginTransaction();
      try {
        // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the table
        // creation back.
        db.execSQL("CREATE TABLE PREFERENCE(id TEXT, key TEXT, value TEXT, PRIMARY KEY(id, key));");

        db.setTransactionSuccessful();
      } catch (Exception e) {
        return;
      } finally {
        db.endTransaction();
      }
    } catch (Exception e) {
      return;
    }
  }

  @Override
  public final void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  public final synchronized void clearPreferences () {
    SQLiteDatabase db = null;
    try {
      db = this.getWritableDatabase();

      db.beginTransaction();
      try {
        db.execSQL("DELETE FROM PREFERENCE ;");

        db.setTransactionSuccessful();
      } catch (Exception e) {
        return;
      } finally {
        db.endTransaction();
      }
    } catch (Exception e) {

    }
  }

  public final synchronized String getPreference (int id, String key, String defaultVal) {
    SQLiteDatabase db = null;
    Cursor cur = null;

    try {
      db = this.getReadableDatabase();

      cur = db.rawQuery("SELECT value FROM PREFERENCE WHERE id = ? AND key = ?", new String[] { String.valueOf(id), key });
      // The id is bound as decimal text, which matches rows written by putPreference because the
      // TEXT column stores integers as text. A missing row or any query error falls through to
      // defaultVal.
      if (cur.getCount() > 0 && cur.moveToFirst())
        return cur.getString(0);
    } catch (Exception e) {

    } finally {
      if (cur != null)
        cur.close();
    }

    return defaultVal;
  }

  public final synchronized void putPreference (int id, String key, String val) {
    SQLiteDatabase db = null;
    ContentValues values = null;

    try {
      db = this.getWritableDatabase();

      values = new ContentValues();
      values.put("id", id);
      values.put("key", key);
      values.put("value", val);

      // CONFLICT_REPLACE removes the existing row for the same id and key before inserting, so the
      // call acts as an upsert.
      db.insertWithOnConflict("PREFERENCE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    } catch (Exception e) {

    } finally {
      if (values != null) {
        values.clear();
        values = null;
      }
    }
  }

}
