/*
 * Pauses music for phone calls and resumes it afterwards through fields of the MusicService it was
 * built with. counter records which state paused playback: 1 for ringing, 2 for going off-hook. On
 * idle, either value triggers one togglePlayPause to resume, provided the music volume saved in
 * pendingSeek is above zero, and counter then returns to 0.
 */
package mobi.quarador.music.standard.service;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {

    final MusicService musicService;

    PhoneCallListener(MusicService musicService) {

        this.musicService = musicService;
    }

    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {

        super.onCallStateChanged(state, incomingNumber);

        switch (state) {

            case TelephonyManager.CALL_STATE_IDLE:
                // E.g. for an incoming call, ringing pauses and sets 1, off-hook sees 1 and leaves
                // playback alone, and idle resumes. An outgoing call pauses on off-hook and sets
                // 2.
                if (musicService.counter == 1 || musicService.counter == 2) {
                    // A saved volume of zero skips the resume but still clears counter.
                    if (musicService.pendingSeek > 0) {

                        musicService.togglePlayPause();
                        musicService.updateNotification();
                    }
                    musicService.counter = 0;
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                musicService.pendingSeek = musicService.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (musicService.audioPlayer.isPlaying()) {

                    musicService.togglePlayPause();
                    musicService.updateNotification();
                    musicService.counter = 1;
                }
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                musicService.pendingSeek = musicService.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (null != musicService.audioPlayer && musicService.audioPlayer.isPlaying())
                    if (musicService.counter != 1) {

                        musicService.togglePlayPause();
                        musicService.updateNotification();
                        musicService.counter = 2;
                    }
                break;
        }
    }
}
