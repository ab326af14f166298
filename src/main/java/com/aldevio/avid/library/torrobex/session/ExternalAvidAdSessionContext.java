package com.aldevio.avid.library.torrobex.session;

/**
 * What the app tells a session about itself: whether the session waits for a ready event before
 * it counts. The app's version is passed too, but nothing here reads it.
 */
public final class ExternalAvidAdSessionContext {
    private final boolean deferred;

    public ExternalAvidAdSessionContext(String partnerVersion, boolean deferred) {
        this.deferred = deferred;
    }

    public boolean isDeferred() {
        return deferred;
    }
}
