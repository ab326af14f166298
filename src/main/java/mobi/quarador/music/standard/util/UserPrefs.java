/*
 * Reads and writes a few user profile values in the app's default SharedPreferences. Writes use
 * commit, which saves synchronously on the calling thread. Getters return "UNKNOWN" when a value
 * was never saved, and authSrc and the admin flag only have setters here.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class UserPrefs
{
    public static void saveGender(Context context, String gender)
    {
        // Each save and its getter must use the same key string; here "gender" is shared with
        // getGender.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gender", gender).commit();
    }
    
    
    public static String getGender(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("gender", "UNKNOWN");
    }
    
    
    public static void saveAgeStr(Context context, String ageStr)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ageStr", ageStr).commit();
    }
    
    
    public static String getAgeStr(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ageStr", "UNKNOWN");
    }
    
    
    public static void saveAuthSrc(Context context, String authSrc)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("authSrc", authSrc).commit();
    }
    
    
    public static void saveAdminFlag(Context context, boolean isAdmin)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("admin", isAdmin).commit();
    }
}
