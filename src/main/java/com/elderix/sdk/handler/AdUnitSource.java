/*
 * Contract for a source that prepares, disposes and exposes one AdSourceState.
 */
package com.elderix.sdk.handler;

import com.elderix.sdk.config3.AdSourceState;

public interface AdUnitSource {
    void prepare();
    void dispose();
    AdSourceState getUnit();
}
