/*
 * Names the ad layouts the SDK knows and sorts them into groups. Strings map onto constants
 * case-insensitively, and static predicates group the constants as video, VPAID or endcard
 * formats, mostly by matching substrings of the constant name.
 */
package com.elderix.sdk.model.format;

import com.elderix.sdk.util.Logger2;

public enum AdFormat
{
    UNKNOWN,
    SPLASH2_VIDEO_GENERAL_L,
    SPLASH2_VIDEO_GENERAL_P,
    SPLASH2_VIDEO_VAST_P,
    SPLASH2_WEBVIEW,
    SPLASH2_VIDEO_ENDCARD,
    SPLASH2_VIDEO_VPAID_ENDCARD,
    SPLASH2_IMAGE_GENERAL_L,
    SPLASH2_IMAGE_GENERAL_P,
    CARD_VIDEO_GENERAL,
    CARD_VIDEO_POSTER,
    CARD_VIDEO_VAST,
    CARD_VIDEO_VPAID,
    CARD_ANIMATION_GENERAL,
    CARD_ANIMATION_POSTER,
    CARD_IMAGE_GENERAL,
    CARD_IMAGE_POSTER,
    NATIVE_VIDEO,
    NATIVE_VIDEO_VPAID,
    NATIVE_IMAGE,
    NATIVE_ANIMATION
    ;

    /**
     * Upper-cases the input before lookup, so "card_video_vast" yields CARD_VIDEO_VAST. A name
     * that no constant matches is logged and becomes UNKNOWN instead of throwing.
     */
    public static AdFormat parse(String format)
    {
        try
        {
            return AdFormat.valueOf(format.toUpperCase());
        }
        catch (Exception ex)
        {
            Logger2.log("Un-support ad format: %s", format.toUpperCase());
            return AdFormat.UNKNOWN;
        }
    }

    /**
     * True for a known format that has a registered ad view factory.
     */
    public static boolean isSupported(String format) {
        AdFormat adFormat = parse(format);
        // The registry result is indexed by ordinal, so inserting or reordering constants shifts
        // which format each registry entry refers to.
        return adFormat != UNKNOWN && com.elderix.sdk.ui.ad.ViewFactoryRegistry.getSupportedTypes().get(adFormat.ordinal());
    }

    public static boolean isVideo(AdFormat adFormat)
    {
        // Matches on the constant name, so any constant containing VIDEO counts, including
        // SPLASH2_VIDEO_VPAID_ENDCARD and NATIVE_VIDEO_VPAID.
        return adFormat.toString().contains("VIDEO");
    }

    public static boolean isPanoramic(AdFormat adFormat) {
        return adFormat.toString().contains("PANORAMIC");
    }

    public static boolean isVpaid(AdFormat adFormat) {
        switch (adFormat) {
            case CARD_VIDEO_VPAID:
            case NATIVE_VIDEO_VPAID:
                return true;
        }
        return false;
    }

    /**
     * Video formats end with their video, so the group's dismiss time does not apply to them.
     */
    public static boolean hasFixedDismissTime(AdFormat adFormat) {
        return isVideo(adFormat);
    }

    public static boolean isEndcard(AdFormat adFormat) {
        switch (adFormat) {
            case SPLASH2_VIDEO_ENDCARD:
            case SPLASH2_VIDEO_VPAID_ENDCARD:
                return true;
        }
        return false;
    }
}
