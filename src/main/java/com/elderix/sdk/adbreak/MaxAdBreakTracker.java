/*
 * Ends an ad break after a fixed number of completed ads, counting remainingAds down from the
 * CEAdBreak's max ad setting.
 */
package com.elderix.sdk.adbreak;

import com.torrobex.sdk.CEAdBreak;

public final class MaxAdBreakTracker extends AdBreakTracker {
    private int maxAds = 0; // 最大可播放廣告數量

    /**
     * Constructor
     *
     * @param ab
     *            Ad Break 設定
     */
    public MaxAdBreakTracker(CEAdBreak ab) {
        super(ab);
        // A max of 0 leaves remainingAds at 0 from the start, and the first update marks the break
        // completed.
        this.maxAds = ab.getMaxAd();
        this.remainingAds = this.maxAds;
    }

    /**
     * 更新目前的廣告狀態
     *
     * 剩餘廣告數 = maxAd - completedCount
     */
    @Override
    protected final void updateState() {
        // Once completed, the tracker stays completed and remainingAds stays 0. With maxAds 3, two
        // completed ads leave 1, and a third sets isCompleted. Played counts play no part.
        if (!this.isCompleted) {
            if (this.completedCount < this.maxAds) {
                this.remainingAds = this.maxAds - this.completedCount;
                return;
            } else {
                this.isCompleted = true;
            }
        }

        this.remainingAds = 0;
    }

    public final String toString() {
        return new StringBuilder().append("type[").append(adBreak.getType()).append("]")
                .append(", maxAd[").append(adBreak.getMaxAd()).append("]").append(",")
                .append(super.toString())
                .toString();
    }
}
