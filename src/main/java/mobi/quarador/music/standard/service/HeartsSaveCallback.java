/*
 * Saves a server result: ServerApi.splitBrackets splits it, the second piece (index 1, so at least
 * two pieces are needed) is stored under the "Hearts" key, and the owning task's service editor
 * commits it synchronously.
 */
package mobi.quarador.music.standard.service;

import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.ServerApi;

final class HeartsSaveCallback implements ContentCallback {
    private final HeartsQueryTask owner;

    HeartsSaveCallback(HeartsQueryTask task) {
        this.owner = task;
    }

    @Override
    public final void onResult(String result) {
        this.owner.service.preferencesEditor.putString("Hearts", ServerApi.splitBrackets(result)[1]);
        this.owner.service.preferencesEditor.commit();
    }
}
