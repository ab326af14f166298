/*
 * Maps system audio focus changes onto the shared VideoManager state. Each change records a
 * FocusState in the manager. A loss mutes the video and marks it paused for focus, but only when
 * view.c() is true. A later gain unmutes only if the manager has asked for audio and that mark is
 * set.
 */
package mobi.quarador.music.standard.video;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final VideoManager manager;

    AudioFocusListener(VideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                manager.audioFocusState = FocusState.FOCUSED;
                audioFocusGained();
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                manager.audioFocusState = FocusState.NO_FOCUS_NO_DUCK;
                muteForFocusLoss();
                break;

            // A transient loss is handled exactly like a permanent one: muted, with
            // NO_FOCUS_NO_DUCK recorded.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                manager.audioFocusState = FocusState.NO_FOCUS_NO_DUCK;
                muteForFocusLoss();
                break;

            // Even when ducking is allowed, the video is muted rather than lowered; only the
            // recorded state differs.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                manager.audioFocusState = FocusState.NO_FOCUS_CAN_DUCK;
                muteForFocusLoss();
                break;
        }

    }

    private void audioFocusGained() {
        if (manager.needToRequestAudio) {
            if (manager.pausedForFocus) {
                if (manager.view.c()) {
                    manager.setMuted(false);
                }
                // The mark is cleared even when view.c() is false, so a later gain will not
                // unmute.
                manager.pausedForFocus = false;
            }
        }
    }

    private void muteForFocusLoss() {
        if (manager.view.c()) {
            manager.setMuted(true);
            manager.pausedForFocus = true;
        }
    }

}
