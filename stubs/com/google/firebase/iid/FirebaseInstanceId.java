// Stand-in for Firebase's FirebaseInstanceId (push service; the served Firebase is AndroidX-only and clashes with the
// support library): no push service is reached, so there is no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** getInstance under its shrunk name. */
    public static FirebaseInstanceId a() {
        return INSTANCE;
    }

    /** The push token: null, as none is issued here. */
    public String getToken() {
        return null;
    }

    /** getToken under its shrunk name. */
    public String b() {
        return getToken();
    }
}
