/*
 * Turns ranked fetch candidates for a budget unit into a prioritized download queue and reports
 * each profile's readiness through an AdCallback. pollCandidates drains the candidate heap into a
 * layer map. dispatchResults then walks that map from the highest layer down, gating each
 * candidate on the prefetch timer and the ConfigStore, and builds PrefetchItems whose
 * DownloadListener reports back through prepareProfile. Both entry points synchronize on the
 * resolver. handler, store and timer start null and must be assigned before either entry point is
 * called.
 */
package com.elderix.sdk.download;

import android.content.Context;
import android.os.Handler;

import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.context.AdCallback;
import com.elderix.sdk.context.ConfigStore;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.download2.CacheSpec;
import com.elderix.sdk.download2.PrefetchItem;
import com.elderix.sdk.download2.PrefetchItemComparator;
import com.elderix.sdk.download2.PrefetchQueue;
import com.elderix.sdk.model.AdQueue;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.FetchCandidate;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.asset.RemoteFileAsset;
import com.elderix.sdk.model.asset.VideoAsset;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.MediaFiles;
import com.elderix.sdk.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;

public final class DownloadResolver {

    boolean debug = false;
    public Handler              handler                 = null;
    public SdkEnvironment store       = null;
    private ConfigStore tracker             = null;
    Context                     context                 = null;
    private PrefetchQueue  scheduler               = null;
    PersistentStore     logger                  = null;


    /**
     * Timeout passed to AssetValidator.prepareAssets each time a profile is prepared, both here
     * and from DownloadListener.
     */
    long timeoutMs = 100;

    /**
     * Passed unchanged to FillRateResolver.resolveUnits together with weight; neither is read
     * anywhere else in this class.
     */
    double scoreThreshold                               = 0;
    double weight                                       = 1.0;
    /** The serving config's resolve mode. */
    int resolveMode = 0;

    public PrefetchTimer        timer                   = null;

    private LabelAwareResolver selector = null;
    private FillRateResolver    scorer               = null;

    public DownloadResolver(boolean debug, Context context, PrefetchQueue scheduler, ConfigStore tracker, PersistentStore logger, LabelAwareResolver selector, FillRateResolver scorer) {
        this.debug = debug;
        this.context = context;
        this.tracker = tracker;
        this.scheduler = scheduler;
        this.logger = logger;
        this.selector = selector;
        this.scorer = scorer;
    }

    /**
     * Pops candidates one at a time until the heap runs dry or the unit reports no remaining
     * budget. Each step's resolver returns the next candidate to handle, so the loop advances only
     * through those return values. The layer map is handed only to selectNext, so the returned
     * AdQueue's queues hold whatever that resolver placed there. type is stored as the queue
     * priority for dispatchResults.
     */
    final synchronized AdQueue pollCandidates(int type, Budget unit, Set<String> tags, HashSet<String> lastLayerLabels, PriorityQueue<FetchCandidate> candidates, AdCallback trackerCallback) {

        // Reverse key order makes dispatchResults visit layers from the largest number to the
        // smallest, so layer 3 comes before layer 1.
        TreeMap<Integer, PriorityQueue<FetchCandidate>> queues = new TreeMap<Integer, PriorityQueue<FetchCandidate>>(Collections.reverseOrder());

        if (debug) {
            Logger2.debug(unit.toString() + " candidate size[" + candidates.size() + "]");
            Logger2.debug("    [" + unit.group + "] onGoing[" + this.tracker.getIndex(unit.group) + "] isRunning[" + this.timer.isPending(unit.group) + "]");
            Logger2.debug("    =====================================");
        }

        FetchCandidate candidate = candidates.poll();
        long timestamp = this.store.getStartTime();
        while (null != candidate && unit.hasRemaining()) {

            // Candidates that already carry an ad go to the label-aware selector. Those without
            // one are scored against the start time, which is read once before the loop.
            if (candidate.ad != null) {
                candidate = this.selector.selectNext(unit, candidate, candidates, tags, queues, lastLayerLabels, trackerCallback);
            } else {
                candidate = this.scorer.resolveUnits(timestamp, unit, candidate, this.store, this.tracker, this.scoreThreshold, this.weight, candidates, trackerCallback);
            }
        }

        AdQueue aq = new AdQueue();
        aq.priority = type;
        aq.budget = unit;
        aq.queues = queues;
        aq.tracker = trackerCallback;

        return aq;
    }

    final synchronized void dispatchResults(AdQueue aq) throws IOException {

        int type = aq.priority;
        Budget unit = aq.budget;
        TreeMap<Integer, PriorityQueue<FetchCandidate>> queues = aq.queues;
        AdCallback trackerCallback = aq.tracker;

        // A type of 5 bypasses both the timer gate and the post-dispatch timer bookkeeping; types
        // 0 and 2 are the only ones that may schedule the timer.
        boolean clear                       = type == 5;
        boolean bStartTimer                 = type == 0 || type == 2;

        String unitId = unit.group;

        PriorityQueue<PrefetchItem> downloadQueue   = new PriorityQueue<PrefetchItem>(10, new PrefetchItemComparator());
        for (Integer layer : queues.keySet()) {

            PriorityQueue<FetchCandidate> layerCandidates = queues.get(layer);

            int forModel = 0;

            FetchCandidate candidate = layerCandidates.poll();
            while (candidate != null) {

                Ad2 checkingDownloadModel = candidate.ad;

                // A candidate is admitted when clearing, when neither type 0/2 nor a pending timer
                // applies, or when the tracker matches this ad to the unit. Example: type 0 with
                // an idle timer admits only ads that pass isSameAs, and each other ad is counted
                // in forModel.
                boolean validLayer = clear || !(bStartTimer || this.timer.isPending(unitId)) || this.tracker.isSameAs(unitId, checkingDownloadModel);

                if (!validLayer) {

                    ++forModel;

                    if (this.debug) {
                        Logger2.debug("    [" + unitId + "] skip [" + (checkingDownloadModel.getPrimaryId() != -1 ? checkingDownloadModel.getPrimaryId() : checkingDownloadModel.getFallbackId()) + "] layer[" + candidate.getLayer() + "]");
                    }

                } else {

                    enqueueDownloads(unit, candidate, checkingDownloadModel, downloadQueue, trackerCallback);
                }

                candidate = layerCandidates.poll();
            }

            // Scheduling happens per layer, and only after at least one ad in that layer was
            // skipped while the timer was idle.
            if (bStartTimer && !this.timer.isPending(unitId) && forModel != 0) {
                if (this.debug) {
                    Logger2.debug("    [" + unitId + "] layer[" + layer + "] should start timer");
                }
                this.timer.schedulePrefetch(unitId);
            }
        }

        // An empty queue leaves the scheduler's current queue untouched instead of replacing it
        // with nothing.
        if (downloadQueue.size() > 0) {
            this.scheduler.replaceQueue(downloadQueue);
        }

        // After dispatch, an idle timer is scheduled for types 0 and 2 when the tracker's index
        // for this unit exceeds 1. A pending timer whose index is 0 is cancelled early through an
        // EarlyFinishTask posted to the handler.
        if (!clear) {
            int onGoing = this.tracker.getIndex(unitId);
            if (!this.timer.isPending(unitId)) {
                if (onGoing > 1 && bStartTimer) {

                    if (this.debug) {
                        Logger2.debug("    [" + unitId + "] more than one resolving unit");
                    }

                    this.timer.schedulePrefetch(unitId);
                }
            } else if (onGoing == 0) {
                this.handler.post(new EarlyFinishTask(this, unitId));
            }
        }
    }

    /**
     * Creates one PrefetchItem per downloadable asset, all sharing one CacheSpec, each with its
     * own DownloadListener. If none is queued, the profile is prepared synchronously instead.
     * onReady fires for the candidate in either case, after any failure or validity callback.
     */
    private void enqueueDownloads(Budget unit, FetchCandidate candidate, Ad2 checkingDownloadModel, PriorityQueue<PrefetchItem> downloadQueue, AdCallback trackerCallback) throws IOException {

        boolean modelQueued = false;

        // Priority is scaled by ten and truncated, so 0.75 becomes rank 7 and 0.09 becomes 0.
        int rank = (int) (checkingDownloadModel.getPriority() * 10);

        CacheSpec require = new CacheSpec(unit.getType(), unit.depth, candidate.getLayer(), 0, rank, 0);

        if (null != checkingDownloadModel.getAssets()) {

            for (Map.Entry<String, Asset> each : checkingDownloadModel.getAssets().entrySet()) {

                Asset cap = each.getValue();
                // Assets that need no download, or whose checkStatus returns 4, produce no item
                // and do not count toward modelQueued.
                if (!cap.needsDownload() || MediaFiles.checkStatus(context, cap) == 4) {
                    continue;
                }

                boolean reusable = candidate.reusable;
                PrefetchItem pi = null;
                if (checkingDownloadModel != null) {
                    String remote = null;
                    String localFileName = null;
                    long fileSize = 0;
                    String checkSum = null;

                    if (cap != null) {
                        switch (cap.type) {
                            case IMAGE:
                                ImageAsset ia = (ImageAsset)cap;
                                fileSize = ia.size;
                                remote = ia.url;
                                localFileName = ia.fileName;
                                checkSum = ia.md5;
                                break;
                            case VIDEO:
                                VideoAsset va = (VideoAsset)cap;
                                fileSize = va.size;
                                remote = va.url;
                                localFileName = va.fileName;
                                checkSum = va.md5;
                                break;
                            case REMOTE_FILE:
                                RemoteFileAsset rfa = (RemoteFileAsset)cap;
                                fileSize = rfa.size;
                                remote = rfa.url;
                                localFileName = rfa.fileName;
                                checkSum = rfa.md5;
                                break;
                            default:
                                break;
                        }
                    }

                    // Items are created only with a URL, a file name and a nonzero size. An asset
                    // of any other type leaves these unset and is skipped.
                    if (remote != null && localFileName != null && fileSize != 0) {
                        String cacheDir = String.valueOf(StorageUtil.getInstance(context).cacheDir);
                        String localPath = cacheDir + localFileName;
                        // Both paths are canonicalized first, so a file name containing
                        // parent-directory segments that resolves outside the cache directory
                        // yields no item.
                        if (isInsideDir(cacheDir, localPath)) {
                            pi = new PrefetchItem();
                            pi.fileSize = fileSize;
                            pi.url = remote;
                            pi.localPath = localPath;
                            pi.groupId = checkingDownloadModel.groupId;
                            pi.checksum = checkSum;
                            // sequence stamps the creation time, and pinned carries the
                            // candidate's reusable flag into the download layer.
                            pi.sequence = System.currentTimeMillis();
                            pi.model = checkingDownloadModel;
                            pi.pinned = reusable;
                            pi.scope = unit.group;
                            pi.listener = new DownloadListener(this, trackerCallback, checkingDownloadModel, unit);
                        }
                    }
                }

                if (pi != null) {
                    pi.spec = require;
                    downloadQueue.add(pi);
                    modelQueued = true;
                }
            }
        }

        String identify = unit.group;
        if (!modelQueued) {
            // ready is only cleared on failure here, never set, so a success keeps the model's
            // previous ready value.
            if (!prepareProfile(checkingDownloadModel, this.timeoutMs)) {
                checkingDownloadModel.ready = false;
                if (trackerCallback != null) {
                    trackerCallback.onFailed(candidate, "is post processing error");
                }
            }
            if (checkingDownloadModel.ready) {
                if (trackerCallback != null) {
                    if (this.debug) {
                        Logger2.debug("    [" + identify + "][" + (checkingDownloadModel.getPrimaryId() != -1 ? checkingDownloadModel.getPrimaryId() : checkingDownloadModel.getFallbackId()) + "] profile ready reused[true] owner " + checkingDownloadModel.getOwner() + " " + Arrays.toString(checkingDownloadModel.getTags()));
                    }
                    trackerCallback.onValidityChanged(checkingDownloadModel, true);
                }
            }
        } else {
            if (this.debug) {
                Logger2.debug("    [" + identify + "][" + (checkingDownloadModel.getPrimaryId() != -1 ? checkingDownloadModel.getPrimaryId() : checkingDownloadModel.getFallbackId()) + "] add to download queue");
            }
        }

        if (trackerCallback != null) {
            trackerCallback.onReady(candidate);
        }
    }

    /**
     * Appending a separator to the base stops a sibling such as /data/cache2/x from matching the
     * base /data/cache.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns true only when the model and its data are present and asset preparation succeeds
     * within the timeout. On success, the data's string form is saved in the ConfigStore under the
     * model's id, before DownloadListener checks the files on disk.
     */
    final boolean prepareProfile(Ad2 checkingDownloadModel, long timeoutMs) throws IOException {
        if (checkingDownloadModel != null && checkingDownloadModel.getData() != null && AssetValidator.prepareAssets(context, checkingDownloadModel, timeoutMs)) {
            this.tracker.setStringAt(checkingDownloadModel.getId(), checkingDownloadModel.getData().toString());
            return true;
        }
        return false;
    }


}
