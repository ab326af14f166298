/*
 * A process-wide holder for the single active video: its views, player, control bar, audio focus
 * and playback tracking. getVideoViewForFeed replaces the AutoplayVideoView when the feed id
 * changes; createVideoView builds the view and resets tracker state. attachControlBar puts a
 * VideoControlBar on the view. setMuted changes the volume, updates the bar and asks for audio
 * focus when unmuting, and AudioFocusListener writes back audioFocusState and pausedForFocus.
 * Other classes read and write its public fields directly, such as player, which
 * EscapeExoVideoView sets.
 */
package mobi.quarador.music.standard.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.Collections;

import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.standard.application.SysApplication;

public class VideoManager {

    /**
     * Returns the same object as getInstance.
     */
    public static VideoManager getVideoManager() {
        return getInstance();
    }

    private Context appContext;

    /**
     * Must run before setMuted(false) or attachControlBar, which use appContext. The application
     * context is kept, not the one passed in.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static VideoManager instance;
    private VideoManager() {
    }

    /**
     * Lazy creation with a second check under the class lock. instance is public, so it can also
     * be read or replaced directly.
     */
    public static VideoManager getInstance() {
        if (null == instance) {
            synchronized (VideoManager.class) {
                if (null == instance) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    public EscapeExoVideoView escapeVideoView;
    public AutoplayVideoView view;

    public com.devbrackets.android.exomedia.core.b.a_2 player;

    public boolean muted;
    /**
     * -1 means no feed; reset sets it and getVideoViewForFeed tests for it.
     */
    public long feedId;
    public int playFromType;
    int videoWidth;
    int videoHeight;
    public boolean fullscreen;
    public boolean needToRequestAudio;
    // Playback state of the current view, cleared when the main screen starts.
    public boolean playing;
    public boolean prepared;
    public boolean completed;

    private AudioFocusListener audioFocusListener = new AudioFocusListener(this);
    /**
     * NONE until AudioFocusListener reports a change; setMuted skips the focus request only when
     * this is FOCUSED.
     */
    FocusState audioFocusState = FocusState.NONE;
    /**
     * Set when a focus loss mutes the video; a later gain unmutes only while this flag and
     * needToRequestAudio are both set.
     */
    boolean pausedForFocus = false;

    /**
     * After reset, getVideoViewForFeed treats any other id as new and carries the old view's
     * position over.
     */
    public void reset() {
        feedId = -1;
        pauseVideo();
        stopTracking();
    }

    public void releaseVideoView() {
        if (view != null) {
            view.a();
        }
    }


    public AutoplayVideoView createVideoView() {

        releaseVideoView();

        try {
            view = new AutoplayVideoView(SysApplication.getInstance().getApplicationContext());
            view.setReleaseOnDetachFromWindow(false);
            view.setOnCompletionListener(new com.devbrackets.android.exomedia.a.b_2() {
                @Override
                public void a() {
                    view.g();
                }
            });
        } catch (Exception ex) {
            // On failure the error is only logged, and view keeps its previous value.
            Log.e("EMVideoManager", "createVideoView - ex: " + ex);
        }
        // Tracking restarts for the new view; tracker must already be assigned here.
        tracker.lastTick = -1L;
        trackerRunning = false;

        return view;
    }

    public AutoplayVideoView getVideoViewForFeed(long newFeedId) {
        // Asking again for the same id returns the current view untouched.
        if (newFeedId != feedId) {
            long position = 0;
            // The position carries over only after reset (feedId -1). Example: reset at 42000,
            // then a new id gives the new view 42000; without reset it starts at 0.
            if (feedId == -1 && view != null) {
                // carry the playback position over to the new view
                position = view.getCurrentPosition();
            }

            feedId = newFeedId;

            // a() is called here and again in createVideoView's release step.
            if (view != null) view.a();

            view = createVideoView();

            if (view != null) {
                view.a(position);
            }
        }

        return view;
    }

    public String channel;
    public boolean subscribed;
    public String tag;
    public boolean touchLocked;
    public boolean ready;
    public PlaybackTracker tracker;
    private boolean trackerRunning;
    public Activity activity;
    long bitrate;

    public void startTracking() {
        // stop removes any pending post first, so run does not schedule twice; run then reports at
        // once and reposts every second.
        tracker.stop();
        tracker.run();
        trackerRunning = true;
    }

    public void stopTracking() {
        if (tracker != null) {
            tracker.stop();
        }
        trackerRunning = false;
    }

    private BaseControlBar controls;
    /**
     * Needs view and appContext set. The volume becomes 0 or 1 through view.a, and the attached
     * bar's flag and icon follow.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;

        view.a(muted ? 0.0f : 1.0f);
        if (controls != null) {
            controls.muted = muted;
            ((ImageView)controls.findViewById(R.id.control_mute_btn)).setBackgroundResource(
                    muted ? R.drawable.ico_player_mute : R.drawable.ico_player_unmute);
        }
        if (!muted) {
            SysApplication.getInstance().setPlayingState(false);
            // Unmuting passes false to setPlayingState and sets needToRequestAudio, which lets
            // AudioFocusListener unmute on a later gain. Focus is requested for STREAM_MUSIC
            // unless it is already FOCUSED.
            needToRequestAudio = true;
            if (audioFocusState != FocusState.FOCUSED) {
                AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.requestAudioFocus(audioFocusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            }
        }

    }

    /**
     * Uses the context passed in, not appContext; errors are only logged.
     */
    public void abandonAudioFocus(Context context) {
        try {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Exception ex) {
            Log.e("EMVideoManager", "throwAudioFocus", ex);
        }
    }

    public void attachControlBar(boolean attached) {
        if (null == view) return;

        try {
            // Each attach builds a new VideoControlBar. It is synced through controls.c(view.c()),
            // which also calls setMuted, and then gets the duration. Detaching leaves controls
            // pointing at the old bar.
            if (attached) {
                controls = new VideoControlBar(appContext);
                view.setControls(controls);
                controls.c(view.c());
                controls.setDuration(view.getDuration());
            } else {
                view.setControls(null);
            }
        } catch (Exception ex) {
            Log.e("EMVideoManager", "setControlBar", ex);
        }
    }

    public void setControlBarVisible(boolean anim) {
        if (controls != null) {
            if (anim) {
                controls.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the bar's layout space.
                controls.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setFullscreenIcon(boolean fullscreen) {
        if (controls != null) {
            controls.setFullscreenIcon(fullscreen);
        }
    }

    public boolean isPortrait() {
        // Square videos count as portrait. Before any size is reported both sides are 0, so this
        // and isSquareVideo both return true.
        return videoWidth <= videoHeight;
    }

    public boolean isSquareVideo() {
        return videoWidth == videoHeight;
    }

    public void subscribeChannel() {
        // subscribed is set even when PubNub is unavailable, so nothing is retried until
        // unsubscribeChannel clears the flag.
        if (!TextUtils.isEmpty(channel) && !subscribed) {
            com.pubnub.api.PubNub pubNub = ChannelManager.getPubNub();
            if (pubNub != null) {
                com.pubnub.api.builder.SubscribeBuilder subscribeBuilder = pubNub.subscribe().channels(Collections.singletonList(channel));
                subscribeBuilder.withPresence();
                subscribeBuilder.execute();
            }
            subscribed = true;
        }
    }

    public void unsubscribeChannel() {
        // The flag is cleared even when the channel name is empty.
        if (subscribed) {
            if (!TextUtils.isEmpty(channel)) {
                ChannelManager.unsubscribeChannels(Collections.singletonList(channel));
            }
            subscribed = false;
        }
    }

    public boolean matchesTag(String tag) {
        // A null on either side never matches, even when both are null.
        if (this.tag != null  && tag != null) {
            return this.tag.equals(tag);
        } else {
            return false;
        }
    }

    public void pauseVideo() {
        if (view != null) {
            view.e();
        }
    }

}
