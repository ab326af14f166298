package com.elderix.sdk.cache.filter;

import android.content.Context;

import java.io.File;

/**
 * Checks a downloaded VPAID creative: an empty file is deleted so the next prefetch fetches it
 * again. The file name is released afterwards, so a later prepareAssets may post it again.
 */
final class VpaidFileTask implements Runnable {
    private final String path;
    private final String fileName;

    VpaidFileTask(Context context, String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        try {
            File file = new File(this.path);
            if (file.exists() && file.length() == 0L) {
                file.delete();
            }
        } finally {
            synchronized (AssetValidator.pendingFiles) {
                AssetValidator.pendingFiles.remove(this.fileName);
            }
        }
    }
}
