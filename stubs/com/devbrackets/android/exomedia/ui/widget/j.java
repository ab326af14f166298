// Stand-in for ExoMedia's VideoView under its shrunk name (com.devbrackets.android.exomedia.ui.widget.j, not served):
// a video view with optional controls, playing through Android's MediaPlayer on a texture surface.
// An app layout named exomedia_default_exo_texture_video_view, when present, supplies the surface view.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.exo.b_2;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class j extends RelativeLayout {
    /** The controls, or null. */
    public a_2 a;
    /** The surface the video shows on. */
    public b_2 d;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private boolean releaseOnDetach = true;
    private boolean handleAudioFocus = true;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (a != null) {
                // The buffered amount is always passed as 0 here, unlike ExoMedia's video view,
                // which hands the controls its buffer percentage.
                a.a(getCurrentPosition(), 0);
            }
            if (c()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public j(Context context) {
        super(context);
        a(context, null);
    }

    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context, attrs);
    }

    /** Makes the surface and listens to its player. */
    protected void a(Context context, AttributeSet attrs) {
        int layout = context.getResources().getIdentifier("exomedia_default_exo_texture_video_view", "layout", context.getPackageName());
        View surface = layout != 0 ? LayoutInflater.from(context).inflate(layout, this, false) : null;
        d = surface instanceof b_2 ? (b_2) surface : new b_2(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(d, params);
        d.k.k().a(new com.devbrackets.android.exomedia.core.c.a_2() {
            private boolean preparedOnce;

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                if (playbackState == com.devbrackets.android.exomedia.core.b.a_2.STATE_READY && !preparedOnce) {
                    preparedOnce = true;
                    if (j.this.a != null) {
                        j.this.a.setDuration(getDuration());
                        j.this.a.b();
                    }
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                } else if (playbackState == com.devbrackets.android.exomedia.core.b.a_2.STATE_ENDED) {
                    if (j.this.a != null) {
                        j.this.a.c(false);
                    }
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                } else if (playbackState == com.devbrackets.android.exomedia.core.b.a_2.STATE_PREPARING) {
                    preparedOnce = false;
                }
            }

            @Override
            public void a(com.devbrackets.android.exomedia.core.b.a_2 player, Exception e) {
                if (errorListener != null) {
                    errorListener.onError();
                }
            }

            @Override
            public void a() {
            }

            @Override
            public void a(int width, int height, int unappliedRotationDegrees) {
            }
        });
    }

    public void setHandleAudioFocus(boolean handle) {
        handleAudioFocus = handle;
    }

    public void setReleaseOnDetachFromWindow(boolean release) {
        releaseOnDetach = release;
    }

    public void setControls(a_2 controls) {
        if (a != null) {
            removeView(a);
        }
        a = controls;
        if (controls != null) {
            controls.setVideoView(this);
            addView(controls);
        }
        setOnTouchListener(controls == null ? null : new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && a != null) {
                    a.c();
                    if (c()) {
                        a.a(a.v);
                    }
                }
                return false;
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setScaleType(ScaleType type) {
        d.setScaleType(type);
    }

    public void setScaleType(com.devbrackets.android.exomedia.core.video.a.b_2 type) {
        d.setScaleType(type.type);
    }

    public void setVideoURI(Uri uri) {
        if (a != null) {
            a.b(false);
        }
        d.setVideoUri(uri);
    }

    /** Whether it plays. */
    public boolean c() {
        return d.k.k().isPlaying();
    }

    public boolean isPlaying() {
        return c();
    }

    /** Starts playing. */
    public void d() {
        if (handleAudioFocus) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested without a listener and is never abandoned on pause or stop, so
            // losing focus never pauses playback. ExoMedia's audio-focus handling does pause on
            // loss and gives focus back.
            audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        d.k.k().setPlayWhenReady(true);
        if (a != null) {
            a.c(true);
        }
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void start() {
        d();
    }

    public void startPlayback() {
        d();
    }

    public void play() {
        d();
    }

    /** Pauses. */
    public void e() {
        d.k.k().setPlayWhenReady(false);
        handler.removeCallbacks(progress);
        if (a != null) {
            a.c(false);
        }
    }

    public void pause() {
        e();
    }

    /** Plays again from the start. */
    public void g() {
        d.g();
    }

    /** Releases the player. */
    public void a() {
        handler.removeCallbacks(progress);
        d.k.k().release();
    }

    public void release() {
        a();
    }

    public void stopPlayback() {
        e();
        a();
    }

    /** Seeks to a position in ms. */
    public void a(long position) {
        d.k.k().seekTo(position);
    }

    public void seekTo(long position) {
        a(position);
    }

    /** Sets the volume, 0 to 1. */
    public void a(float volume) {
        d.k.k().setVolume(volume);
    }

    public void setPlaybackVolume(float volume) {
        a(volume);
    }

    public long getCurrentPosition() {
        return d.k.k().getCurrentPosition();
    }

    public long getDuration() {
        return d.k.k().getDuration();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetach) {
            a();
        }
    }
}
