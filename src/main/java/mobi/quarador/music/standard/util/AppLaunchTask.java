/*
 * Checks, in the background, whether the server is really reachable. It requests /EM/checknet on
 * the configured server and treats only an exact expected reply as success. On success, the
 * content callback receives the body on the worker thread. On the main thread, a long toast
 * reports no internet when the check failed, and the progress dialog is closed if one was given.
 */
package mobi.quarador.music.standard.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public final class AppLaunchTask extends AsyncTask<Object, Object, Boolean> {
    final ServerApi this$0;
    final Context context;
    final ContentCallback val$contentCallback;
    final ProgressDialog val$dialog;

    public AppLaunchTask(ServerApi serverApi, Context context, ContentCallback contentCallback, ProgressDialog progressDialog) {
        this.this$0 = serverApi;
        this.context = context;
        this.val$contentCallback = contentCallback;
        this.val$dialog = progressDialog;
    }

    @Override
    protected final Boolean doInBackground(Object[] params) {
        // This runs on the worker thread, so the content callback called inside it does not run on
        // the main thread.
        return checkRealNetwork();
    }

    @Override
    protected final void onPostExecute(Boolean isRealNetwork) {
        super.onPostExecute(isRealNetwork);
        String tag = ServerApi.TAG;
        new StringBuilder("CheckRealNetworkTask - onPostExecute - isRealNetwork: ").append(isRealNetwork).append(", context: ").append(this.context);
        // Each return path of checkRealNetwork gives Boolean.valueOf, so this never unboxes null.
        if (!isRealNetwork.booleanValue()) {
            // Duration 1 is Toast.LENGTH_LONG.
            ToastHelper.makeText(this.context, R.string.err_no_internet, 1).show();
        }
        // The dialog is optional, so a null one is skipped.
        if (this.val$dialog != null) {
            this.val$dialog.dismiss();
        }
    }

    // Pings the server and reports whether it answered with the expected reply.
    private Boolean checkRealNetwork() {
        String tag = ServerApi.TAG;
        HttpURLConnection conn = null;
        BufferedReader rd = null;
        try {
            conn = (HttpURLConnection) new URL(Environment2.onServer(this.context.getString(R.string.escape_music_server_t)) + "/EM/checknet").openConnection();
            // Both the connect and the read limit are 1500 ms, so an unreachable server fails
            // quickly instead of holding the task.
            conn.setConnectTimeout(1500);
            conn.setReadTimeout(1500);
            conn.connect();
            int responseCode = conn.getResponseCode();
            tag = ServerApi.TAG;
            if (responseCode == 200) {
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder result = new StringBuilder();
                String line;
                // A separator follows every line, including the last. A one-line body "quarador
                // connect success" becomes "quarador connect success\n" when the separator is
                // "\n".
                String lineSeparator = System.getProperty("line.separator");
                while (true) {
                    line = rd.readLine();
                    if (line == null) {
                        break;
                    }
                    result.append(line).append(lineSeparator);
                }
                String string = result.toString();
                tag = ServerApi.TAG;
                new StringBuilder("Content return: [").append(string).append("]");
                // Only the exact body matches. A non-200 status, extra lines or other text all
                // return false.
                if ("quarador connect success\n".equals(string)) {
                    this.val$contentCallback.onResult(string);
                    return Boolean.valueOf(true);
                }
            }
            return Boolean.valueOf(false);
        } catch (IOException e) {
            Log.e(ServerApi.TAG, "IOException ==" + e);
            return Boolean.valueOf(false);
        } finally {
            // The reader is closed before disconnecting. Errors during cleanup are only logged and
            // never change the result already chosen.
            try {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e2) {
                        tag = ServerApi.TAG;
                        new StringBuilder("IOException2: ").append(e2.getMessage());
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e3) {
                Log.e(ServerApi.TAG, "Exception ==" + e3);
            }
        }
    }
}
