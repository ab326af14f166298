/*
 * Handles audio-focus changes for Spotify playback by updating SpotifyManager's focusState and
 * resumeOnFocus. Any loss of focus pauses playback that is running and sets resumeOnFocus. A later
 * gain resumes playback only when that flag is set, then clears it.
 */
package mobi.quarador.music.standard.streaming;

import android.media.AudioManager;

import mobi.quarador.music.standard.application.SysApplication;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final SpotifyManager manager;

    AudioFocusListener(SpotifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                manager.focusState = FocusState.FOCUSED;
                if (manager.resumeOnFocus) {
                    // This check is needed because togglePlayback flips the state, so calling it
                    // while already playing would pause.
                    if (!manager.isPlaying) {
                        SpotifyManager.getSharedInstance().togglePlayback();
                        SysApplication.getInstance().updatePlayButtonImage("pause");
                    }
                    manager.resumeOnFocus = false;
                    return;
                }

                return;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                manager.focusState = FocusState.NO_FOCUS_NO_DUCK;
                pauseTemporarily();

                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                manager.focusState = FocusState.NO_FOCUS_CAN_DUCK;
                // A duckable loss also pauses playback instead of lowering the volume.
                pauseTemporarily();
                return;

            default:
                return;
        }
    }

    private void pauseTemporarily() {
        if (manager.isPlaying) {
            SpotifyManager.getSharedInstance().togglePlayback();
            SysApplication.getInstance().updatePlayButtonImage("play");
            // Set only when this listener did the pausing, so a gain never restarts playback the
            // user stopped.
            manager.resumeOnFocus = true;
        }
    }
}
