/*
 * Runs ServerApi.queryAccount off the main thread with the account map, and passes it a
 * PreferenceSaveCallback that writes the response through this task's editor.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Map;

/**
 * Queries the account in the background and stores the result in the preferences
 */
final class PrefsSyncTask extends AsyncTask<Object, Void, Object> {
    final ForegroundTracker outer;
    final ServerApi parser;
    final Map map;
    final SharedPreferences.Editor editor;

    PrefsSyncTask(ForegroundTracker tracker, ServerApi serverApi, Map hashMap, SharedPreferences.Editor  sharedPrefs)
    {
        outer = tracker;
        parser = serverApi;
        map = hashMap;
        editor = sharedPrefs;
    }

    @Override
    protected final Object doInBackground(Object obj[])
    {
        // The task itself returns null; the result reaches the preferences only through the
        // callback.
        ServerApi.queryAccount(map, new PreferenceSaveCallback(this));
        return null;
    }
}
