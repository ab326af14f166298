package mobi.quarador.music.standard.util;

/**
 * Stores the "Hearts" value of the account response
 */
final class PreferenceSaveCallback implements ContentCallback {
    final PrefsSyncTask outer;

    PreferenceSaveCallback(PrefsSyncTask task)
    {
        outer = task;
    }

    @Override
    public final void onResult(String response)
    {
        // Keeps the second part of the split response, so the response must have at least two
        // parts or this throws.
        response = ServerApi.splitBrackets(response)[1];
        // save data to shared preference
        outer.editor.putString("Hearts", response);
        // commit writes synchronously and blocks the calling thread until the write ends.
        outer.editor.commit();
    }
}
