// Stand-in for the ExoPlayer r1 demo's renderer builder under its shrunk name (com.google.android.exoplayer.b.a.d, not served):
// readies a player's media source; here Android's MediaPlayer plays the URI.
package com.google.android.exoplayer.b.a;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;

public class d_2 {
    final Context context;
    final String userAgent;
    final Uri uri;

    public d_2(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    /** Starts preparing the player's media; the player reports ready or the error. */
    public void a(a_2 player) {
        try {
            player.b.media.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
            player.b.media.prepareAsync();
        } catch (Exception e) {
            player.onError(e);
        }
    }
}
