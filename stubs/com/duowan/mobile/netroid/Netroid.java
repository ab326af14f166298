// Stand-in for Netroid's entry point (HTTP library, not served): makes request queues.
package com.duowan.mobile.netroid;

import android.content.Context;

public final class Netroid {
    private Netroid() { }

    /** A new queue; this stand-in keeps no disk cache, so diskCache is not used. */
    public static RequestQueue newRequestQueue(Context context, Object diskCache) {
        return new RequestQueue();
    }
}
