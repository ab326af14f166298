/*
 * Work that runWhenEnabled runs at once if the status is ON, or when a fetch later turns it ON.
 */
package com.ixdenor.analytics.mobile.video;

interface OnEnabledCallback {

    void onEnabled();

}
