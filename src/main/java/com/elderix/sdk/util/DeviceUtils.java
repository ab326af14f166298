/*
 * Reads one-off device state from system services: the music stream volume as a fraction, the last
 * passive location, the battery charge state and percentage, and the Android ID.
 */
package com.elderix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;

/**
 * Static device utility methods for volume, location, battery, and Android ID.
 *
 * <p>{@link #getLastLocation} returns {@code null} when no location is known or the lookup fails.
 */
public final class DeviceUtils {
    private static float cachedMaxVolume = -1.0F;

    /**
     * A null context gives 1.0. Otherwise the result is the current music volume over its maximum,
     * e.g. 5 of 15 gives about 0.33. The maximum is read once and cached in a static field.
     */
    public static float getVolumeRatio(Context context) {
        if (context == null) {
            return 1.0F;
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float ratio = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (cachedMaxVolume < 0.0F) {
                cachedMaxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Falls back to 1 when the system reports a negative maximum.
                if (cachedMaxVolume < 0.0F) {
                    cachedMaxVolume = 1.0F;
                }
            }

            ratio /= cachedMaxVolume;
            return ratio;
        }
    }

    public static double[] getLastLocation(Context context) {
        if (context == null) {
            return null;
        } else {
            // Any exception here, such as a missing location permission, returns null.
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (location == null) {
                    return null;
                }
                // Filled as {latitude, longitude}.
                double[] coords = new double[2];
                try {
                    coords[0] = location.getLatitude();
                    coords[1] = location.getLongitude();
                    return coords;
                } catch (Exception ignored) {
                    return coords;
                }
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    public static PowerState getBatteryStatus(Context context) {
        // A null receiver reads the sticky battery intent without registering anything; null is
        // returned when none is available.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        } else {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A full battery counts as charging; every other status, including unknown, counts as
            // unplugged.
            BatteryStatus batteryStatus = (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL)
                ? BatteryStatus.CHARGING
                : BatteryStatus.UNPLUGGED;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            // The percentage is floor(level*100/scale) capped at 100; e.g. 45 of 50 gives 90. A
            // scale of 0 leaves it at 0.
            int batteryPct = 0;
            if (scale != 0) {
                batteryPct = (int) Math.floor(level * 100 / (float) scale);
                batteryPct = Math.min(batteryPct, 100);
            }
            return new PowerState(batteryStatus, batteryPct);
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
