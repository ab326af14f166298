/*
 * Action codes carried in the action field of ActionEvent, EventAction and FanFeedEvent. Their
 * constructors assign none first and then replace it.
 */
package mobi.quarador.music.standard.event;

public enum EventType {
    none,
    refresh,
    notifyDataSetChanged,
    scrollToTop,
    createPostSuccess,
    popupBoostWindow,
    boostSuccess,
    nativeAdMute,
    onAdsLoaded,
    scrollVideo,
    forcePlayVideo,
    playlistDrawerOpen,
    showMusicSyncDot,
    resetHeaderStars,
    askWriteExternalStorage,
    resetFabImage,
    resetHeaderBadge
}
