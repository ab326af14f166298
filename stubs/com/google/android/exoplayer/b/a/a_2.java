// Stand-in for the ExoPlayer r1 demo player under its shrunk name (com.google.android.exoplayer.b.a.a, not served):
// an audio/video player with the demo player's state fields, playing through Android's MediaPlayer.
package com.google.android.exoplayer.b.a;

import android.media.MediaPlayer;
import android.widget.MediaController;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the ExoPlayer r1 demo player, which drives ExoPlayer renderers, this stub plays through
 * one Android MediaPlayer. d_2 sets its data source and prepares it. The prepared callback applies
 * any pending seek and play request and reports state 4. Completion reports 5, and an error sets
 * the state back to 1 and goes to the listeners. g, h_3 and j are not used by this class.
 */
public class a_2 {
    /** Plays the media and ends it. */
    public static final class Engine {
        final MediaPlayer media = new MediaPlayer();
        boolean prepared;

        /** Stops playback and returns to idle, ready to be prepared again. */
        public void d() {
            prepared = false;
            media.reset();
        }

        /** Releases the player. */
        public void e() {
            prepared = false;
            media.release();
        }
    }

    public final d_2 a;
    public final Engine b = new Engine();
    public final MediaController.MediaPlayerControl c;
    public final CopyOnWriteArrayList<b_2> e = new CopyOnWriteArrayList<>();
    /** Renderer building state: 1 idle, 2 building, 3 built. */
    public int f = 1;
    public Object g;
    public Object h_3;
    public Object j;
    private boolean playWhenReady;
    private int state = 1;
    private long pendingSeek;

    public a_2(d_2 builder) {
        this.a = builder;
        this.c = new Control();
        b.media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                b.prepared = true;
                f = 3;
                if (pendingSeek > 0) {
                    mp.seekTo((int) pendingSeek);
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(4);
            }
        });
        b.media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(5);
            }
        });
        b.media.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                a_2.this.onError(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
    }

    /** Seeks to a position in ms. */
    public void a(long positionMs) {
        pendingSeek = positionMs;
        if (b.prepared) {
            b.media.seekTo((int) positionMs);
        }
    }

    /** Plays when ready, or pauses. */
    public void a(boolean play) {
        playWhenReady = play;
        if (b.prepared) {
            if (play) {
                b.media.start();
            } else if (b.media.isPlaying()) {
                b.media.pause();
            }
        }
        b();
    }

    /** Sets the volume, 0 to 1. */
    public void a(float volume) {
        b.media.setVolume(volume, volume);
    }

    /** Reports the current state to the listeners: preparing while the media is being built. */
    public void b() {
        int now = f == 2 && !b.prepared ? 2 : state;
        for (b_2 listener : e) {
            listener.a(playWhenReady, now);
        }
    }

    public long getDuration() {
        return b.prepared ? b.media.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return b.prepared ? b.media.getCurrentPosition() : pendingSeek;
    }

    void setState(int newState) {
        state = newState;
        b();
    }

    void onError(Exception error) {
        state = 1;
        for (b_2 listener : e) {
            listener.a(error);
        }
    }

    private final class Control implements MediaController.MediaPlayerControl {
        @Override
        public void start() {
            a(true);
        }

        @Override
        public void pause() {
            a(false);
        }

        @Override
        public int getDuration() {
            return (int) a_2.this.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return (int) a_2.this.getCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {
            a((long) pos);
        }

        @Override
        public boolean isPlaying() {
            return b.prepared && b.media.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            // Always 0 in this stub, whereas ExoPlayer's player control reports the buffered
            // percentage.
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return b.media.getAudioSessionId();
        }
    }
}
