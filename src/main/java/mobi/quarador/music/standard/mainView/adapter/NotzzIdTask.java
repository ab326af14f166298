/*
 * Background task that calls ServerApi.deleteNotzRequest with a map holding the post id under
 * "notzzid" and a null second argument. It returns null and defines no completion step.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerApi;

final class NotzzIdTask extends AsyncTask<Object, Void, Object> {
    final NotzzListAdapter adapter;
    final long postId;

    NotzzIdTask(NotzzListAdapter adapter, long postId) {
        this.adapter = adapter;
        this.postId = postId;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        Map<String, String> param = new HashMap<>();
        // The id is sent as a decimal string; for example, 42 becomes "42".
        param.put("notzzid", String.valueOf(postId));

        AppConfig appConfig = SysApplication.getInstance().sharedPrefsManager;
        ServerApi.deleteNotzRequest(param, null);
        return null;
    }
}
