package com.elderix.sdk.handler;

import com.elderix.sdk.config2.FileCache;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

/**
 * What the repository saved in ".snapshot": the campaign whose creative was still being fetched,
 * so that the next start can fetch it again.
 */
public final class RepositorySnapshot {
    private static final String FILE = ".snapshot";

    public boolean hasPendingAd = false;
    public Ad2 pendingAd = null;

    /**
     * Null when nothing was saved or the file does not parse.
     */
    static RepositorySnapshot load(FileCache store) {
        JSONObject json = store.readJson(FILE);
        if (json == null) {
            return null;
        }
        RepositorySnapshot snapshot = new RepositorySnapshot();
        try {
            JSONObject pending = json.optJSONObject("pending_ad");
            snapshot.pendingAd = pending != null ? Ad2.fromJson(pending) : null;
            snapshot.hasPendingAd = snapshot.pendingAd != null;
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return snapshot;
    }

    /**
     * A null ad saves a snapshot without a pending ad.
     */
    static void save(FileCache store, Ad2 pendingAd) {
        try {
            JSONObject json = new JSONObject();
            if (pendingAd != null && pendingAd.toJson() != null) {
                json.put("pending_ad", pendingAd.toJson());
            }
            store.verifyFile(FILE, json.toString());
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
