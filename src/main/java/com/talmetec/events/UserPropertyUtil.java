/*
 * Derives a single age from the age_range object of a Facebook Graph response and stores it as a
 * string through UserProfile and UserPrefs.
 */
package com.talmetec.events;

import android.content.Context;
import android.util.Log;

import com.facebook.GraphResponse;

import mobi.quarador.music.standard.util.MessageFormatter;
import mobi.quarador.music.standard.util.UserPrefs;

/**
 * Helper function for user properties.
 */
public final class UserPropertyUtil {
    /**
     * Set the user age from the age range of a graph response
     * @param context the context
     * @param response the graph response
     */
    public static void setAge(Context context, GraphResponse response) {
        try {
            new StringBuilder("ageRange = ").append(response.getJSONObject().optString("age_range"));
            String minAge = response.getJSONObject().getJSONObject("age_range").optString("min");
            String maxAge = response.getJSONObject().getJSONObject("age_range").optString("max");
            int ageStr;
            // When both bounds are numeric their integer mean is used, e.g. min 18 and max 21
            // gives 39 / 2 = 19; otherwise whichever bound is numeric is used, and 0 when neither
            // is.
            if (MessageFormatter.isNumber(maxAge) && MessageFormatter.isNumber(minAge)) {
                ageStr = (Integer.valueOf(maxAge) + Integer.valueOf(minAge)) / 2;
            } else if (MessageFormatter.isNumber(minAge)) {
                ageStr = Integer.valueOf(minAge);
            } else if (MessageFormatter.isNumber(maxAge)) {
                ageStr = Integer.valueOf(maxAge);
            } else {
                ageStr = 0;
            }
            UserProfile.getInstance().setLocation(String.valueOf(ageStr));
            // save age
            UserPrefs.saveAgeStr(context, String.valueOf(ageStr));
        } catch (Exception e) {
            // A missing age_range object makes getJSONObject throw, so nothing is stored and the
            // error is only logged.
            Log.e("UserPropertyUtil", "setAge:", e);
        }
    }
}
