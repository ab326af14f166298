// Stand-in for Firebase's FirebaseMessagingService (push service, not usable here): a service that hands each
// message intent it is started with to its message handler.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /** A message arrived (onMessageReceived under its shrunk name). */
    public void a(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            a(new RemoteMessage(new Bundle(intent.getExtras())));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
