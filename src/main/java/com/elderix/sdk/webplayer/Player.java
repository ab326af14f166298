/*
 * Declares what a video player offers its callers: a source by file descriptor or URL, an output
 * surface or holder, volume, listeners and an event filter, then asynchronous preparation,
 * playback control, seeking, reset and release, and queries of looping, playing, duration and
 * position.
 */
package com.elderix.sdk.webplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;

/**
 * A video player as the ad views drive it, whatever renders the video.
 */
public interface Player {
    void setDataSource(FileDescriptor fd);

    void setMediaUrl(String url);

    void setSurface(Surface surface);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    void setVolume(float leftVolume, float rightVolume);

    void setEventFilter(EventFilter eventFilter);

    void setPreparedListener(PreparedListener listener);

    void setCompletionListener(CompletionListener listener);

    void prepareAsync();

    void play();

    void pause();

    void halt();

    void restart();

    void seekTo(int msec);

    void reset();

    void release();

    boolean isLooping();

    boolean isPlaying();

    int getDuration();

    int getPosition();
}
