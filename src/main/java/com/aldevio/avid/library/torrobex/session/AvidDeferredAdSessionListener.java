/*
 * Lets the app mark a deferred session ready, after which the session's publish keeps commands
 * instead of dropping them.
 */
package com.aldevio.avid.library.torrobex.session;

import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;

/**
 * Marks a deferred session as ready.
 */
public final class AvidDeferredAdSessionListener {
    private final InternalAvidAdSession session;

    AvidDeferredAdSessionListener(InternalAvidAdSession session) {
        this.session = session;
    }

    public void recordReadyEvent() {
        session.setReady();
    }
}
