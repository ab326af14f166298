// Stand-in for Firebase's FirebaseInstanceIdService (push service, not usable here): a service that runs its
// token-refresh handler when started.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    /** The token was refreshed (onTokenRefresh under its shrunk name). */
    public void b() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        b();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
