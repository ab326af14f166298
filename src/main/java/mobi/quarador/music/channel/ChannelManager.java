/*
 * Keeps this device's real-time messaging state in line with a channel list from a remote service.
 * startSyncTask fetches channel records on a background AsyncTask, from a guest endpoint when
 * userId is 0 and from the per-user endpoint otherwise. It splits them into push channels and
 * in-app channels, honouring an artist-only flag. It then registers the push channels, audits the
 * device's existing push provisions to remove stale ones, and compares the client's live
 * subscriptions with the in-app list. Every PubNub call goes through one lazily built static
 * client from getPubNub. A subscribed channel whose name starts with SYSTEM_ACTIVITY- gets a
 * listener that reloads the ActionFragment on UPDATE activity messages.
 */
package mobi.quarador.music.channel;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.swagger.client.ApiClient;
import io.swagger.client.rms.api.DefaultApi;
import io.swagger.client.rms.model.RMSChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.mainView.ActionFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelManager {

    /**
     * One client shared by every sync run and listener. Only getPubNub assigns it, and only after
     * construction succeeds.
     */
    private static com.pubnub.api.PubNub pubNub;

    /**
     * Generated REST client for the channel service. fetchEscapexChannels builds it on first use
     * and reuses it afterwards.
     */
    private static DefaultApi api;
    /**
     * Holds the ApiClient behind api, with its base path set once to the environment base URL plus
     * /rms/v1.
     */
    private static ApiClient apiClient;

    /**
     * Returns the cached PubNub instance, creating it on first use.
     */
    public static com.pubnub.api.PubNub getPubNub() {
        try {
            // Once the client exists it is returned without rechecking the config flag, so turning
            // real-time messages off later does not drop it.
            if (pubNub != null) {
                return pubNub;
            }
            // A flag of 0 disables real-time messaging. Every caller in this class treats the null
            // return as a reason to skip its step.
            if (ConfigManager.config.realTimeMessage.enabled == 0) {
                return null;
            }

            String subscribeKey = SysApplication.getInstance().getPubnubSubscribeKey();
            String publishKey = SysApplication.getInstance().getPubnubPublishKey();
            new StringBuilder("initPubNub - subKey: ").append(subscribeKey)
                    .append(", pubKey: ").append(publishKey);
            // Both keys are required. If either is null or empty, no client is stored, so the next
            // call tries to build it again.
            if (TextUtils.isEmpty(subscribeKey) || TextUtils.isEmpty(publishKey)) {
                return null;
            }

            com.pubnub.api.PNConfiguration pubNubConfig = new com.pubnub.api.PNConfiguration();
            pubNubConfig.setSubscribeKey(subscribeKey);
            pubNubConfig.setPublishKey(publishKey);
            pubNub = new com.pubnub.api.PubNub(pubNubConfig);
            return pubNub;
        } catch (Exception e) {
            // Any failure during construction is logged and gives null. pubNub stays unset, so
            // later calls retry.
            Log.e("RealTimeMessageUtil", "getPubNub Exception: " + e);
        }
        return null;
    }

    /**
     * Reads the artist flag from the application before delegating. A userId of 0 is treated as a
     * guest.
     */
    public static void syncChannels(long userId) {
        startSyncTask(userId, SysApplication.getInstance().isArtistAccount());
    }

    // fetch channels from the service and sync subscriptions in the background
    public static void startSyncTask(long userId, boolean artistAccount) {
        // Checked before the task starts, so no network fetch happens at all while real-time
        // messaging is off.
        if (ConfigManager.config.realTimeMessage.enabled == 0) {
            return;
        }
        // The fetches below are blocking network calls, so they run in doInBackground. userId and
        // artistAccount are captured as effectively final values.
        new AsyncTask<Object, Void, Object>() {
            @Override
            protected final Object doInBackground(Object[] objects) {
                List<RMSChannelInfo> allChannels;
                // 0 selects the guest endpoint, and any other id selects the per-user endpoint.
                if (userId == 0) {
                    allChannels = fetchGuestChannels();
                } else {
                    allChannels = fetchEscapexChannels(userId);
                }

                // A null list (fetch failed) or an empty list ends the task here. Existing
                // subscriptions and push registrations are left as they are.
                if (allChannels != null && allChannels.size() > 0) {
                    List<String> escapexChannels = new ArrayList<>();
                    List<String> pushChannels = new ArrayList<>();
                    for (RMSChannelInfo channelInfo : allChannels) {
                        new StringBuilder("sync: channelInfo: ").append(channelInfo.toString());
                        // A null flag counts as true. For example, forPushNotification null with
                        // forArtist false puts the channel in pushChannels for every account.
                        boolean pushNotification = channelInfo.getForPushNotification() == null || channelInfo.getForPushNotification();
                        boolean forArtists = channelInfo.getForArtist() == null || channelInfo.getForArtist();
                        // Artist-only channels are kept only for artist accounts. Each channel
                        // lands in at most one of the two lists.
                        if (pushNotification) {
                            if (!forArtists || artistAccount) {
                                pushChannels.add(channelInfo.getName());
                            }
                        } else if (!forArtists || artistAccount) {
                            escapexChannels.add(channelInfo.getName());
                        }
                    }

                    // Subscribe GCM : GCM notification
                    if (pushChannels.size() > 0) {
                        // Push registration is requested before the audit. The audit's removal
                        // list subtracts pushChannels, so the channels registered here are never
                        // removed by it.
                        subscribePushChannels(pushChannels);
                    }

                    // Audit GCM
                    com.pubnub.api.callbacks.PNCallback gcmCallback = new com.pubnub.api.callbacks.PNCallback() {
                        @Override
                        public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status) {
                            // may throw cast exception
                            PNPushListProvisionsResult channels = (PNPushListProvisionsResult) result;
                            // collect error info
                            SysApplication.getInstance().tracker.track("SystemPbnbResponse", new com.talmetec.events.EventParams()
                                    .putParam("action", "auditPushChannelProvisions")
                                    .putParam("error", Boolean.valueOf(status.isError())));
                            // A null result leaves pnChannels null, so nothing is removed.
                            List<String> pnChannels = channels == null ? null : channels.getChannels();
                            new StringBuilder("syncGCMChannels - escapexChannels: ").append(pushChannels);
                            new StringBuilder("syncGCMChannels - pnChannels: ").append(pnChannels);
                            // remove push notifications from channels no longer tracked
                            if (pnChannels != null && pnChannels.size() > 0) {
                                // Example: provisions [A, B, C] minus pushChannels [B] gives [A,
                                // C] to remove, in HashSet order rather than input order.
                                final List<String> channelsToRemove = subtractChannels(pnChannels, pushChannels);
                                // if we have anything to remove
                                if (channelsToRemove.size() > 0) {
                                    if (channelsToRemove.size() <= 0) {
                                        return;
                                    }
                                    com.pubnub.api.PubNub pubNubClient = getPubNub();
                                    if (pubNubClient != null) {
                                        // The token is read again at answer time. If it is now
                                        // empty, the removal is skipped.
                                        String token = MainActivity.getFirebaseInstanceId();
                                        if (!TextUtils.isEmpty(token)) {
                                            new StringBuilder("unsubPubNubGCMChannel - remove: ").append(channelsToRemove);
                                            com.pubnub.api.endpoints.push.RemoveChannelsFromPush removeRequest = pubNubClient.removePushNotificationsFromChannels();
                                            removeRequest.deviceId(token)
                                                    .channels(channelsToRemove)
                                                    .pushType(PNPushType.GCM)
                                                    .async(new com.pubnub.api.callbacks.PNCallback() {
                                                @Override
                                                public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status) {
                                                    // may throw cast exception
                                                    PNPushRemoveChannelResult removeResult = (PNPushRemoveChannelResult) result;
                                                    // Reports the action name and whether PubNub flagged
                                                    // an error to the app's event tracker.
                                                    SysApplication.getInstance().tracker.track("SystemPbnbResponse", new com.talmetec.events.EventParams()
                                                            .putParam("action", "removePushNotificationsFromChannels")
                                                            .putParam("error", Boolean.valueOf(status.isError())));
                                                    new StringBuilder("unsubPubNubGCMChannel - status.isError(): ").append(status.isError());
                                                    new StringBuilder("unsubPubNubGCMChannel - result: ").append(removeResult);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    };
                    // Audit the GCM channel provisions of this device
                    com.pubnub.api.PubNub pubNub = getPubNub();
                    // Without a client or a Firebase token the audit is skipped, so stale push
                    // registrations stay until a later sync succeeds.
                    if (pubNub != null) {
                        String gcmToken = MainActivity.getFirebaseInstanceId();
                        if (!TextUtils.isEmpty(gcmToken)) {
                            com.pubnub.api.endpoints.push.ListPushProvisions auditRequest = pubNub.auditPushChannelProvisions();
                            auditRequest.deviceId(gcmToken)
                                    .pushType(PNPushType.GCM)
                                    .async(gcmCallback);
                        }
                    }

                    // Subscribe PubNub EscapeX channels
                    com.pubnub.api.PubNub pubNubClient = getPubNub();
                    // getSubscribedChannels reflects the client's current subscriptions, so
                    // repeated syncs compare against what is already subscribed rather than
                    // starting over.
                    List<String> pnChannels = pubNubClient == null ? null : pubNubClient.getSubscribedChannels();
                    new StringBuilder("syncSubChannels - escapexChannels: ").append(escapexChannels);
                    new StringBuilder("syncSubChannels - pnChannels: ").append(pnChannels);
                    // Example: subscribed [X, Y] and wanted [Y, Z] unsubscribes [X] and passes [Z]
                    // to subscribeSystemChannels. With no current subscriptions, the whole in-app
                    // list is passed.
                    if (pnChannels != null && pnChannels.size() > 0) {
                        // Unsubscribe old channels from PubNub
                        List<String> channelsToRemove = subtractChannels(pnChannels, escapexChannels);
                        unsubscribeChannels(channelsToRemove);

                        // Subscribe new channels to PubNub
                        List<String> channelsToAdd = subtractChannels(escapexChannels, pnChannels);
                        subscribeSystemChannels(channelsToAdd);
                    } else {
                        subscribeSystemChannels(escapexChannels);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Returns mainCollection minus subCollection as a new list. Duplicates in mainCollection
     * collapse to one entry, order follows HashSet iteration, and both arguments must be non-null.
     */
    static ArrayList<String> subtractChannels(List<String> mainCollection, List<String> subCollection) {
        Set<String> channels = new HashSet<>(mainCollection);
        channels.removeAll(subCollection);
        return new ArrayList<>(channels);
    }

    /**
     * Subscribes at most one channel: the first whose name starts with SYSTEM_ACTIVITY-. Other
     * names in the list are not subscribed by this method.
     */
    static void subscribeSystemChannels(List<String> channels) {
        if (channels == null || channels.size() == 0) {
            return;
        }

        new StringBuilder("syncSubChannels - add: ").append(channels);
        // Subscribe the first system channel
        for (String channel : channels) {
            if (channel.startsWith("SYSTEM_ACTIVITY-")) {
                // A fresh listener is created on every call that finds a matching channel.
                com.pubnub.api.callbacks.SubscribeCallback callback = new com.pubnub.api.callbacks.SubscribeCallback() {
                    @Override
                    public final void status(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.PNStatus status) {
                        // Exceptions are caught and logged here rather than propagated back into
                        // PubNub's callback.
                        try {
                            // Unexpected disconnects and timeouts trigger a reconnect only while
                            // the app is in the foreground. Other status categories cause no
                            // action.
                            if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                                // Connection lost: reconnect if allowed
                                if (SysApplication.getInstance().isInForeground()) {
                                    pubNub.reconnect();
                                }
                            } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                                if (SysApplication.getInstance().isInForeground()) {
                                    pubNub.reconnect();
                                }
                            } else {
                                new StringBuilder("PubNub: status:").append(status);
                            }

                            List<String> affectedChannels = status.getAffectedChannels();
                            if (affectedChannels != null) {
                                for (String channel : affectedChannels) {

                                }
                            }

                        } catch (Exception e) {
                            Log.e("RealTimeMessageUtil", "PubNub: getActionCallback() status() Exception: ", e);
                        }
                    }

                    @Override
                    public final void message(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.PNMessageResult message) {
                        if (message == null) return;
                        // Dividing the timetoken by 10000 turns PubNub's 100-nanosecond units into
                        // milliseconds.
                        new StringBuilder("PubNubAction: message: ").append(message.getMessage()).append(", timeToken: ").append(message.getTimetoken() / 10000L);

                        // Each guard below returns quietly. Only a JSON object whose "message"
                        // object has type "system:activity-notify" and meta.action "UPDATE" gets
                        // past them.
                        JsonElement root = message.getMessage();
                        if (root == null || !(root instanceof JsonObject)) return;

                        JsonElement innerMessage = root.getAsJsonObject().get("message");
                        if (innerMessage == null || !(innerMessage instanceof JsonObject)) return;

                        JsonObject messageObject = innerMessage.getAsJsonObject();
                        JsonElement elemType = messageObject.get("type");
                        if (elemType == null || !(elemType.getAsJsonPrimitive().isString()) || !"system:activity-notify".equals(elemType.getAsString())) {
                            return;
                        }

                        JsonElement elemMeta = messageObject.get("meta");
                        if (elemMeta == null || !(elemMeta instanceof JsonObject)) return;

                        JsonElement rootMeta = elemMeta.getAsJsonObject().get("action");
                        if (rootMeta == null || !(rootMeta.getAsJsonPrimitive().isString()) || !"UPDATE".equals(rootMeta.getAsString())) {
                            return;
                        }

                        // Only the first ActionFragment in MainActivity.fragments is considered.
                        // The break stops the loop after it, even when its handler is null.
                        List<Fragment> fragments = MainActivity.fragments;
                        if (fragments != null && fragments.size() > 0) {
                            for (Fragment fragment : fragments) {
                                if (fragment instanceof ActionFragment) {
                                    ActionFragment actionFragment = (ActionFragment) fragment;
                                    if (actionFragment.handler != null) {
                                        // While the fragment's initial load is running, the reload
                                        // is recorded in pendingReload instead of starting a
                                        // second load. Otherwise loadNewData2 is posted to the
                                        // fragment's handler.
                                        if (actionFragment.initRunning) {
                                            actionFragment.pendingReload = true;
                                        } else {
                                            actionFragment.handler.post(() -> actionFragment.loadNewData2());
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public final void presence(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult presence) {
                        new StringBuilder("PubNubAction: presence:").append(presence.getEvent());
                    }

                    // The other kinds of real-time events are not used by this listener.
                    @Override
                    public final void signal(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.PNSignalResult signal) {
                    }

                    @Override
                    public final void user(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.objects.PNUserResult user) {
                    }

                    @Override
                    public final void space(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult space) {
                    }

                    @Override
                    public final void membership(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult membership) {
                    }

                    @Override
                    public final void messageAction(com.pubnub.api.PubNub pubNub, com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult messageAction) {
                    }
                };
                // The subscribe request is sent before the listener is added. Each call adds
                // another listener instance to the shared client.
                if (!TextUtils.isEmpty(channel)) {
                    com.pubnub.api.PubNub pubNubClient = getPubNub();
                    if (pubNubClient != null) {
                        pubNubClient.subscribe().channels(Collections.singletonList(channel)).execute();
                        pubNubClient.addListener(callback);
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns the channel records for userId and this app's package name, or null after any
     * exception. Because the client is cached, later base URL changes are not picked up.
     */
    static List<RMSChannelInfo> fetchEscapexChannels(long userId) {
        List<RMSChannelInfo> allChannels;
        try {
            if (api == null) {
                apiClient = new ApiClient();
                apiClient.setBasePath(Environment2.getBaseUrl() + "/rms/v1");
                api = new DefaultApi(apiClient);
            }
            // A blocking network call, which is why it runs only from the background task.
            allChannels = api.usersUserIdChannelsGet(userId, SysApplication.getInstance().getPackageName());
        } catch (Exception e) {
            allChannels = null;
            Log.e("RealTimeMessageUtil", "getEscapexChannels error: " + e);
        }
        return allChannels;
    }

    static List<RMSChannelInfo> fetchGuestChannels() {
        // Get Service channels of guest
        String fullUrlGuest = Environment2.getBaseUrl() + "/rms/v1" + "/guest" + "/" + SysApplication.getInstance().getPackageName() + "/channels";
        // The URL is the base URL, then /rms/v1/guest/, then the package name, then /channels.
        Request request = new Request.Builder().url(fullUrlGuest).build();
        OkHttpClient okHttpClient = SysApplication.getInstance().getOkHttpClient();
        List<RMSChannelInfo> allChannels = null;
        try {
            // Executed synchronously on the calling thread, which is the AsyncTask's background
            // thread.
            Response response = okHttpClient.newCall(request).execute();
            // When response.isSuccessful() is false the result stays null. Otherwise a list is returned,
            // possibly empty.
            if (response.isSuccessful()) {
                // The list is created before parsing starts. A parse error returns whatever was
                // added up to that point, possibly an empty list, rather than null.
                allChannels = new ArrayList<>();
                String result = response.body().string();
                JSONArray channelArray = new JSONArray(result);
                for (int i = 0; i < channelArray.length(); i++) {
                    JSONObject item = channelArray.getJSONObject(i);
                    RMSChannelInfo channelInfo = new RMSChannelInfo();
                    // Missing fields fall back to the opt defaults 0, empty string or false. A
                    // guest channel without forPushNotification therefore lands in the in-app
                    // list, unlike a null flag from the per-user path.
                    channelInfo.setId(item.optLong("id"));
                    channelInfo.setName(item.optString("name"));
                    channelInfo.setType(item.optString("type"));
                    channelInfo.setOwner(item.optLong("owner"));
                    channelInfo.setForPushNotification(item.optBoolean("forPushNotification"));
                    channelInfo.setForArtist(item.optBoolean("forArtist"));
                    channelInfo.setPlatform("android");
                    allChannels.add(channelInfo);
                }
            }
        } catch (Exception e) {
            // Network and JSON failures are logged and end the method with its current result:
            // null if the response was never successful, or the partly filled list otherwise.
            Log.e("RealTimeMessageUtil", "getGuestChannels - ex: " + e);
        }
        return allChannels;
    }

    /**
     * Null-safe runner: a null completion is ignored.
     */
    public static void runCompletion(SyncCompletion completion) {
        if (completion != null) {
            completion.onComplete();
        }
    }

    /**
     * Registers this device's Firebase token for GCM push on the given channels. It returns
     * silently on an empty list, a missing client or an empty token.
     */
    public static void subscribePushChannels(List<String> firebaseChannels) {
        if (firebaseChannels == null || firebaseChannels.size() <= 0) {
            return;
        }
        com.pubnub.api.PubNub pubNubClient = getPubNub();
        if (pubNubClient == null) {
            return;
        }
        String token = MainActivity.getFirebaseInstanceId();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        new StringBuilder("subPubNubGCMChannel - add: ").append(firebaseChannels);
        com.pubnub.api.endpoints.push.AddChannelsToPush firebaseNotification = pubNubClient.addPushNotificationsOnChannels();
        // The registration is asynchronous. Its outcome reaches only the event tracker, as an
        // action name plus an error flag.
        firebaseNotification.pushType(PNPushType.GCM)
                .channels(firebaseChannels)
                .deviceId(token)
                .async(new com.pubnub.api.callbacks.PNCallback() {
            @Override
            public final void onResponse(Object result, com.pubnub.api.models.consumer.PNStatus status) {
                // may throw cast exception
                com.pubnub.api.models.consumer.push.PNPushAddChannelResult subNotificationResult = (com.pubnub.api.models.consumer.push.PNPushAddChannelResult) result;
                SysApplication.getInstance().tracker.track("SystemPbnbResponse", new com.talmetec.events.EventParams()
                        .putParam("action", "addPushNotificationsOnChannels")
                        .putParam("error", Boolean.valueOf(status.isError())));
                new StringBuilder("status.isError(): ").append(status.isError());
                new StringBuilder("result: ").append(subNotificationResult);
            }
        });
    }

    /**
     * Drops live subscriptions for the given channels. It does nothing for a null or empty list or
     * a missing client.
     */
    public static void unsubscribeChannels(List<String> channelsToRemove) {
        if (channelsToRemove == null || channelsToRemove.size() == 0) {
            return;
        }
        com.pubnub.api.PubNub pubNubClient = getPubNub();
        if (pubNubClient == null) {
            return;
        }
        new StringBuilder("unsubPubNubChannels: ").append(channelsToRemove);
        pubNubClient.unsubscribe().channels(channelsToRemove).execute();
    }
}
