/*
 * Adapts one android.media.MediaPlayer to the Player interface so native video ads can play from a
 * file descriptor or a url onto a Surface or SurfaceHolder. Where MediaPlayer rejects a call in
 * its current state, such as start before prepare, the exception is caught and logged instead of
 * thrown. The query methods turn such failures into false or -1. Prepared and completion callbacks
 * are rewrapped so listeners receive this Player. The usual order is a data source, a surface,
 * setPreparedListener and prepareAsync, then play once the prepared callback fires, and release at
 * the end.
 */
package com.elderix.sdk.cache.web;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.webplayer.CompletionListener;
import com.elderix.sdk.webplayer.EventFilter;
import com.elderix.sdk.webplayer.Player;
import com.elderix.sdk.webplayer.PreparedListener;

import java.io.FileDescriptor;

/**
 * The default Player of native video ads: an android.media.MediaPlayer playing the ad's local
 * video file. Errors are logged; a failed call leaves the player as it was.
 */
public final class WebPlayerConfig implements Player {
    /**
     * Created with the object and never replaced, so after release() every later call reaches a
     * released MediaPlayer; the try blocks below log or absorb what it throws.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public final void setDataSource(FileDescriptor fd) {
        try {
            mediaPlayer.setDataSource(fd);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void setMediaUrl(String url) {
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public final void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * A media player sends no script events, so there is nothing to filter.
     */
    @Override
    public final void setEventFilter(EventFilter eventFilter) {
    }

    @Override
    public final void setPreparedListener(final PreparedListener listener) {
        // The wrapper passes this Player, not the MediaPlayer, to the listener; a null listener
        // clears the MediaPlayer's callback.
        mediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public final void setCompletionListener(final CompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public final void prepareAsync() {
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void play() {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void pause() {
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void halt() {
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void restart() {
        // Seeks to the start before starting, so a finished or paused video plays again from 0 ms;
        // each step logs its own failure, so a failed seek still lets play run.
        seekTo(0);
        play();
    }

    @Override
    public final void seekTo(int msec) {
        try {
            mediaPlayer.seekTo(msec);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void reset() {
        mediaPlayer.reset();
    }

    @Override
    public final void release() {
        mediaPlayer.release();
    }

    @Override
    public final boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public final boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final int getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final int getPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            return -1;
        }
    }
}
