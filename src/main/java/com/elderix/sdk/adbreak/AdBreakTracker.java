/*
 * Holds the counters that decide how many ads are left in an ad break and whether it is done.
 * Callers feed it through setPlaybackStats, which replaces the played totals, and
 * recordCompletedAd, which adds one finished ad. Both then call updateState, where the subclass
 * recomputes remainingAds and isCompleted from these counters and its CEAdBreak settings. Subclass
 * constructors seed remainingAds before any update.
 */
package com.elderix.sdk.adbreak;

import com.elderix.sdk.model.Ad2;
import com.torrobex.sdk.CEAdBreak;

public abstract class AdBreakTracker {
    /*** Ad count variable ***/
    public int remainingAds = 0; // 剩餘可播放廣告數量
    int playedCount = 0; // 已經播放的廣告數量
    public int completedCount = 0; // 已經看完的廣告數量
    long playedDuration = 0; // 已經播放的廣告秒數
    long completedDuration = 0; // 已經看完的廣告秒數

    /*** Ad control variable ***/
    public boolean isCompleted = false; // 是否已經看完
    CEAdBreak adBreak = null; // 廣告頻率設定

    /**
     * Constructor
     * 
     * @param ab
     *            Ad Break 設定
     */
    AdBreakTracker(CEAdBreak ab) {
        adBreak = ab;
    }

    /**
     * 更新已播放的廣告統計.
     *
     * @param playedCount
     *            已經播放的廣告總數
     * @param playedDuration
     *            已經播放的廣告總秒數
     */
    public final void setPlaybackStats(int playedCount, long playedDuration) {
        // Negative totals are ignored entirely, leaving the earlier counts and state untouched.
        if (playedCount < 0 || playedDuration < 0)  {
            return;
        }

        // The values replace the old ones rather than adding to them: passing 3 and 45 after 2 and
        // 30 gives 3 and 45.
        this.playedCount = playedCount;
        this.playedDuration = playedDuration;
        updateState();
    }

    /**
     * 記錄一支看完的廣告並更新狀態.
     *
     * @param ad
     *            已經看完的廣告
     */
    public final void recordCompletedAd(Ad2 ad) {
        // An ad with a negative duration is not counted at all.
        if(ad.getDuration() < 0) {
            return;
        }

        completedCount++;
        completedDuration += ad.getDuration();
        updateState();
    }

    /**
     * 更新目前的廣告狀態, 由子類別實作
     */
    protected abstract void updateState();

    public String toString() {
        // Appends the flag, remaining ads, and the played and completed counts and seconds in that
        // order, then the cue point when one is set.
        return new StringBuilder().append("ISF[").append(this.isCompleted).append("]")
                .append("DEP[").append(remainingAds).append("]")
                .append("CA[").append(playedCount).append("]")
                .append("CD[").append(playedDuration).append("]")
                .append("UC[").append(completedCount).append("]")
                .append("UD[").append(completedDuration).append("]")
                .append(adBreak.getCuePoint() != null ? adBreak.getCuePoint().toString() : "")
                .toString();
    }
}
