/*
 * Callback handed to the server request: parses the response body as a JSON array into the
 * fragment's records and marks the task successful, which onPostExecute checks.
 */
package mobi.quarador.music.standard.subview;

import android.util.Log;

import java.util.List;

import mobi.quarador.music.standard.util.ContentCallback;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

final class HistoryResponseHandler implements ContentCallback {
    private final HistoryTask task;

    @Override
    public final void onResult(String s) {
        HistoryTask historytask = task;
        JSONParser jsonparser = new JSONParser();
        try {
            historytask.fragment.records = (List)jsonparser.parse(s);
            historytask.success = true;
        }
        catch(ParseException parseexception) {
            Log.e(FragmentTab.TAG, (new StringBuilder("ParseException: ")).append(parseexception).toString());
        }
    }

    HistoryResponseHandler(HistoryTask historytask) {
        task = historytask;
    }
}
