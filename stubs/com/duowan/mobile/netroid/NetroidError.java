// Stand-in for Netroid's NetroidError (HTTP library, not served): why a request failed.
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {
    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
