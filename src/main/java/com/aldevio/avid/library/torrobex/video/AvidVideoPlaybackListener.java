/*
 * Maps each playback callback to a fixed event name and forwards it to the bound session's
 * publishVideoEvent. Only the volume change carries a value; the others pass null, so their
 * command holds just the quoted name. The session decides whether an event is kept: it is dropped
 * until the session is ready and has an ad view.
 */
package com.aldevio.avid.library.torrobex.video;

import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;

/**
 * Turns the playback events of a video ad into events of its session.
 */
public final class AvidVideoPlaybackListener {
    private final InternalAvidAdSession session;

    public AvidVideoPlaybackListener(InternalAvidAdSession session) {
        this.session = session;
    }

    public void recordAdLoadedEvent() { session.publishVideoEvent("AdLoaded", null); }

    public void recordAdStartedEvent() { session.publishVideoEvent("AdStarted", null); }

    public void recordAdVideoStartEvent() { session.publishVideoEvent("AdVideoStart", null); }

    public void recordAdImpressionEvent() { session.publishVideoEvent("AdImpression", null); }

    public void recordAdPausedEvent() { session.publishVideoEvent("AdPaused", null); }

    public void recordAdPlayingEvent() { session.publishVideoEvent("AdPlaying", null); }

    public void recordAdSkippedEvent() { session.publishVideoEvent("AdSkipped", null); }

    /**
     * Completion is published under the name AdVideoComplete.
     */
    public void recordAdCompleteEvent() { session.publishVideoEvent("AdVideoComplete", null); }

    public void recordAdStoppedEvent() { session.publishVideoEvent("AdStopped", null); }

    public void recordAdVideoFirstQuartileEvent() { session.publishVideoEvent("AdVideoFirstQuartile", null); }

    public void recordAdVideoMidpointEvent() { session.publishVideoEvent("AdVideoMidpoint", null); }

    public void recordAdVideoThirdQuartileEvent() { session.publishVideoEvent("AdVideoThirdQuartile", null); }

    public void recordAdClickThruEvent() { session.publishVideoEvent("AdClickThru", null); }

    /**
     * The volume int is boxed and written unquoted after the event name.
     */
    public void recordAdVolumeChangeEvent(int volume) { session.publishVideoEvent("AdVolumeChange", volume); }
}
