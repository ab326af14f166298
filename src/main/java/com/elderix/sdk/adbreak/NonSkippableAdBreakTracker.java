/*
 * Ends an ad break once one ad is completed, and offers a single ad until any ad has been played.
 */
package com.elderix.sdk.adbreak;

import com.torrobex.sdk.CEAdBreak;

public final class NonSkippableAdBreakTracker extends AdBreakTracker {
    /**
     * Constructor
     *
     * @param ab
     *            Ad Break 設定
     */
    public NonSkippableAdBreakTracker(CEAdBreak ab) {
        super(ab);
        this.remainingAds = 1;
    }

    /**
     * 更新目前的廣告狀態
     *
     * 看完一支廣告即完成;
     * 尚未完成且尚未播放任何廣告時, 剩餘廣告數為 1, 否則為 0.
     */
    @Override
    protected final void updateState() {
        this.isCompleted = (this.completedCount > 0);
        // An ad that was played but not completed, such as playedCount 1 with completedCount 0,
        // still drops remainingAds to 0 without marking the break completed.
        this.remainingAds = (this.isCompleted || (playedCount > 0)) ? 0 : 1;
    }

    public final String toString() {
        return new StringBuilder().append("type[").append(adBreak.getType()).append("]")
                .append(", NSKIP[").append(adBreak.getNonSkippablePeriod()).append("]")
                .append(super.toString())
                .toString();
    }
}
