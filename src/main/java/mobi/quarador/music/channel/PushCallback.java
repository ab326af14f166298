package mobi.quarador.music.channel;

import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Handles the result of an audit for one device token. Every channel in the result goes into a
 * request built from pubNub.removePushNotificationsFromChannels() with the same token, and the completion runs afterwards.
 */
public final class PushCallback extends com.pubnub.api.callbacks.PNCallback {

    private final com.pubnub.api.PubNub pubNub;
    private final String token;
    private final SyncCompletion completion;

    public PushCallback(com.pubnub.api.PubNub pubNub, String token, SyncCompletion completion) {
        this.pubNub = pubNub;
        this.token = token;
        this.completion = completion;
    }

    @Override
    public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status) {
        // may throw cast exception
        PNPushListProvisionsResult channels = (PNPushListProvisionsResult) result;
        SysApplication.getInstance().tracker.track("SystemPbnbResponse", new com.talmetec.events.EventParams()
                .putParam("action", "auditPushChannelProvisions")
                .putParam("error", Boolean.valueOf(status.isError())));
        // A null result or an empty list skips the request, so the completion still runs on both
        // paths.
        List<String> pnChannels = channels == null ? null : channels.getChannels();
        new StringBuilder("unsubPubNubAllChannels - pnChannels: ").append(pnChannels);
        if (pnChannels != null && pnChannels.size() > 0) {
            com.pubnub.api.endpoints.push.RemoveChannelsFromPush subNotification = pubNub.removePushNotificationsFromChannels();
            subNotification.deviceId(token)
                    .channels(pnChannels)
                    .pushType(PNPushType.GCM)
                    .async(new com.pubnub.api.callbacks.PNCallback() {
                @Override
                public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status) {
                    // may throw cast exception
                    PNPushRemoveChannelResult subNotificationResult = (PNPushRemoveChannelResult) result;
                    SysApplication.getInstance().tracker.track("SystemPbnbResponse", new com.talmetec.events.EventParams()
                            .putParam("action", "removePushNotificationsFromChannels")
                            .putParam("error", Boolean.valueOf(status.isError())));
                    new StringBuilder("unsubPubNubAllChannels - status.isError(): ").append(status.isError());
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
