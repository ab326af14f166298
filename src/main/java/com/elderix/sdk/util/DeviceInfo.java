/*
 * Keeps display and codec facts in static fields that hold fixed defaults until initialize reads
 * the default display metrics and, on API 16 and up, probes the decoders. The codec summary has
 * four characters: one each for the highest AVC baseline, main and high levels, and one for the
 * HEVC main level found among decoders, each mapped through threshold tables. initialize does not
 * set codecLevel, so it stays -1 until setCodecLevel is called.
 */
package com.elderix.sdk.util;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Cached device characteristics filled in by {@link #initialize(Context)}.
 *
 * <p>Provides screen density, screen dimensions, SDK version checks, and a codec capability
 * summary string.
 */
public final class DeviceInfo {
    private static float density = 1.0F;
    private static int densityDpi = 320;
    private static int codecLevel = -1;
    private static int screenWidth = 720;
    private static int screenHeight = 1280;
    private static boolean sdkAtLeast14 = false;
    private static boolean largeScreen = false;
    private static String codecSummary = null;

    public static void initialize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity also includes the user's font scale.
        density = metrics.scaledDensity;
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        sdkAtLeast14 = Build.VERSION.SDK_INT >= 14;
        // Compares the width in pixels with 600 scaled units; e.g. a density of 2.0 needs more
        // than 1200 px.
        largeScreen = screenWidth > density * 600.0f;
        StringBuilder codecBuf = new StringBuilder();
        // Below API 16, codecSummary stays null.
        if (Build.VERSION.SDK_INT >= 16) {
            int h264Max = maxProfileLevel("video/avc", MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            int remoteMax = maxProfileLevel("video/avc", MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
            int componentMax = maxProfileLevel("video/avc", MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            int hevcMax = maxProfileLevel("video/hevc", MediaCodecInfo.CodecProfileLevel.HEVCProfileMain);
            codecBuf.append(bucketOf(h264Max));
            codecBuf.append(bucketOf(remoteMax));
            codecBuf.append(bucketOf(componentMax));
            // HEVC levels use their own thresholds; e.g. 4096 gives "5", and anything below 64,
            // including 0 when no decoder matches, gives "0".
            codecBuf.append(hevcMax >= 16777216 ? "C"
                : hevcMax >= 4194304 ? "B"
                : hevcMax >= 1048576 ? "A"
                : hevcMax >= 262144 ? "9"
                : hevcMax >= 65536 ? "8"
                : hevcMax >= 16384 ? "7"
                : hevcMax >= 4096 ? "5"
                : hevcMax >= 1024 ? "4"
                : hevcMax >= 256 ? "2"
                : hevcMax >= 64 ? "1"
                : "0");
            codecSummary = codecBuf.toString();
        }
    }

    public static boolean isSdkAtLeast14() {
        return sdkAtLeast14;
    }

    public static boolean isLargeScreen() {
        return largeScreen;
    }

    public static int getDensityDpi() {
        return densityDpi;
    }

    public static int getCodecLevel() {
        return codecLevel;
    }

    public static void setCodecLevel(int level) {
        codecLevel = level;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static String getCodecSummary() {
        return codecSummary;
    }

    /**
     * Returns the highest level any decoder reports for this MIME type and profile, or 0 when none
     * does or the API is below 16.
     */
    private static int maxProfileLevel(String mimeType, int profileType) {
        int maxLevel = 0;
        if (Build.VERSION.SDK_INT >= 16) {
            MediaCodecInfo[] codecInfos;
            // API 21 and up lists the regular codecs through MediaCodecList; older versions
            // enumerate them by index.
            if (Build.VERSION.SDK_INT >= 21) {
                MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                codecInfos = codecList.getCodecInfos();
            } else {
                codecInfos = new MediaCodecInfo[MediaCodecList.getCodecCount()];
                for (int i = 0; i < codecInfos.length; i++) {
                    codecInfos[i] = MediaCodecList.getCodecInfoAt(i);
                }
            }
            for (MediaCodecInfo codecInfo : codecInfos) {
                maxLevel = maxLevelOf(profileType, mimeType, maxLevel, codecInfo);
            }
        }
        return maxLevel;
    }

    /**
     * Encoders are skipped. A codec that rejects the MIME type throws, which leaves maxLevel
     * unchanged, so the running maximum carries through.
     */
    private static int maxLevelOf(int profileType, String mimeType, int maxLevel, MediaCodecInfo codecInfo) {
        if (!codecInfo.isEncoder()) {
            try {
                MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
                for (MediaCodecInfo.CodecProfileLevel profileLevel : caps.profileLevels) {
                    if (profileLevel.profile == profileType && profileLevel.level > maxLevel) {
                        maxLevel = profileLevel.level;
                    }
                }
            } catch (Exception ignored) {
                // ignore
            }
        }
        return maxLevel;
    }

    /**
     * Maps a level to a digit by the highest threshold it reaches; e.g. 2048 or 3000 gives "4",
     * and anything under 256 gives "0".
     */
    private static String bucketOf(int level) {
        return level >= 65536 ? "9"
            : level >= 32768 ? "8"
            : level >= 16384 ? "7"
            : level >= 8192 ? "6"
            : level >= 4096 ? "5"
            : level >= 2048 ? "4"
            : level >= 1024 ? "3"
            : level >= 512 ? "2"
            : level >= 256 ? "1"
            : "0";
    }
}
