/*
 * Holds one AD_LABELS_FREQCAP row: a label's impression count within one sliding window since its
 * first view, plus its cap. It is built either field by field or from a cursor positioned on a
 * row.
 */
package com.elderix.sdk.cache2;

import android.database.Cursor;

import com.elderix.sdk.util.Logger2;

public final class LabelFreqCapRecord {
    public String labelName;
    public int slidingWindow;
    public long firstView;
    public int impressions;
    public int freqCap;

    public LabelFreqCapRecord() {
    }

    public LabelFreqCapRecord(String labelName, int slidingWindow, long firstView, int impressions, int freqCap) {
        this.labelName = labelName;
        this.slidingWindow = slidingWindow;
        this.firstView = firstView;
        this.impressions = impressions;
        this.freqCap = freqCap;
    }
    /**
     * Reads columns 0 to 4 by position, matching the table's declared column order; any read
     * failure is logged and returns null.
     */
    public static LabelFreqCapRecord fromCursor(Cursor c) {
        LabelFreqCapRecord fc = null;
        try {
            fc = new LabelFreqCapRecord();
            fc.labelName = c.getString(0);
            fc.slidingWindow = c.getInt(1);
            fc.firstView = c.getLong(2);
            fc.impressions = c.getInt(3);
            fc.freqCap = c.getInt(4);
        } catch (Exception ex) {
            fc = null;
            Logger2.log(ex);
        }
        return fc;
    }
}
