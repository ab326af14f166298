/*
 * Lists the recognised property names. parse maps a string onto a constant case-insensitively and
 * falls back to INVALID, after logging the exception, for unknown names.
 */
package com.elderix.sdk.model.property;

import com.elderix.sdk.util.Logger2;

public enum PropertyKey
{
    INVALID,
    DISPLAY_TIME,
    TRANSITION_TIME,
    SPEED,
    SHUFFLE,
    PRESENTATION_TIME1,
    PRESENTATION_TIME2,
    PRESENTATION_TIME3,
    ENGAGE_AREA,
    DISMISS_TIME,
    NON_SKIPPABLE_TIME
    ;

    public static PropertyKey parse(String key)
    {
        try
        {
            return PropertyKey.valueOf(key.toUpperCase());
        }
        catch (Exception ex)
        {
            Logger2.logException(ex);
        }
        return PropertyKey.INVALID;
    }
}
