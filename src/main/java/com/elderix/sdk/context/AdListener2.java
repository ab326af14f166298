package com.elderix.sdk.context;

import com.elderix.sdk.model.Ad2;

/**
 * Result of one ad request: the ad served for the placement, or a failure code.
 */
public interface AdListener2 {
    void onAdLoaded(String placementId, Ad2 ad);

    void onAdFailed(Object request, int error);
}
