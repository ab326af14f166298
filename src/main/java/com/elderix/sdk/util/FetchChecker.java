package com.elderix.sdk.util;

import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.asset.AssetType;

import java.util.List;

/**
 * Decides which fetches may run now.
 */
public final class FetchChecker {

    /**
     * While in the foreground only some asset types may be fetched: an ad needing any other
     * type is filtered out.
     */
    public static boolean isForegroundFiltered(List<AssetType> allowedTypes, Ad2 ad) {
        for (AssetType type : ad.assets.assetTypes) {
            if (!allowedTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
