/*
 * Keeps a list of SoundCloud client ids and chooses one of them at random as clientId. It persists
 * the list, its length and the chosen index in the default SharedPreferences. fetchClientId
 * downloads a JSON config whose "soundcloud_client_id" array may replace the list, and on error it
 * retries with a URL built from a string resource. loadCachedClientId restores the list and the
 * choice from preferences and reports whether anything was stored. SoundCloudResolver reads
 * clientId through the static instance field, and context must be assigned before any method runs,
 * since each one reaches preferences or resources through it.
 */
package mobi.quarador.music.standard.streaming;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.g;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SoundCloudClientId {
    private final static String TAG = "SoundCloudId";
    public static SoundCloudClientId instance;
    public ArrayList<String> ids = new ArrayList<String>();
    /**
     * Used unchanged until fetchClientId or loadCachedClientId selects an entry from ids;
     * SoundCloudResolver copies whatever value is here.
     */
    public String clientId = "YOUR_SOUNDCLOUD_CLIENT_ID";
    /**
     * URL of the latest request; the error handler compares against it so the fallback URL is
     * requested at most once in a row.
     */
    String lastRequestUrl;
    public Context context;
    /**
     * Position of clientId within ids, or -1 when a fetched array was empty; saved as
     * SoundCloudIdIndex.
     */
    public int index;
    /**
     * Seeded from the clock, so separate runs can pick different ids from the same list.
     */
    Random random = new Random(System.currentTimeMillis());

    /**
     * Keys past len from an earlier, longer list are left in place. loadCachedClientId reads only the
     * first len entries, so they are never used. apply() writes asynchronously.
     */
    public final void saveToPrefs() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();

        int len = ids.size();

        for (int i = 0; i < len; i++) {
            // Keys run SoundCloudIdPos0, SoundCloudIdPos1 and so on; loadCachedClientId rebuilds
            // the list from the same names.
            String key = "SoundCloudIdPos" + i;
            editor.putString(key, (String) ids.get(i));
        }
        editor.putInt("SoundCloudIdLen", len);
        editor.putInt("SoundCloudIdIndex", index);

        editor.apply();
    }

    public final void fetchClientId(String network_url) {
        SysApplication.getInstance().noOpReset();

        com.duowan.mobile.netroid.b.d_2 netroid = new com.duowan.mobile.netroid.b.d_2(network_url, new g() {
            @Override
            public final void a(Object response) {
                String jsonString = (String) response;
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    JSONArray append_idsJSON = jsonObject.getJSONArray("soundcloud_client_id");
                    if (append_idsJSON != null) {
                        int len = append_idsJSON.length();
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                        int prefs_len = settings.getInt("SoundCloudIdLen", 0);
                        // only replace the stored ids when none are stored or the count changed
                        boolean should_write_prefs = ((prefs_len == 0) || (len != prefs_len));
                        // Example: with 3 ids stored, a response of 3 keeps the old list and index
                        // even if the ids differ, while a response of 4 replaces them.
                        if (!should_write_prefs) {
                            return;
                        }
                        ids.clear();
                        int ids_len = append_idsJSON.length();
                        for (int i = 0; i < ids_len; i++) {
                            // Each element is stored through toString, so a number in the array
                            // becomes its decimal text.
                            Object obj = append_idsJSON.get(i);
                            ids.add(obj.toString());
                        }
                        new StringBuilder("parseServerJSON - len: ").append(ids_len).append(", ids: ").append(ids);
                        int size = ids.size();
                        // With 3 ids, nextInt(3) gives 0, 1 or 2; an empty array gives -1 and
                        // leaves clientId as it was.
                        index = (size > 0) ? random.nextInt(size) : -1;
                        // if index is a valid position, set clientId string
                        if (index >= 0 && index < ids.size()) {
                            clientId = (String) ids.get(index);
                        }
                        new StringBuilder("getInitialIndex - index: ").append(index).append(", cliendId: ").append(clientId);
                        // Preferences are rewritten only on this replacement path.
                        saveToPrefs();
                    }

                } catch (JSONException e) {
                    // A missing or non-array "soundcloud_client_id" key throws before ids.clear,
                    // so the previous list and clientId survive.
                    Log.e(TAG, "parseServerJSON - JSONException: " + e);
                }
            }

            @Override
            public final void a(NetroidError error) {
                // retry once with the default config URL
                String test_url = context.getString(R.string.soundcloudid_s3_download_url).replace("%%env%%", Environment2.getConfigDirectory()).replace("%%appName%%", "default");
                // If the fallback URL itself fails, it equals lastRequestUrl and the retries stop
                // there; a first request already made to that URL gets no retry.
                if (!test_url.equals(lastRequestUrl)) {
                    fetchClientId(test_url);
                }
            }
        }, (byte) 0);
        // Set after the request object is built, so the error handler compares against this call's
        // URL.
        lastRequestUrl = network_url;
        SysApplication.getInstance().getRequestQueue(context).a(netroid);

        SysApplication.getInstance().noOpReset();
    }

    public final boolean loadCachedClientId() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The list is cleared first, so a stored length of 0 leaves ids empty and the false result
        // tells the caller nothing was cached.
        ids.clear();
        int len = settings.getInt("SoundCloudIdLen", 0);
        if (len == 0) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            String key = "SoundCloudIdPos" + i;
            // A key missing within the stored length reads back as "0".
            String value = settings.getString(key, "0");
            ids.add(i, value);
        }
        // -1 means no index was stored and leaves clientId unchanged; any other value is used as a
        // position in the list just loaded.
        index = settings.getInt("SoundCloudIdIndex", -1);
        if (index != -1) {
            clientId = (String) ids.get(index);
        }
        new StringBuilder("loadFromPref - ids: ").append(ids);
        new StringBuilder("loadFromPref - ids_index: ").append(index).append(", clientId: ").append(clientId);
        return true;
    }
}
