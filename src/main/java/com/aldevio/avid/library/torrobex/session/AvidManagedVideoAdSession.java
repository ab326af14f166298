/*
 * Pairs a session with two listeners that are bound to it when it is built. Playback events go
 * through AvidVideoPlaybackListener into publishVideoEvent, and the deferred listener marks the
 * session ready. The constructor is package-private, so code outside this package cannot build one
 * directly.
 */
package com.aldevio.avid.library.torrobex.session;

import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;
import com.aldevio.avid.library.torrobex.video.AvidVideoPlaybackListener;

/**
 * A video ad session: the session itself plus the listeners its tracker reports to.
 */
public final class AvidManagedVideoAdSession extends InternalAvidAdSession {
    private final AvidVideoPlaybackListener playbackListener = new AvidVideoPlaybackListener(this);
    private final AvidDeferredAdSessionListener deferredListener = new AvidDeferredAdSessionListener(this);

    AvidManagedVideoAdSession(String avidAdSessionId, ExternalAvidAdSessionContext sessionContext) {
        super(avidAdSessionId, sessionContext);
    }

    public AvidVideoPlaybackListener getAvidVideoPlaybackListener() {
        return playbackListener;
    }

    public AvidDeferredAdSessionListener getAvidDeferredAdSessionListener() {
        return deferredListener;
    }
}
