package com.elderix.sdk.model;

import com.elderix.sdk.config3.AdSourceState;

/**
 * One entry of a prefetch queue: a campaign already known (ad), or an ad source unit still to
 * be asked for one (adSource), with the scores the queue orders by.
 */
public final class FetchCandidate {
    public final Ad2 ad;
    public final AdSourceState adSource;
    public final double fillFactor;
    public Budget budget;
    public String placementName;
    public double score;
    public int weight;
    public boolean isForecast;
    public boolean reusable;

    public FetchCandidate(Ad2 ad) {
        this.ad = ad;
        this.adSource = null;
        this.fillFactor = 1.0;
    }

    public FetchCandidate(AdSourceState adSource, double fillFactor) {
        this.ad = null;
        this.adSource = adSource;
        this.fillFactor = fillFactor;
        this.weight = adSource.weight;
    }

    public final int getPriority() {
        return ad != null ? (int) ad.getPriority() : adSource.priority;
    }

    public final int getWeight() {
        return weight;
    }

    public final long getTime() {
        return ad != null ? ad.getStartTime() : adSource.lastUpdateTime;
    }

    public final int getLayer() {
        return ad != null ? ad.getLayer() : adSource.retryCount;
    }

    public final int getRank() {
        return ad != null ? ad.getQueueIndex() : adSource.sourceId;
    }

    public final int getUnitId() {
        return ad != null ? ad.getUnitId() : adSource.sourceId;
    }
}
