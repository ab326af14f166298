package com.elderix.sdk.util;

import android.content.Context;

import com.elderix.sdk.config.AdContext;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.asset.AssetType;

import java.util.ArrayList;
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

    /**
     * Asset types the prefetch settings allow on this network type (0 none, 1 Wi-Fi, 2 mobile).
     */
    public static List<AssetType> getAllowedTypes(AdContext adContext, int networkType) {
        if (adContext == null || networkType == 0) {
            return new ArrayList<AssetType>();
        }
        return networkType == 1 ? adContext.wifiAssetTypes : adContext.mobileAssetTypes;
    }

    public static List<AssetType> getAvailableAssets(AdContext adContext, int networkType) {
        return getAllowedTypes(adContext, networkType);
    }

    /**
     * Prefetching must wait without a network or while the settings turn it off.
     */
    public static boolean isConstrained(int foreground, int networkType, Context context, AdContext adContext) {
        return networkType == 0 || adContext == null || adContext.disabled;
    }

    public static boolean shouldFetch(int fetchMode, int networkType, Context context, AdContext adContext) {
        return !isConstrained(fetchMode, networkType, context, adContext);
    }
}
