/*
 * Checks off the main thread whether the device has network and a given URL answers, then picks
 * how ServerContentManager loads content. doInBackground takes the URL as its first argument. It
 * yields 1 when the network is up and a HEAD request gets a 2xx or 3xx code, otherwise 2.
 * onPostExecute runs on the main thread: 1 marks local dynamics done and fetches from the server,
 * and 2 falls back to the dynamics file on disk.
 */
package mobi.quarador.music.aggregate;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Checks if the server is reachable.
 */
final class ServerContentCheckTask extends AsyncTask<String, Void, Integer> {
    /**
     * Receives every call made from onPostExecute; set once at construction.
     */
    final ServerContentManager owner;

    ServerContentCheckTask(final ServerContentManager owner) {
        this.owner = owner;
    }

    // Result 1: network and server content reachable, 2: not reachable
    @Override
    protected final Integer doInBackground(String... params) {
        // execute must be given the URL as its first argument; calling it with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String urlString = params[0];
        SysApplication app = SysApplication.getInstance();
        // The network check short-circuits, so no request is sent while the device is offline.
        if (app.isNetworkAvailable() && isUrlReachable(urlString)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected final void onPostExecute(Integer result) {
        new StringBuilder("CheckServerContentAvailableTask - result: ").append(result);
        // Any other result does nothing; with 2, a null file content also leaves everything
        // untouched.
        switch (result) {
            case 1:
                owner.markLocalDynamicDone();
                // Forwards the manager's own manual sync flag to the fetch.
                owner.fetchServerContent(owner.isManualSyncEnabled());
                break;
            case 2:
                String dynamicFileContent = owner.readDynamicsFile();
                if (dynamicFileContent != null) {
                    owner.applyLocalDynamics(dynamicFileContent);
                }
        }
    }

    /**
     * Any IOException, including a malformed URL, counts as unreachable and is logged.
     */
    private static boolean isUrlReachable(String urlString) {
        HttpURLConnection huc;
        int responseCode = -1;
        try {
            URL url = new URL(urlString);
            huc = (HttpURLConnection) url.openConnection();
            huc.setConnectTimeout(3000);
            huc.setReadTimeout(3000);
            // HEAD requests headers only, so no body is downloaded; connecting and reading each
            // time out after 3000 ms.
            huc.setRequestMethod("HEAD");
            responseCode = huc.getResponseCode();
            huc.disconnect();
        } catch (IOException e) {
            Log.e("ServerContent", "IOException: " + e);
            return false;
        }
        // Codes 200 to 399 count as reachable: 301 passes, while 404 and the -1 returned for a
        // response that is not valid HTTP both fail.
        return HttpURLConnection.HTTP_OK <= responseCode &&
                responseCode <= 399;
    }
}
