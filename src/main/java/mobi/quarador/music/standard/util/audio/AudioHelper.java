package mobi.quarador.music.standard.util.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;

/**
 * Utility class for helper method to retrieve information about the audio state.
 */
public final class AudioHelper {

    /**
     * Returns true if the ringer is in silent or vibrate mode.
     */
    public static boolean isSilentMode(Context context) {
        // Vibrate counts as silent too; only the normal ringer mode gives false.
        boolean isSilent;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                isSilent = true;
                break;
            default:
                isSilent = false;
        }
        return isSilent;
    }

    /**
     * Is volume mute? If the stream volume is 0 (and thus we can assume the stream muted)
     */
    public static boolean isMuted(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only the music stream is checked, so a muted ringer with audible media still gives
        // false.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /**
     * Sends the pause action to the music service while music is playing.
     * @see MusicService
     */
    public static void startMusicService(Context context) {
        // Nothing is sent while music is paused or stopped, so the service is not started just to
        // receive a pause action.
        if (SysApplication.getInstance().isPlaying) {
            Intent intent = new Intent(context, MusicService.class);
            intent.setAction(IntentActions.ACTION_CHANGE_PAUSE);

            context.startService(intent);
        }
    }


    /**
     * The class has only static methods; this shared instance and the private constructor keep it
     * to one object.
     */
    private static AudioHelper instance = new AudioHelper();
    private AudioHelper() { }
    public static AudioHelper getInstance() {
        return instance;
    }
}
