/*
 * Reads the new push token and the previously stored one from default shared preferences, then
 * tracks a SystemPushTokenRefresh event that carries both. Only after that does it overwrite the
 * stored value and call ChannelManager.syncChannels for SysApplication.userId.
 */
package mobi.quarador.music.standard.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talmetec.events.EventParams;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.standard.application.SysApplication;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    // Handles a refreshed FCM token: tracks the change, stores it and syncs channels
    @Override
    public final void b() {

        // Get updated InstanceID token.
        String token = FirebaseInstanceId.a().b();
        new StringBuilder("FCM token: ").append(token).append(", userId: ").append(SysApplication.userId);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This is an empty string on the first refresh, so the event then reports an empty
        // original.
        String originalToken = sharedPreferences.getString("FCM_LAST_TOKEN", "");
        SysApplication sysApplication = SysApplication.getInstance();
        sysApplication.tracker.trackEventWithProperties("SystemPushTokenRefresh", new EventParams()
                        .putParam("original", originalToken)
                        .putParam("new", token)
        );

        // Written only after tracking so that the event still sees the old value; apply saves
        // asynchronously.
        sharedPreferences.edit().putString("FCM_LAST_TOKEN", token).apply();

        ChannelManager.syncChannels(SysApplication.userId);
    }
}
