package com.elderix.sdk.cache;

import com.elderix.sdk.util.Logger2;

/**
 * Ads are on unless the repository is suspended; prefetching follows that mode.
 */
public final class AdModeController {
    private final SdkContext context;

    AdModeController(SdkContext context) {
        this.context = context;
    }

    public final boolean isEnabled() {
        return this.context.adRepository != null && !this.context.adRepository.suspended;
    }

    /**
     * Reschedules prefetching when ads are on, and pauses it when they are off.
     */
    public final void apply() {
        if (!isEnabled()) {
            disable();
            return;
        }
        try {
            this.context.prefetchScheduler.reschedule(EventType.AD_MODE_CHANGED);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    public final void disable() {
        this.context.prefetchScheduler.pause();
    }
}
