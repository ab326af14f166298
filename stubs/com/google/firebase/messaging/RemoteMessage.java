// Stand-in for Firebase's RemoteMessage (push service, not usable here): a push message's raw bundle and its data map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public class RemoteMessage {
    /** The raw message bundle. */
    public final Bundle a;
    /** The data map, built from the bundle when first needed. */
    public Map<String, String> b;

    public RemoteMessage(Bundle bundle) {
        this.a = bundle;
    }
}
