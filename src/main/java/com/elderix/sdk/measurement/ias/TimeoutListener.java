/*
 * Callback the tracker invokes when its off-screen timeout handling runs.
 */
package com.elderix.sdk.measurement.ias;

public interface TimeoutListener {
    void onTimeout();
}
