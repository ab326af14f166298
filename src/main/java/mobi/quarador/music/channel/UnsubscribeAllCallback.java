package mobi.quarador.music.channel;

import com.pubnub.api.c.d_2;
import com.pubnub.api.f.a.c.c_2;
import com.pubnub.api.f.a.c.e;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Handles the result of an audit for one device token. Every channel in the result goes into a
 * request built from pubNub.b() with the same token, and the completion runs afterwards.
 */
public final class UnsubscribeAllCallback extends com.pubnub.api.b.a_2 {

    private final com.pubnub.api.b_2 pubNub;
    private final String token;
    private final SyncCompletion completion;

    public UnsubscribeAllCallback(com.pubnub.api.b_2 pubNub, String token, SyncCompletion completion) {
        this.pubNub = pubNub;
        this.token = token;
        this.completion = completion;
    }

    @Override
    public final void a(Object result, com.pubnub.api.f.a.b_2 status) {
        // may throw cast exception
        c_2 channels = (c_2) result;
        SysApplication.getInstance().tracker.a("SystemPbnbResponse", new com.talmetec.events.EventParams()
                .putParam("action", "auditPushChannelProvisions")
                .putParam("error", Boolean.valueOf(status.b)));
        // A null result or an empty list skips the request, so the completion still runs on both
        // paths.
        List<String> pnChannels = channels == null ? null : channels.a;
        new StringBuilder("unsubPubNubAllChannels - pnChannels: ").append(pnChannels);
        if (pnChannels != null && pnChannels.size() > 0) {
            com.pubnub.api.endpoints.push.c_2 subNotification = pubNub.b();
            subNotification.g = token;
            subNotification.f = pnChannels;
            subNotification.e = d_2.GCM;
            subNotification.a(new com.pubnub.api.b.a_2() {
                @Override
                public final void a(Object result, com.pubnub.api.f.a.b_2 status) {
                    // may throw cast exception
                    e subNotificationResult = (e) result;
                    SysApplication.getInstance().tracker.a("SystemPbnbResponse", new com.talmetec.events.EventParams()
                            .putParam("action", "removePushNotificationsFromChannels")
                            .putParam("error", Boolean.valueOf(status.b)));
                    new StringBuilder("unsubPubNubAllChannels - status.isError(): ").append(status.b);
                    new StringBuilder("unsubPubNubAllChannels - result: ").append(subNotificationResult);
                    // final complete
                    ChannelManager.runCompletion(completion);
                }
            });
        } else {
            // final complete
            ChannelManager.runCompletion(completion);
        }
    }
}
