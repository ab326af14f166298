/*
 * Receives per-file prefetch callbacks for one ad profile within one budget unit and relays them
 * to an AdCallback. When a finished download leaves the profile prepared with every asset on disk,
 * readiness is announced by posting a ReadyNotifier to the resolver's handler rather than by
 * calling back inline. A failed download can remove the partial local file before the error is
 * forwarded.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.context.AdCallback;
import com.elderix.sdk.download2.PrefetchItem;
import com.elderix.sdk.download2.PrefetchListener;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.MediaFiles;

import java.io.File;
import java.util.Arrays;

final class DownloadListener implements PrefetchListener {

    final DownloadResolver owner            ;
    final AdCallback listener;
    final Ad2           profile;
    final Budget adSpec;

    DownloadListener(DownloadResolver owner, AdCallback listener, Ad2 profile, Budget adSpec) {
        this.owner = owner;
        this.listener = listener;
        this.profile = profile;
        this.adSpec = adSpec;
    }

    @Override
    public final boolean validate(PrefetchItem item) {

        if (listener != null) {
            // The callback's answer is ignored; validate returns true in every case, so no item is
            // rejected here.
            listener.canShow(profile, item);
        }
        return true;
    }

    @Override
    public final void onComplete(PrefetchItem item, long elapsed) {

        try {
            if(owner.debug)        Logger2.debug("    [" + item.scope + "][" + item.getRank() + "] complete[%s]", item.getLocalFile().getName());

            // verify all assets downloaded
            if (this.owner.prepareProfile(profile, owner.timeoutMs) && MediaFiles.allDownloaded(this.owner.context, profile.getAssets())) {
                // Profiles already in the READY state are skipped. A false result from
                // preparation, or a file still missing, also skips notification and leaves it to a
                // later completion.
                if (profile.getState() != CreativeState.READY) {
                    if (listener != null) {
                        if(owner.debug)            Logger2.debug("    [" + adSpec.group + "][" + (profile.getPrimaryId() != -1 ? profile.getPrimaryId() : profile.getFallbackId()) + "] profile ready reused[false] owner " + profile.getOwner() + " " + Arrays.toString(profile.getTags()));
                        this.owner.handler.post(new ReadyNotifier(this));
                    }
                }
            }

        } catch(Throwable t) {
            Logger2.error(t);
            ErrorReporter.report(owner.logger, t);
        } finally {
            // This runs in finally, so onStarted reaches the callback even when preparation or the
            // checks throw.
            if (listener != null) {
                listener.onStarted(item, elapsed);
            }
        }
    }

    @Override
    public final void onError(PrefetchItem item, int total, long elapsed) {

        // The local file is deleted only while some cover file among the profile's assets is
        // missing. A failed delete is reported and never rethrown, so onProgress still follows.
        if (AssetValidator.hasMissingCoverFile(owner.context, profile.getAssets())) {
            File tmp = item.getLocalFile();
            if (tmp != null) {
                try {
                    if (tmp.exists() && tmp.delete() && owner.debug) {
                        Logger2.debug("delete " + item.url);
                    }
                } catch (Throwable t) {
                    ErrorReporter.report(owner.logger, t);
                }
            }
        }

        if (listener != null) listener.onProgress(item, total, elapsed);
    }

}
