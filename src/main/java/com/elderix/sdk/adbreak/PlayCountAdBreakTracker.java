/*
 * Offers two ads until two have been played, judging only by the played count.
 */
package com.elderix.sdk.adbreak;

import com.torrobex.sdk.CEAdBreak;

public final class PlayCountAdBreakTracker extends AdBreakTracker {
    /**
     * Constructor
     *
     * @param ab
     *            Ad Break 設定
     */
    public PlayCountAdBreakTracker(CEAdBreak ab) {
        super(ab);
        this.remainingAds = 2;
    }

    /**
     * 更新目前的廣告狀態
     *
     * 已播放的廣告數達到 2 時, 剩餘廣告數為 0, 否則為 2.
     */
    @Override
    protected final void updateState() {
        // isCompleted is never set here and completed ads have no effect; a playedCount of 1 still
        // leaves 2.
        this.remainingAds = (this.playedCount >= 2) ? 0 : 2;
    }

    public final String toString() {
        return new StringBuilder().append("type[").append(adBreak.getType()).append("]")
                .append(super.toString())
                .toString();
    }
}
