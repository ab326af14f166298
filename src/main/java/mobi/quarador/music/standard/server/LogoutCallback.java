/*
 * Logs the user out whether the API call succeeds or fails: it removes the cached config files,
 * wipes the default preferences, then ends the app through ExitHandler. It first cleans up PubNub
 * when push is enabled, a PubNub client exists and an FCM token is known. In that case it
 * unsubscribes from all channels, audits the token's GCM push provisions, and hands the exit
 * completion to PushCallback.
 */
package mobi.quarador.music.standard.server;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.channel.PushCallback;
import mobi.quarador.music.channel.SyncCompletion;
import mobi.quarador.music.config.AdConfigManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

public final class LogoutCallback implements ApiCallback2 {
    @Override
    public final void onSuccess(Object result) {
        logout();
    }

    @Override
    public final void onError(Object error) {
        logout();
    }

    private static void logout() {
        ConfigManager.instance.context.deleteFile("config.txt");
        AdConfigManager.instance.context.deleteFile("ad_config.txt");

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).edit();
        editor.clear();
        // commit writes synchronously, so the cleared preferences reach storage before ExitHandler
        // can call System.exit.
        editor.commit();

        SyncCompletion completion = ExitHandler.instance;
        // Each early return below skips the PubNub cleanup and runs the completion straight away.
        if (ConfigManager.config.pushConfig.enabled == 0) {
            ChannelManager.runCompletion(completion);
            return;
        }
        com.pubnub.api.PubNub client = ChannelManager.getPubNub();
        if (client == null) {
            ChannelManager.runCompletion(completion);
            return;
        }
        client.unsubscribeAll();
        String fcmToken = MainActivity.getFirebaseInstanceId();
        if (TextUtils.isEmpty(fcmToken)) {
            ChannelManager.runCompletion(completion);
            return;
        }
        com.pubnub.api.endpoints.push.ListPushProvisions registration = client.auditPushChannelProvisions();
        registration.deviceId(fcmToken);
        registration.pushType(com.pubnub.api.enums.PNPushType.GCM);
        registration.async(new PushCallback(client, fcmToken, completion));
    }
}
