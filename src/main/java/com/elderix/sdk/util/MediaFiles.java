package com.elderix.sdk.util;

import android.content.Context;

import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.AssetMap;
import com.elderix.sdk.model.asset.AssetType;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.asset.RemoteFileAsset;
import com.elderix.sdk.model.asset.TextFileAsset;
import com.elderix.sdk.model.asset.VideoAsset;

import java.io.File;
import java.util.List;

/**
 * Helpers for checking and resolving downloaded media files.
 *
 * <p>Each {@link Asset} variant carries its own file name and a declared expected size.
 * This class extracts the correct name per type and provides file-existence and integrity checks.
 */
public final class MediaFiles {

    /**
     * Returns the declared expected file size (in bytes) for the given asset.
     *
     * @param asset the asset whose declared size should be returned
     * @return declared byte count, or 0 if the type has no known size
     */
    public static long declaredSize(Asset asset) {
        // asset.type must match the asset's subclass, or the cast throws ClassCastException.
        switch (asset.type) {
            case IMAGE:
                return ((ImageAsset) asset).size;
            case VIDEO:
                return ((VideoAsset) asset).size;
            case REMOTE_FILE:
                return ((RemoteFileAsset) asset).size;
            case TEXT_FILE:
                return ((TextFileAsset) asset).size;
            default:
                return 0L;
        }
    }

    /**
     * Returns the actual size of the asset's cached file on disk, or 0 if the file does not exist.
     *
     * @param context the application context used to resolve the storage root
     * @param asset   the asset whose cached file length should be returned
     * @return file length in bytes, or 0 if not found
     */
    public static long fileLength(Context context, Asset asset) {
        File file = resolveFile(context, asset);
        // Also returns 0 for an existing empty file, so 0 cannot tell missing from empty.
        return (file != null && file.exists()) ? file.length() : 0L;
    }

    /**
     * Checks the cache status of the given asset's local file.
     *
     * <p>Status codes: 1 = MISSING, 2 = INCOMPLETE, 4 = COMPLETE.
     *
     * @param context the application context used to resolve the storage root
     * @param asset   the asset to check
     * @return 1, 2 or 4 as listed above
     */
    public static int checkStatus(Context context, Asset asset) {
        File file = resolveFile(context, asset);
        if (file == null || !file.exists()) return 1;
        // A declared size of -1 means any existing file counts as complete. Otherwise any mismatch
        // is INCOMPLETE: declared 5000 with 4096 on disk gives 2, and a larger file also gives 2.
        if (file.length() != declaredSize(asset)) {
            return (declaredSize(asset) == -1) ? 4 : 2;
        }
        return 4;
    }

    /**
     * Returns true if every file-based asset in {@code assets} is fully downloaded.
     *
     * <p>Assets that are not file based are skipped.
     *
     * @param context the application context
     * @param assets  the full asset map, or {@code null} (returns true if null)
     * @return true if all file-based assets have status 4 (complete)
     */
    public static boolean allDownloaded(Context context, AssetMap assets) {
        if (assets != null) {
            for (Asset asset : assets.values()) {
                // Assets that are not file based never make this return false. An empty map
                // returns true.
                if (asset.isFileBased() && checkStatus(context, asset) != 4) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Resolves the local {@link File} for a file-based asset. */
    private static File resolveFile(Context context, Asset asset) {
        String name;
        switch (asset.type) {
            case IMAGE:
                name = ((ImageAsset) asset).fileName;
                break;
            case VIDEO:
                // Video files are stored under the URL hash, not a file name.
                name = ((VideoAsset) asset).urlHash;
                break;
            case REMOTE_FILE:
                name = ((RemoteFileAsset) asset).fileName;
                break;
            case TEXT_FILE:
                name = ((TextFileAsset) asset).fileName;
                break;
            default:
                return null;
        }
        // The root and the name are joined by plain concatenation with no separator added. A null
        // name gives null, so checkStatus reports MISSING.
        return name != null ? new File(StorageUtil.get(context).root + name) : null;
    }

    /**
     * Returns true when the given list of media types is compatible with the
     * image-capable flag.
     *
     * <p>An image type is rejected when {@code imageCapable} is false, and a video type is
     * rejected when it is true.
     *
     * @param imageCapable true if images are accepted
     * @param types        the asset types to check
     * @return {@code true} if none of the types is rejected
     */
    public static boolean isAllowed(boolean imageCapable, List<AssetType> types) {
        // An empty list returns true.
        for (AssetType t : types) {
            if (t == AssetType.IMAGE && !imageCapable) return false;
            if (t == AssetType.VIDEO && imageCapable) return false;
        }
        return true;
    }

}
