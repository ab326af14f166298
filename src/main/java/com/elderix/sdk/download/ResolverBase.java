/*
 * Holds the debug flag that subclasses check before logging.
 */
package com.elderix.sdk.download;

public class ResolverBase {

    protected boolean debug = false;

    public ResolverBase(boolean debug) {
        this.debug = debug;
    }

}
