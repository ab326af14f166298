/*
 * Repeats the last social login by reading the saved login fields from default SharedPreferences,
 * posting them to the membership server and returning its JSON reply. The stored type key is a
 * LoginType2 ordinal: zero or absent means there is nothing to repeat, 1 selects the Facebook
 * request, and any other positive value selects the Google one. Each branch writes the fields back
 * with the current converted package name before the network call, so the saved record is
 * refreshed even when the post fails.
 */
package mobi.quarador.music.standard.util.account2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.q.NetworkUtils;

import org.json.JSONObject;

public final class AccountLogin {
    private final static String TAG = "AccountOperation";

    /**
     * Logs in again with the last stored Facebook or Google login data.
     *
     * @return the server response, or null if no login type is stored or the request failed
     */
    public static JSONObject doLastConfigurationLogin() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
        LoginType2 type = LoginType2.NONE;
        // The default 0 equals NONE's ordinal, so a device with no saved login returns null here
        // without touching the network.
        int typeKey = pref.getInt("pref_lc_type", 0);
        if (typeKey <= 0) {
            return null;
        }
        JSONObject jobjRet = null;
        try {
            AccountHelper ah = AccountHelper.instance;
            String account = ah.getUserAccount();
            // FACEBOOK.ordinal() is 1; a stored 2 (GOOGLE) or any larger number falls to the else
            // branch.
            if (typeKey == LoginType2.FACEBOOK.ordinal()) {
                pref.getString("pref_lc_package_name", "");
                String nickname = pref.getString("pref_lc_nickname", "");
                String accountFacebook = pref.getString("pref_lc_id", "");
                String email = pref.getString("pref_lc_email", "");
                type = LoginType2.FACEBOOK;

                String strUrl = NetworkUtils.getEnvironmentName() + "/EMS/fbu";
                String packageName = MembershipApiManager.getInstance().getConvertPackageName();
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("account", account);
                paramsMap.put("packagename", packageName);
                paramsMap.put("nickname", nickname);
                paramsMap.put("facebookid", accountFacebook);
                paramsMap.put("fb_account", email);
                // Only the Facebook request sends return_role; both branches post to the same
                // /EMS/fbu path.
                paramsMap.put("return_role", "true");

                SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext()).edit();
                prefEdit.putInt("pref_lc_type", type.ordinal());
                prefEdit.putString("pref_lc_package_name", packageName);
                prefEdit.putString("pref_lc_nickname", nickname);
                prefEdit.putString("pref_lc_id", accountFacebook);
                prefEdit.putString("pref_lc_email", email);
                // commit() writes synchronously before the post, so the refreshed package name is
                // kept whatever the server returns.
                prefEdit.commit();
                String strResult = NetworkUtils.postEncrypted(strUrl, paramsMap);
                if (null != strResult) {
                    jobjRet = new JSONObject(strResult);
                } else {
                    jobjRet = new JSONObject();
                }
            } else {
                pref.getString("pref_lc_package_name", "");
                String nickname = pref.getString("pref_lc_nickname", "");
                String id = pref.getString("pref_lc_id", "");
                String image = pref.getString("pref_lc_user_icon", "");
                type = LoginType2.GOOGLE;

                String strUrl = NetworkUtils.getEnvironmentName() + "/EMS/fbu";
                String packageName = MembershipApiManager.getInstance().getConvertPackageName();
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("account", account);
                paramsMap.put("packagename", packageName);
                paramsMap.put("nickname", nickname);
                paramsMap.put("googleplusid", id);
                paramsMap.put("usericon", image);

                SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext()).edit();
                prefEdit.putInt("pref_lc_type", type.ordinal());
                prefEdit.putString("pref_lc_package_name", packageName);
                prefEdit.putString("pref_lc_nickname", nickname);
                prefEdit.putString("pref_lc_id", id);
                prefEdit.putString("pref_lc_user_icon", image);
                prefEdit.commit();
                String strResult = NetworkUtils.postEncrypted(strUrl, paramsMap);
                if (null != strResult) {
                    jobjRet = new JSONObject(strResult);
                } else {
                    jobjRet = new JSONObject();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "doLastConfigurationLogin - ex: ", e);
            return null;
        }

        return jobjRet;
    }

}
