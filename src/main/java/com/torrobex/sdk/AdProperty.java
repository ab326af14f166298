package com.torrobex.sdk;

/**
 * Keys of the display settings map given to a media view.
 */
public final class AdProperty {
    public static final String HIDE_NON_SKIPPABLE_BUTTON = "HIDE_NON_SKIPPABLE_BUTTON";
    public static final String HIDE_AD_COUNT_VIEW = "HIDE_AD_COUNT_VIEW";
}
