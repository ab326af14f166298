/*
 * Routes one ad-holding candidate into a priority queue chosen by its queue index, then polls the
 * next candidate. A label shared with earlier picks can reject it first. Ads that are already
 * READY or listed in enqueuedAdSet are reported through onFailed instead of queued.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.context.AdCallback;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.FetchCandidate;
import com.elderix.sdk.util.Logger2;

import java.util.Collections;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;

public final class LabelAwareResolver extends ResolverBase {

    public LabelAwareResolver(boolean debug) {
        super(debug);
    }

    /**
     * ad2Holder.ad must be non-null, since getQueueIndex is read before any check. shareLabelSet
     * accumulates labels across calls, while enqueuedAdSet is only read here.
     */
    final FetchCandidate selectNext(Budget budget, FetchCandidate ad2Holder, PriorityQueue<FetchCandidate> adHolderQueue1, Set<String> enqueuedAdSet, TreeMap<Integer, PriorityQueue<FetchCandidate>> adHolderQueue2, HashSet<String> shareLabelSet, AdCallback callback) {
        Ad2 ad2 = ad2Holder.ad;
        int queueIndex = ad2.getQueueIndex(), placementId = ad2.getPlacementId();

        // Label exclusion applies only when placementId is -1. Labels come from the ad's
        // freqCap labels, else from the source unit, else none.
        if (placementId == -1) {
            Set<String> labelSet = null;
            if (ad2Holder.ad != null && ad2Holder.ad.freqCap != null) {
                labelSet = ad2Holder.ad.freqCap.getLabelNames();
            } else {
                if (ad2Holder.adSource != null && ad2Holder.adSource.unit != null) {
                    labelSet = ad2Holder.adSource.unit.getLabelNames();
                } else {
                    labelSet = new HashSet<String>();
                }
            }
            // Skip candidates that share a label with one already selected
            boolean needSkip = (null != shareLabelSet && null != labelSet && labelSet.size() > 0) && (!Collections.disjoint(shareLabelSet, labelSet));
            if (needSkip) {
                if (callback != null) {
                    callback.onFailed(ad2Holder, "the same label");
                }
                // This early return consumes no budget depth.
                return adHolderQueue1.poll();
            }
            // Labels are recorded even if the ad is rejected below as ready or enqueued.
            if (null != shareLabelSet && null != labelSet) {
                shareLabelSet.addAll(labelSet);
            }
        }

        if (ad2.getState() == CreativeState.READY || enqueuedAdSet.contains(ad2.adId)) {
            if (callback != null) {
                callback.onFailed(ad2Holder, "is ready[" + (ad2.getState() == CreativeState.READY) + "] or enqueued [" + enqueuedAdSet.contains(ad2.adId) + "]");
            }
        } else {
            PriorityQueue<FetchCandidate> priorityQueue = null;
            if (adHolderQueue2.containsKey(queueIndex)) {
                priorityQueue = adHolderQueue2.get(queueIndex);
            } else {
                // Queues are created on first use per queueIndex with AdPriorityComparator; the
                // TreeMap keeps them in ascending index order.
                priorityQueue = new PriorityQueue<FetchCandidate>(5, new AdPriorityComparator());
                adHolderQueue2.put(queueIndex, priorityQueue);
            }
            priorityQueue.add(ad2Holder);
        }

        // Depth is consumed whether the ad was queued or rejected as ready or enqueued.
        budget.consumeDepth();

        FetchCandidate currentAdHolder = adHolderQueue1.poll();
        if (debug) {
            Logger2.debug("    [" + budget.group + "] consumed depth, hasRemainDepth[" + budget.hasRemainDepth() + "], hasAdHolder[" + (currentAdHolder != null) + "]");
        }

        return currentAdHolder;
    }

}
