package com.aldevio.avid.library.torrobex.session;

/**
 * What the app tells a session about itself: its own version and whether the session waits for a
 * ready event before it counts.
 */
public final class ExternalAvidAdSessionContext {
    private final String partnerVersion;
    private final boolean deferred;

    public ExternalAvidAdSessionContext(String partnerVersion, boolean deferred) {
        this.partnerVersion = partnerVersion;
        this.deferred = deferred;
    }

    public String getPartnerVersion() {
        return partnerVersion;
    }

    public boolean isDeferred() {
        return deferred;
    }
}
