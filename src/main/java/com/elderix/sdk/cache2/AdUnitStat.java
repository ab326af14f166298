/*
 * Holds one ADUNIT_STAT row (id, date, request and response counts) and builds it from a cursor
 * already positioned on that row.
 */
package com.elderix.sdk.cache2;

import android.database.Cursor;

import com.elderix.sdk.util.Logger2;

public final class AdUnitStat {
    public int id;
    public long date;
    public int request;
    public int response;


    /**
     * Reads columns by position; any read failure is logged and returns null.
     */
    public static AdUnitStat fromCursor(Cursor c) {
        AdUnitStat unitStat = null;
        try {
            unitStat = new AdUnitStat();
            unitStat.id = c.getInt(0);
            unitStat.date = c.getLong(1);
            unitStat.request = c.getInt(2);
            unitStat.response = c.getInt(3);
        } catch (Exception ex) {
            unitStat = null;
            Logger2.log(ex);
        }
        return unitStat;
    }
}
