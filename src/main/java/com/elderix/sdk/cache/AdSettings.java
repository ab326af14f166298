package com.elderix.sdk.cache;

import com.elderix.sdk.config.ServingConfig;
import com.elderix.sdk.config3.UnitConfig;

/**
 * The serving and unit settings in force for the current session; cleared when it ends.
 */
public final class AdSettings {
    public ServingConfig servingConfig = null;
    public UnitConfig unitConfig = null;

    public final void clear() {
        this.servingConfig = null;
        this.unitConfig = null;
    }
}
