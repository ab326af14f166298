/*
 * Describes one file to prefetch: its URL, size and progress, the spec and model that set its
 * rank, and where it is stored locally. Fields are public and set by callers; the getters derive
 * values from them.
 */
package com.elderix.sdk.download2;

import com.elderix.sdk.model.Ad2;

import java.io.File;

public final class PrefetchItem {
    public String url = null;
    public long fileSize = -1;
    public long loadedBytes = 0;
    public boolean loading = false;
    public boolean pinned = false;
    public long sequence = 0;
    public String groupId = null;
    public String checksum = null;
    public PrefetchListener listener = null;
    public CacheSpec spec = null;
    public int retries = 3;
    public Ad2 model = null;
    public String localPath = null;
    public String scope = null;
    private String fileName = null;

    /**
     * The model's own priority wins unless it is -1, which falls back to the model default; with
     * no model the rank is 0.
     */
    public final int getRank() {
        if (model != null) {
            if (model.getPriority() != -1) {
                return model.getPriority();
            } else {
                return model.getDefaultPriority();
            }
        } else {
            return 0;
        }
    }

    public final int getSpecBits() {
        if (spec != null) {
            return spec.packed;
        }
        return 0;
    }

    public final File getLocalFile() {
        return localPath != null ? new File(localPath) : null;
    }

    public final String getFileName() {
        if (url != null && fileName == null) {
            String[] tokens = url.split("/");

            fileName = tokens[tokens.length - 1];
        }

        return fileName;
    }

    @Override
    public final boolean equals(Object o) {
        // groupId, url and scope must all be set on this item, but only groupId and url are
        // compared.
        if (o != null && o instanceof PrefetchItem &&
                groupId != null && url != null && scope != null) {
            PrefetchItem item = (PrefetchItem)o;

            return groupId.equals(item.groupId) && url.equals(item.url);
        } else {
            return false;
        }
    }
}
