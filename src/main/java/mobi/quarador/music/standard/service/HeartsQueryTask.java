package mobi.quarador.music.standard.service;

import android.os.AsyncTask;

import java.util.Map;

import mobi.quarador.music.standard.util.ServerApi;

/**
 * Queries the account in the background on the service's way down; HeartsSaveCallback stores the
 * hearts of the answer in the service's preferences.
 */
final class HeartsQueryTask extends AsyncTask<Object, Void, Object> {
    final MusicService service;
    private final Map<String, String> params;

    HeartsQueryTask(MusicService service, Map<String, String> params) {
        this.service = service;
        this.params = params;
    }

    @Override
    protected Object doInBackground(Object... gameOrNull) {
        ServerApi.queryAccount(params, new HeartsSaveCallback(this));
        return null;
    }
}
