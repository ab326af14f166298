/*
 * Callback run when a TextureAnimator animation actually begins.
 */
package com.elderix.sdk.measurement.ias;

public interface AnimationStartListener {
    void onStart();
}
