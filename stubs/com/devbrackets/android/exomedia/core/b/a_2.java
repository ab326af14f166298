// Stand-in for ExoMedia's media player under its shrunk name (com.devbrackets.android.exomedia.core.b.a, not served):
// plays a URI on a surface through Android's MediaPlayer and reports its states to listeners.
package com.devbrackets.android.exomedia.core.b;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    /**
     * No state 3 (buffering) is ever reported by this stub, unlike ExoMedia's player, which passes
     * on ExoPlayer's buffering state while media loads and after seeks.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    private final Context context;
    private final CopyOnWriteArrayList<com.devbrackets.android.exomedia.core.c.a_2> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer media;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeek;
    private float volume = 1f;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Adds a listener of states, errors, seeks and video sizes. */
    public void a(com.devbrackets.android.exomedia.core.c.a_2 listener) {
        listeners.addIfAbsent(listener);
    }

    public void setSurface(Surface newSurface) {
        surface = newSurface;
        if (media != null) {
            media.setSurface(newSurface);
        }
    }

    public void setUri(Uri uri) {
        release();
        if (uri == null) {
            return;
        }
        media = new MediaPlayer();
        media.setSurface(surface);
        media.setVolume(volume, volume);
        media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeek > 0) {
                    mp.seekTo((int) pendingSeek);
                }
                if (playWhenReady) {
                    mp.start();
                }
                report(STATE_READY);
            }
        });
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                report(STATE_ENDED);
            }
        });
        media.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        media.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                for (com.devbrackets.android.exomedia.core.c.a_2 listener : listeners) {
                    listener.a();
                }
            }
        });
        media.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (com.devbrackets.android.exomedia.core.c.a_2 listener : listeners) {
                    // The rotation is always 0 in this stub, unlike ExoPlayer's video size
                    // callback, which passes the rotation the decoder left unapplied.
                    listener.a(width, height, 0);
                }
            }
        });
        try {
            media.setDataSource(context, uri);
            media.prepareAsync();
            report(STATE_PREPARING);
        } catch (Exception e) {
            fail(e);
        }
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (prepared) {
            if (play) {
                media.start();
            } else if (media.isPlaying()) {
                media.pause();
            }
            report(STATE_READY);
        }
    }

    public boolean isPlaying() {
        return prepared && media.isPlaying();
    }

    public void seekTo(long ms) {
        pendingSeek = ms;
        if (prepared) {
            media.seekTo((int) ms);
        }
    }

    public long getCurrentPosition() {
        return prepared ? media.getCurrentPosition() : pendingSeek;
    }

    /** getCurrentPosition under its shrunk name. */
    public long c() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return prepared ? media.getDuration() : 0;
    }

    public void setVolume(float newVolume) {
        volume = newVolume;
        if (media != null) {
            media.setVolume(newVolume, newVolume);
        }
    }

    public void release() {
        prepared = false;
        if (media != null) {
            media.release();
            media = null;
            report(STATE_IDLE);
        }
    }

    private void report(int state) {
        for (com.devbrackets.android.exomedia.core.c.a_2 listener : listeners) {
            listener.a(playWhenReady, state);
        }
    }

    private void fail(Exception e) {
        prepared = false;
        for (com.devbrackets.android.exomedia.core.c.a_2 listener : listeners) {
            listener.a(this, e);
        }
    }
}
