package com.aldevio.avid.library.torrobex.registration;

import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sessions that have started and not yet ended, by session id.
 */
public final class AvidAdSessionRegistry {
    private static final AvidAdSessionRegistry INSTANCE = new AvidAdSessionRegistry();

    private final Map<String, InternalAvidAdSession> sessions = new LinkedHashMap<>();

    public static AvidAdSessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerAdSession(InternalAvidAdSession session) {
        sessions.put(session.getAvidAdSessionId(), session);
    }

    public synchronized void unregisterAdSession(InternalAvidAdSession session) {
        sessions.remove(session.getAvidAdSessionId());
    }

    /** A copy, so callers may iterate while sessions end. */
    public synchronized Collection<InternalAvidAdSession> getInternalAvidAdSessions() {
        return new ArrayList<>(sessions.values());
    }
}
