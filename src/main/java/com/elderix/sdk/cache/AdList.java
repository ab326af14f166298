/*
 * Keeps ad requests sorted by start time, with one entry per adId when added through addAd. Adding
 * stamps the ad's start time, drops every cached entry when a non-cached ad arrives, and re-sorts
 * the list. Removal matches on adId alone.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.model.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class AdList {
    /**
     * Public and mutable, so writes made directly to it skip the adId check and the sorting that
     * addAd applies.
     */
    public List<AdRequest> ads = null;

    AdList() {
        this.ads = new ArrayList<AdRequest>();
    }

    /**
     * An ad whose adId is already present is ignored and keeps its earlier start time. Otherwise,
     * a cached ad added at clock 1,000 ms gets startTime 86,401,000, and a non-cached one gets
     * 1,000.
     */
    final void addAd(AdRequest ad) {
        boolean isExisted = false;

        for (AdRequest existing : this.ads) {
            if (existing.adId.equals(ad.adId)) {
                isExisted = true;
                break;
            }
        }

        if (!isExisted) {
            long delay = 0;

            if (ad.isCached) {
                // Cached ads start one day later
                delay = 24 * 3600 * 1000;
            }

            ad.startTime = System.currentTimeMillis() + delay;

            if (!ad.isCached) {
                // If ad is not cached, remove all cached ads
                Iterator<AdRequest> iterator = ads.iterator();

                while (iterator.hasNext()) {
                    AdRequest request = iterator.next();
                    if (request.isCached) {
                        iterator.remove();
                    }
                }
            }

            ads.add(ad);
            // Collections.sort is stable, so ads with equal startTime keep their insertion order.
            Collections.sort(this.ads, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    AdRequest ad1 = (AdRequest) arg0;
                    AdRequest ad2 = (AdRequest) arg1;
                    if (ad1.startTime < ad2.startTime) {
                        return -1;
                    } else if (ad1.startTime == ad2.startTime) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    public final int size() {
        return this.ads.size();
    }

    /**
     * Removes only the first entry with a matching adId. It returns right after removing from the
     * list, so the iterator is never advanced past that change.
     */
    final boolean removeAd(AdRequest ad) {
        Iterator iterator = this.ads.iterator();

        while(iterator.hasNext()) {
            AdRequest existing = (AdRequest)iterator.next();
            if (existing.adId.equals(ad.adId)) {
                this.ads.remove(existing);
                return true;
            }
        }

        return false;
    }
}
