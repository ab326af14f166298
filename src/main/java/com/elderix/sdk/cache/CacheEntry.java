package com.elderix.sdk.cache;

import android.content.Context;
import android.view.Surface;

import com.elderix.sdk.webplayer.CompletionListener;
import com.elderix.sdk.webplayer.Player;
import com.elderix.sdk.webplayer.PreparedListener;

/**
 * Shares one Player between the ad views: one ad, named by its key, holds it at a time. Playing
 * another key takes the player over, and the previous ad's video stops.
 */
public final class CacheEntry {
    final Context context;
    public Player player;
    private String currentKey = null;
    private Surface currentSurface = null;

    public CacheEntry(Context context) {
        this(context, null);
    }

    public CacheEntry(Context context, Player player) {
        this.context = context;
        this.player = player;
    }

    public final boolean isAvailable() {
        return this.player != null;
    }

    public final synchronized boolean contains(String key) {
        return key != null && key.equals(this.currentKey);
    }

    public final synchronized boolean isRunning(String key) {
        return contains(key) && this.player.isPlaying();
    }

    /**
     * Starts the key's video from path on surface once prepared; a key that already holds the
     * player only resumes on the new surface.
     */
    public final synchronized void play(String key, String path, Surface surface, final PreparedListener prepared, CompletionListener completion) {
        if (this.player == null || key == null) {
            return;
        }
        this.currentSurface = surface;
        this.player.setSurface(surface);
        if (contains(key)) {
            this.player.play();
            return;
        }
        this.player.reset();
        this.currentKey = key;
        this.player.setCompletionListener(completion);
        this.player.setPreparedListener(mp -> {
            mp.play();
            if (prepared != null) {
                prepared.onPrepared(mp);
            }
        });
        this.player.setMediaUrl(path);
        this.player.prepareAsync();
    }

    public final synchronized void stop(String key) {
        if (contains(key)) {
            this.player.pause();
        }
    }

    /**
     * The key gives the player up; its video is dropped.
     */
    public final synchronized void remove(String key) {
        if (contains(key)) {
            this.player.reset();
            this.currentKey = null;
        }
    }

    /**
     * Detaches the surface if the player draws on it.
     */
    public final synchronized void releaseSurface(Surface surface) {
        if (this.player != null && surface != null && surface == this.currentSurface) {
            this.player.setSurface(null);
            this.currentSurface = null;
        }
    }

    public final synchronized void setAudioEnabled(boolean enabled) {
        if (this.player != null) {
            float volume = enabled ? 1.0f : 0.0f;
            this.player.setVolume(volume, volume);
        }
    }

    /**
     * The playing position in ms, -1 without a player.
     */
    public final synchronized int getCurrentPosition() {
        return this.player != null ? this.player.getPosition() : -1;
    }
}
