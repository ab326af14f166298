/*
 * Keeps a daily browse count in two copies, key 0 of an in-memory SparseIntArray and ADS_FROM_TIME
 * in the default shared preferences. Where the code merges them, it takes the larger copy.
 * checkDate2 clears the stored count when the stored day is missing or earlier than today, then
 * raises the count by one. getAdTimes reads the count back and brings whichever copy is behind up
 * to date. The single instance is created when the class loads, so SysApplication must already
 * exist at that point.
 */
package mobi.quarador.music.standard.util.frequency;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.quarador.music.standard.application.SysApplication;

public final class AdFrequency {

    private static final AdFrequency INSTANCE = new AdFrequency();
    private static SharedPreferences prefs;
    public static boolean isNewDay = true;
    public static boolean isLate;
    public SparseIntArray browseTimes;
    private final SimpleDateFormat dateFormat;

    private AdFrequency() {
        prefs = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance().getApplicationContext());
        // The day-only pattern makes any two times on the same calendar day parse to the same
        // Date, so compareDates only tells days apart.
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        this.browseTimes = new SparseIntArray();

        this.browseTimes.put(0, 0);
        this.browseTimes.put(1, 0);
    }

    public static AdFrequency getInstance() {
        return INSTANCE;
    }

    public final int getAdTimes() {
        int times = 0;
        if (browseTimes != null) {
            int SP_times = prefs.getInt("ADS_FROM_TIME", 0);
            // The larger copy wins: memory 2 and stored 5 return 5 and raise memory to 5, while
            // memory 7 and stored 5 return 7 and write 7 back.
            if (browseTimes.get(0) <= SP_times) {
                browseTimes.put(0, SP_times);
                times = SP_times;
                new StringBuilder("get --- defaultSharedPreferences.getInt(ADS_FROM_TIME, 0) --- times = ").append(prefs.getInt("ADS_FROM_TIME", 0));
            } else {
                times = browseTimes.get(0);
                prefs.edit().putInt("ADS_FROM_TIME", times).commit();
                new StringBuilder("get --- browseTimes.get(0) --- times = ").append(browseTimes.get(0));
            }
        }
        return times;
    }

    private int compareDates(String preDate, String aftDate) {
        int compareDay = 0;
        try {
            if (!TextUtils.isEmpty(preDate) && !TextUtils.isEmpty(aftDate)) {
                Date date1 = dateFormat.parse(preDate);
                Date date2 = dateFormat.parse(aftDate);
                // Date.compareTo returns -1, 0 or 1, so a later aftDate gives 1; empty input or a
                // parse failure leaves 0, which means the same day.
                compareDay = date2.compareTo(date1);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            new StringBuilder("compareToDay ParseException e = ").append(ex);
        }
        return compareDay;
    }

    public final void checkDate2() {
        try {
            String date = dateFormat.format(new Date());
            String lastDate = prefs.getString("VIEW_FEED_DATE", "");
            isLate = compareDates(lastDate, date) == 1;
            new StringBuilder("checkDate() isLate = ").append(isLate);
            // On an empty stored day or a later day, today is stored and the persisted count is
            // cleared before the increment below.
            if ("".equals(lastDate) || isLate) {
                isNewDay = false;
                prefs.edit().putString("VIEW_FEED_DATE", date).commit();
                prefs.edit().putInt("ADS_FROM_TIME", 0).commit();
                new StringBuilder("checkDate() defaultSharedPreferences.getString(ADS_FROM_TIME, 0) = ").append(prefs.getInt("ADS_FROM_TIME", 0));
            }
        } catch (Exception e) {
            new StringBuilder("checkDate Exception e = ").append(e);
        }

        try {
            int times = 1;
            // When both copies are 0 the count starts at 1; otherwise it becomes one more than the
            // larger copy, so memory 2 and stored 3 give 4, written to both.
            if (browseTimes.get(0) == 0 && prefs.getInt("ADS_FROM_TIME", 0) == 0) {
                times = 1;
                browseTimes.put(0, times);
                prefs.edit().putInt("ADS_FROM_TIME", times).commit();
            } else {
                times += prefs.getInt("ADS_FROM_TIME", 0) <= browseTimes.get(0) ? browseTimes.get(0) : prefs.getInt("ADS_FROM_TIME", 0);
                browseTimes.put(0, times);
                prefs.edit().putInt("ADS_FROM_TIME", times).commit();
            }
        } catch (Exception e) {
            Log.e("FreqUtil", "setTimes Exception " + e);
        }

    }
}
