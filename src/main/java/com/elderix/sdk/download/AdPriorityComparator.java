/*
 * Orders fetch candidates for a PriorityQueue, head first: higher getPriority, then higher score
 * (differences up to 1e-4 count as equal), then candidates holding an ad before those without.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.config3.AdSourceState;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.FetchCandidate;

import java.util.Comparator;

final class AdPriorityComparator implements java.util.Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        FetchCandidate left = (FetchCandidate) arg0;
        FetchCandidate right = (FetchCandidate) arg1;

        if (right.getPriority() != left.getPriority()) {
            return right.getPriority() - left.getPriority();
        }

        if (Math.abs(left.score - right.score) > 1e-4) {
            return (right.score > left.score) ? 1 : -1;
        }

        Ad2 ad2_1 = left.ad;
        Ad2 ad2_2 = right.ad;

        if (ad2_1 == null && ad2_2 != null) {
            return 1;
        }

        if (ad2_1 != null && ad2_2 == null) {
            return -1;
        }

        // Both lack an ad: the lower adSource weight comes first, then the lower sourceId.
        if (ad2_1 == null) {
            AdSourceState unit1 = left.adSource;
            AdSourceState unit2 = right.adSource;

            if (unit1.weight != unit2.weight) {
                return (unit1.weight > unit2.weight) ? 1 : -1;
            }

            return (unit1.sourceId - unit2.sourceId);
        }

        // Both hold an ad: higher getWeight comes first, then earlier getTime, then higher
        // getRank; times 100 and 200 put 100 first.
        if (right.getWeight() != left.getWeight()) {
            return (right.getWeight() - left.getWeight()) > 0 ? 1 : -1;
        }

        if (right.getTime() != left.getTime()) {
            return (right.getTime() - left.getTime()) > 0 ? -1 : 1;
        }

        return (right.getRank() - left.getRank());
    }

}
