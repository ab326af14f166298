package com.talmetec.events;

/**
 * Sources reported with post and comment events.
 */
public enum InstallSource {
    /**
     * Names are reported through toString, so renaming a constant changes the sent value.
     */
    organic,
    deeplink,
    activity
}
