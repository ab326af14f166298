package com.elderix.sdk.ad.format;

import com.elderix.sdk.webplayer.EventFilter;
import com.elderix.sdk.webplayer.Player;

import org.json.JSONObject;

/**
 * Events the shared player reports for this ad are playback errors.
 */
final class PlayerErrorFilter implements EventFilter {
    final NativeVideoPlayer player;

    PlayerErrorFilter(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean handleEvent(Player mp, JSONObject arguments) {
        return this.player.onPlayerError(mp, arguments);
    }
}
