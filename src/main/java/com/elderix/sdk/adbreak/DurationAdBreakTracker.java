package com.elderix.sdk.adbreak;

import com.torrobex.sdk.CEAdBreak;

public final class DurationAdBreakTracker extends AdBreakTracker {
    private long duration = 0; // Ad break 設定的廣告總秒數

    /**
     * Constructor
     *
     * @param ab
     *            Ad Break 設定
     */
    public DurationAdBreakTracker(CEAdBreak ab) {
        super(ab);
        this.duration = ab.getDuration();
        this.remainingAds = 1;
    }

    /**
     * 更新目前的廣告狀態
     *
     * 看完的廣告秒數達到目標秒數即完成.
     * 未完成時, 以剩餘目標秒數除以單支平均播放秒數估算剩餘廣告數;
     * 尚未播放任何廣告時為 1.
     */
    @Override
    protected final void updateState() {
        // If ad break is completed, remaining ads should be 0
        if (this.isCompleted) {
            // isCompleted is never reset here, so once the target is reached the tracker stays
            // finished.
            this.remainingAds = 0;
            return;
        }

        // Completed or not
        this.isCompleted = (this.completedDuration >= duration);

        // Calculate remaining ads
        long dlt = duration - this.completedDuration;
        // If the ads already played cover the remaining seconds, no more ads are needed.
        if (this.isCompleted || (playedDuration >= dlt)) {
            this.remainingAds = 0;
        } else {
            // No ad played yet, expect one more ad
            if (this.playedCount == 0) {
                this.remainingAds = 1;
            } else {
                // 平均秒數以整數除法計算
                double averageSecond = playedDuration / this.playedCount;
                // Example: duration 60, completed 15, and 25 s played over 2 ads. Then dlt is 45,
                // the average is 25/2 = 12, and ceil(45 / 12.0) = 4.
                this.remainingAds = (int) Math.ceil((double) dlt / averageSecond);
            }
        }
    }

    public final String toString() {
        long remainingTime = duration - completedDuration;
        // Clamped to 0 when the completed seconds exceed the target.
        remainingTime = remainingTime >= 0 ? remainingTime : 0;
        return new StringBuilder().append("type[").append(adBreak.getType()).append("]")
                .append(", FT[").append(adBreak.getDuration()).append("]")
                .append(",RM[").append(remainingTime).append("]")
                .append(super.toString())
                .toString();
    }
}
