/*
 * Turns a SoundCloud page URL into a playable stream URL with the current client id appended, all
 * inside the constructor, and exposes the result as resolvedUrl. URLs already on
 * api.soundcloud.com pass through unchanged. Other URLs go to the resolve.json endpoint through a
 * Volley request, and the constructor blocks up to five seconds for its result. On any failure
 * resolvedUrl stays null. Because it blocks, it should not be constructed on the main thread,
 * where Volley delivers responses by default; there it would wait out the full timeout.
 */
package mobi.quarador.music.standard.streaming;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SoundCloudResolver {
    private static final int REQUEST_TIMEOUT = 5;
    private String clientId;
    public RequestQueue queue;
    public String resolvedUrl;

    public SoundCloudResolver(Context appContext, String songUrl) {
        // Reads SoundCloudClientId.instance once, so it must be non-null, and an id chosen later
        // does not reach this resolver.
        SoundCloudClientId idStore = SoundCloudClientId.instance;
        new StringBuilder("getClientId - id: ").append(idStore.clientId);
        clientId = idStore.clientId;
        // Each resolver builds its own queue on the application context, so the queue does not
        // hold the caller's Context.
        queue = Volley.newRequestQueue(appContext.getApplicationContext());
        if (!songUrl.startsWith("https://api.soundcloud.com") && !songUrl.startsWith("http://api.soundcloud.com")) {
            Uri.Builder builder = Uri.parse("https://api.soundcloud.com").buildUpon();
            builder.appendPath("resolve.json").appendQueryParameter("url", songUrl).appendQueryParameter("client_id", clientId);
            String url = builder.build().toString();
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // The future serves as both the success and the error listener, so get() either
            // returns the JSON or throws an ExecutionException that wraps the Volley error.
            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
            jsonObjectRequest.setTag("VolleyResolveTag");
            queue.add(jsonObjectRequest);
            try {
                JSONObject response = future.get(REQUEST_TIMEOUT, TimeUnit.SECONDS);
                new StringBuilder("resolveLink - Response: ").append(response);
                resolvedUrl = parseStreamUrl(response);
            } catch (InterruptedException e) {
                Log.e("SoundCloudMusic", "resolveLink - InterruptedException: " + e.getMessage());
            } catch (ExecutionException e2) {
                Log.e("SoundCloudMusic", "resolveLink - ExecutionException: " + e2.getMessage());
            } catch (TimeoutException e3) {
                Log.e("SoundCloudMusic", "resolveLink - TimeoutException: " + e3.getMessage());
            }
        } else {
            // API URLs are used exactly as given; no client_id is appended on this path.
            resolvedUrl = songUrl;
        }
    }

    /**
     * Takes stream_url from the top level, or else from the first element of "tracks" that has
     * one, then appends client_id as a query parameter.
     */
    private String parseStreamUrl(JSONObject response) {
        String stream_url = null;
        if (response != null) {
            try {
                if (response.has("stream_url")) {
                    stream_url = response.getString("stream_url");
                }
                if (stream_url == null) {
                    JSONArray tracks = response.getJSONArray("tracks");
                    for (int i = 0; i < tracks.length(); i++) {
                        JSONObject track = (JSONObject) tracks.get(i);
                        if (track.has("stream_url")) {
                            stream_url = track.getString("stream_url");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // With no top-level stream_url, a missing "tracks" array throws and leads here, so
                // the method returns null.
                Log.e("SoundCloudMusic", "parseLinkData - JSONException");
            }
            // Example: .../stream becomes .../stream?client_id=X, while .../stream?a=1 becomes
            // .../stream?a=1&client_id=X.
            return stream_url != null ? stream_url.contains("?") ? stream_url + "&client_id=" + clientId : stream_url + "?" + "client_id=" + clientId : null;
        } else {
            return null;
        }
    }
}
