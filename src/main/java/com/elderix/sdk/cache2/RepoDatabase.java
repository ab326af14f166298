/*
 * Keeps an SDK cache in one SQLite database: ad-unit request and response counts per date,
 * campaign records, stored response strings keyed by row id, and per-label frequency caps. The
 * data methods are synchronized on the helper, open the database through it, and run one statement
 * or query. Most of them log and swallow exceptions, returning an empty list, an empty array or -1
 * instead of throwing. Rows are read back into AdUnitStat, CampaignRecord and LabelFreqCapRecord
 * objects, whose fromCursor methods read by column position and so depend on the column order set
 * in onCreate.
 */
package com.elderix.sdk.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.util.Logger2;

import java.util.LinkedList;
import java.util.List;

public final class RepoDatabase extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a new, empty file instead of migrating the existing
     * data.
     */
    private static final String DATABASE_NAME = "ce-repo.db";
    private static final String TABLE_ADUNIT_STAT = "ADUNIT_STAT";
    private static final String TABLE_CAMPAIGN = "CAMPAIGN";
    private static final String TABLE_RESPONSE = "RESPONSE";
    private static final String TABLE_LABEL_FREQCAP = "AD_LABELS_FREQCAP";
    /**
     * Raising this makes existing installs run onUpgrade from their stored version, so each new
     * version needs a matching case there.
     */
    private static final int SCHEMA_VERSION = 2;

    public RepoDatabase(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }

    /**
     * Runs only when the file has no schema yet. PREFERENCE and ADNETWORK are only ever cleared by
     * this class, never read or written.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS PREFERENCE (key TEXT PRIMARY KEY, value TEXT);");
                db.execSQL("CREATE TABLE IF NOT EXISTS ADNETWORK (id INTEGER PRIMARY KEY, updated_time INTEGER);");
                // The composite key lets saveAdUnitStat replace the row for the same unit and date
                // instead of adding a duplicate.
                db.execSQL("CREATE TABLE IF NOT EXISTS ADUNIT_STAT (id INTEGER, date INTEGER, request INTEGER, response INTEGER, PRIMARY KEY (id, date));");
                db.execSQL("CREATE TABLE IF NOT EXISTS CAMPAIGN (campaign_id TEXT, status INTEGER, reused INTEGER, total_file_size INTEGER, last_view INTEGER, total_impression INTEGER, total_click INTEGER, allowed_impression INTEGER, PRIMARY KEY (campaign_id));");
                // AUTOINCREMENT keeps resp_id values from being reused after deletes. This matters
                // because insertResponse hands the id to callers, who later pass it to
                // updateResponse and deleteResponse.
                db.execSQL("CREATE TABLE IF NOT EXISTS RESPONSE (resp_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT);");
                db.execSQL("CREATE TABLE IF NOT EXISTS AD_FREQCAP (campaign_id TEXT , sliding_window INTEGER , first_view INTEGER , impressions INTEGER , PRIMARY KEY (campaign_id, sliding_window));");
                // There is one row per label and window length, so a label can be capped over
                // several windows at once.
                db.execSQL("CREATE TABLE IF NOT EXISTS AD_LABELS_FREQCAP (label_name TEXT , sliding_window INTEGER , first_view INTEGER , impressions INTEGER , freq_cap INTEGER, PRIMARY KEY (label_name, sliding_window));");
                // This is reached only after every CREATE succeeds. An exception skips it, so
                // endTransaction rolls back every table and the error is only logged.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger2.log(ex);
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    /**
     * Runs every version step from oldVersion+1 through newVersion in order, so a device that
     * skipped versions still gets each step. For example, going from 1 to 2 runs case 2 once.
     * Versions with no case do nothing.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            switch (version) {
                case 2:    // upgrade table LABEL_FREQCAP
                    upgradeFreqCap(db);
                    break;
            }
        }
    }

    /**
     * Empties the older AD_FREQCAP table and creates the label table. IF NOT EXISTS keeps this
     * harmless where the table already exists, and both statements commit or roll back together.
     */
    private synchronized void upgradeFreqCap(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            db.execSQL("DELETE FROM AD_FREQCAP ;");
            db.execSQL("CREATE TABLE IF NOT EXISTS AD_LABELS_FREQCAP (label_name TEXT , sliding_window INTEGER , first_view INTEGER , impressions INTEGER , freq_cap INTEGER, PRIMARY KEY (label_name, sliding_window));");

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger2.log(ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row from six tables in one transaction and leaves the schema in place;
     * AD_FREQCAP is not included. A failing statement rolls back all the deletes, and errors are
     * swallowed without logging.
     */
    public final synchronized void clearAll() {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM PREFERENCE ;");
                db.execSQL("DELETE FROM ADNETWORK ;");
                db.execSQL("DELETE FROM ADUNIT_STAT ;");
                db.execSQL("DELETE FROM CAMPAIGN ;");
                db.execSQL("DELETE FROM RESPONSE ;");
                db.execSQL("DELETE FROM AD_LABELS_FREQCAP ;");
                db.setTransactionSuccessful();
            } catch (Exception ex) {

            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns every ADUNIT_STAT row, skipping rows that fromCursor cannot read. The database open
     * and the query sit outside the try, so a failure there reaches the caller. An error while
     * iterating ends the loop silently and returns the rows read so far.
     */
    public final synchronized List<AdUnitStat> getAdUnitStats() {
        List<AdUnitStat> adUnitStats = new LinkedList<>();
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor cursor =
                db.query(false, TABLE_ADUNIT_STAT, null, null, null, null, null, null, null);
        try {
            // Checking the count first means an empty table gives an empty list without calling
            // fromCursor on a missing row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AdUnitStat adUnitStat = AdUnitStat.fromCursor(cursor);
                    if (adUnitStat != null) {
                        adUnitStats.add(adUnitStat);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
        } finally {
            // The cursor is closed even when iteration throws.
            cursor.close();
        }
        return adUnitStats;
    }

    /**
     * Inserts a row or, when one with the same id and date exists, replaces it outright, so
     * request and response are stored as absolute counts rather than added to. For example, saving
     * (7, d, 10, 4) after (7, d, 3, 1) leaves 10 and 4.
     */
    public final synchronized void saveAdUnitStat(int adUnitId,
                                                  long date,
                                                  int request,
                                                  int response) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues values = new ContentValues();
            try {
                values.put("id", adUnitId);
                values.put("date", date);
                values.put("request", request);
                values.put("response", response);
                db.insertWithOnConflict(TABLE_ADUNIT_STAT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception ex) {
                Logger2.log(ex);
            } finally {
                if (values != null) {
                    values.clear();
                }
            }
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    /**
     * Removes rows strictly older than timestamp; a row whose date equals it is kept. The bound
     * string is compared numerically because the date column has INTEGER affinity.
     */
    public final synchronized void deleteAdUnitStatsBefore(long timestamp) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE_ADUNIT_STAT + " WHERE date < ? ", new String[]{String.valueOf(timestamp)});
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    /**
     * Replaces any row with the same label and window, so saving an existing pair also resets its
     * first_view, impressions and cap.
     */
    public final synchronized void saveLabelFreqCap(
            String labelName,
            int slidingWindow,
            long firstview,
            int impressions,
            int freqCap) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues values = new ContentValues();
            try {
                values.put("label_name", labelName);
                values.put("sliding_window", slidingWindow);
                values.put("first_view", firstview);
                values.put("impressions", impressions);
                values.put("freq_cap", freqCap);
                db.insertWithOnConflict(TABLE_LABEL_FREQCAP, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception ex) {
                Logger2.log(ex);
            } finally {
                if (values != null) {
                    values.clear();
                }
            }
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    /**
     * Removes only the row for this exact label and window pair; other windows of the same label
     * stay.
     */
    public final synchronized void deleteLabelFreqCap(String labelName, Integer slidingWindow) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final String whereClause = "DELETE FROM AD_LABELS_FREQCAP where label_name=? and sliding_window=? ";
            db.execSQL(whereClause, new Object[]{labelName, slidingWindow});
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    /**
     * Follows the same read pattern as getAdUnitStats, but the open and query are inside the outer
     * try. Any failure returns whatever was collected, possibly an empty list, without logging.
     */
    public final synchronized List<LabelFreqCapRecord> getLabelFreqCaps() {
        List<LabelFreqCapRecord> labelFreqCaps = new LinkedList<>();
        LabelFreqCapRecord labelFreqCap = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(false, TABLE_LABEL_FREQCAP, null, null, null, null, null, null, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        labelFreqCap = LabelFreqCapRecord.fromCursor(cursor);
                        if (labelFreqCap != null) {
                            labelFreqCaps.add(labelFreqCap);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        } catch (Exception e) {

        }
        return labelFreqCaps;
    }

    /**
     * Multiplying sliding_window by 1000 treats the window as seconds and the timestamps as
     * milliseconds. With a 3600-second window and first_view 1,000,000, time 4,600,001 deletes the
     * row (difference 3,600,001 > 3,600,000), while 4,600,000 keeps it. Because of abs, a
     * first_view more than one window after time is deleted as well.
     */
    public final synchronized void deleteExpiredLabelFreqCaps(long time) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final String whereClause = "DELETE FROM " + TABLE_LABEL_FREQCAP + " WHERE abs(" + time + "-first_view) > (sliding_window * 1000)";
            db.execSQL(whereClause);
        } catch (Exception e) {
            Logger2.log(e);
        }
    }


    /**
     * SELECT * returns columns in CREATE TABLE order, which is the positional order
     * CampaignRecord.fromCursor reads. Unreadable rows are skipped, and a failure returns the
     * records collected so far.
     */
    public final synchronized List<CampaignRecord> getCampaigns() {
        List<CampaignRecord> campaigns = new LinkedList<>();
        CampaignRecord campaign = null;
        try {
            final String sql = "SELECT * FROM " + TABLE_CAMPAIGN;
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        campaign = CampaignRecord.fromCursor(cursor);
                        if (campaign != null) {
                            campaigns.add(campaign);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                Logger2.log(ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            Logger2.log(ex);
        }
        return campaigns;
    }

    /**
     * Matches status against the ordinal of CreativeState.MARK_DELETED, so stored status values
     * are enum ordinals. Reordering that enum would change which rows this deletes.
     */
    public final synchronized void deleteMarkedCampaigns() {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final String whereClause = "DELETE FROM " + TABLE_CAMPAIGN + " WHERE  status = ? ";
            db.execSQL(whereClause, new String[]{String.valueOf(CreativeState.MARK_DELETED.ordinal())});
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    /**
     * Upserts by campaign_id. An existing record is replaced whole, so callers must pass every
     * field, not just the changed ones.
     */
    public final synchronized void saveCampaign(String campaignId,
                                                int status,
                                                int reused,
                                                long totalFileSize,
                                                long lastView,
                                                int totalImpression,
                                                int totalClick,
                                                int allowedImpression) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues values = new ContentValues();
            try {
                values.put("campaign_id", campaignId);
                values.put("status", status);
                values.put("reused", reused);
                values.put("total_file_size", totalFileSize);
                values.put("last_view", lastView);
                values.put("total_impression", totalImpression);
                values.put("total_click", totalClick);
                values.put("allowed_impression", allowedImpression);
                db.insertWithOnConflict(TABLE_CAMPAIGN, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception ex) {
                Logger2.log(ex);
            } finally {
                if (values != null) {
                    values.clear();
                }
            }
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    /**
     * Removes the campaign whatever its status, unlike deleteMarkedCampaigns.
     */
    public final synchronized void deleteCampaign(String campaignId) {
        try {
            final String sql = "DELETE FROM " + TABLE_CAMPAIGN + " WHERE campaign_id = ?";
            final SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql, new String[]{campaignId});
        } catch (Exception ex) {
            Logger2.log(ex);
        }
    }

    /**
     * For each record, writes first_view and impressions back to the row for the given label and
     * that record's sliding window; the record's own labelName and freqCap are not used. This only
     * updates, so a pair with no row is not created. Each statement runs on its own, so one
     * failure is logged and the rest still run.
     */
    public final synchronized void updateLabelFreqCaps(String label, List<LabelFreqCapRecord> adRecords) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            for (LabelFreqCapRecord adRecord : adRecords) {
                try {
                    String update = String.format("update %s set first_view=?, impressions=? where label_name=? and sliding_window=?", TABLE_LABEL_FREQCAP);
                    db.execSQL(update, new Object[]{adRecord.firstView, adRecord.impressions, label, adRecord.slidingWindow});
                } catch (Exception e) {
                    Logger2.log(e);
                }
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

        /**
         * Maps resp_id (column 0) to data (column 1) for every stored response. The int keys match
         * the ids insertResponse returns.
         */
        public final synchronized SparseArray<String> getResponses() {
        SparseArray<String> responses = new SparseArray<>();
        Cursor cursor = null;
        try {
            final String sql = "SELECT * FROM " + TABLE_RESPONSE;
            cursor = getReadableDatabase().rawQuery(sql, null);
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        // A repeated key would overwrite the earlier one, but resp_id is a primary
                        // key, so each row lands in its own slot.
                        responses.put(cursor.getInt(0), cursor.getString(1));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Logger2.log(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
        return responses;
    }

    public final synchronized int insertResponse(String response) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues values = new ContentValues();
            try {
                values.put("data", response);
                // insert itself returns -1 when the row cannot be added, and caught exceptions
                // also end at -1, so callers can test a single value.
                long rowId = db.insert(TABLE_RESPONSE, null, values);
                return (int) rowId;
            } catch (Exception e) {
                Logger2.log(e);
            } finally {
                if (values != null) {
                    values.clear();
                }
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
        return -1;
    }

    /**
     * Returns the number of rows changed: 1 when the id exists, 0 when it does not, and -1 when an
     * exception is caught.
     */
    public final synchronized int updateResponse(int responseId, String response) {
        try {
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues values = new ContentValues();
            try {
                values.put("data", response);
                int rows = db.update(TABLE_RESPONSE, values, "resp_id=" + responseId, null);
                return rows;
            } catch (Exception e) {
                Logger2.log(e);
            } finally {
                if (values != null) {
                    values.clear();
                }
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
        return -1;
    }

    /**
     * An id with no row simply deletes nothing.
     */
    public final synchronized void deleteResponse(int responseId) {
        try {
            String sql = "DELETE FROM "
                    + TABLE_RESPONSE
                    + " WHERE "
                    + "resp_id"
                    + " = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql, new String[]{String.valueOf(responseId)});
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    /**
     * Empties RESPONSE only. Because of AUTOINCREMENT, later inserts still get ids above those
     * used before the delete.
     */
    public final synchronized void deleteAllResponses() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE_RESPONSE + " ;");
        } catch (Exception e) {
            Logger2.log(e);
        }
    }
}
