/*
 * Creates video ad sessions keyed by a random UUID and records each in the shared
 * AvidAdSessionRegistry, where it stays until its endSession unregisters it.
 */
package com.aldevio.avid.library.torrobex.session;

import android.content.Context;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;

import java.util.UUID;

/**
 * Starts sessions and keeps them in the registry until they end.
 */
public final class AvidAdSessionManager {

    private AvidAdSessionManager() { }

    public static AvidManagedVideoAdSession startAvidManagedVideoAdSession(Context context, ExternalAvidAdSessionContext sessionContext) {
        // A second registration under an id already present would replace the earlier session in
        // the registry.
        AvidManagedVideoAdSession session = new AvidManagedVideoAdSession(UUID.randomUUID().toString(), sessionContext);
        AvidAdSessionRegistry.getInstance().registerAdSession(session);
        return session;
    }
}
