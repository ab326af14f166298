package com.googlecode.mp4parser.c;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a logging facility that acts as an adapter to the underlying Java Util
 * Logging system.
 */
public final class d_2 extends com.googlecode.mp4parser.util.Logger {
    /**
     * The logger to which all calls will be forwarded.
     */
    Logger a;

    /**
     * Creates a new instance.
     *
     * @param name The name of the logger.
     */
    public d_2(String name) {
        // Logger.getLogger returns one shared logger per name, so every instance created with the
        // same name shares its level and handlers.
        a = Logger.getLogger(name);
    }

    /**
     * Logs message at the <code>debug</code> level.
     *
     * @param message The message to log.
     */
    @Override
    public final void logDebug(String message) {
        // FINE is below the default INFO threshold, so these messages are dropped unless the level
        // is lowered.
        a.log(Level.FINE, message);
    }

    /**
     * Logs message at the <code>warning</code> level.
     *
     * @param message The message to log.
     */
    @Override
    public final void logWarn(String message) {
        a.log(Level.WARNING, message);
    }

    /**
     * Logs message at the <code>error</code> level.
     *
     * @param message The message to log.
     */
    @Override
    public final void logError(String message) {
        a.log(Level.SEVERE, message);
    }
}
