/*
 * Two refresh policy values; no behaviour is attached here.
 */
package com.elderix.sdk.ui.ad;

public enum RefreshPolicy {
    NONE, LATEST;
}
