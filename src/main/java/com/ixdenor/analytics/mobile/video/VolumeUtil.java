package com.ixdenor.analytics.mobile.video;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

/**
 * The device's media volume, from 0 to 1.
 */
final class VolumeUtil {

    private VolumeUtil() {
    }

    /** 0 until the analytics has been started with the application. */
    static double getVolume() {
        Application application = a_2.a();
        if (application == null) {
            return 0d;
        }
        AudioManager audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0d : (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }
}
