/*
 * Lists the creative states: needing a creative, ready, or marked deleted.
 */
package com.elderix.sdk.model;

public enum CreativeState {
    NEED_CREATIVE,
    READY,
    MARK_DELETED
}
