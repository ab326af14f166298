package com.elderix.sdk.model.format;

/**
 * Cue-point keys of an ad rule entry, named as CECuePoint's types.
 */
public enum AdRuleKey {
    PREROLL,
    MIDROLL_EVERYTIME_SECONDS,
    MIDROLL_FIXEDTIME_SECONDS,
    MIDROLL_FIXEDTIME_PERCENT,
    POSTROLL;

    public static boolean contains(String name) {
        for (AdRuleKey key : values()) {
            if (key.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
