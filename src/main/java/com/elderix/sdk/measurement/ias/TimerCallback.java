/*
 * Receives elapsed playback milliseconds and start, resume and pause notifications.
 */
package com.elderix.sdk.measurement.ias;

public interface TimerCallback {
    void onElapsed(int i);

    void onStart();

    void onResume();

    void onPause();
}
