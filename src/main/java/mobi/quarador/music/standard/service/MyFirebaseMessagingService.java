/*
 * Turns incoming push messages into system notifications. The handler builds a string-only data
 * map from the message, tracks every arrival, and for the expected sender sets the launcher badge.
 * When SysApplication.switchAllNotification is on, it shows one of two notification styles: a meta
 * payload opens SplashActivity with message id and deep link extras, while a noti_msg payload
 * opens MainActivity with a function or menu extra. Both paths use NOTIFICATION_ID and
 * createLargeIcon, so a newer notification replaces the one shown before.
 */
package mobi.quarador.music.standard.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.talmetec.events.EventParams;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Fixed id for every notification posted here; NotificationManager.notify with the same id
     * replaces the earlier notification instead of adding another.
     */
    private static int NOTIFICATION_ID = 1000;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public final void a(RemoteMessage remoteMessage) {

        // Build the data map from the message bundle, skipping reserved keys
        if (remoteMessage.b == null) {

            // The map is built only when b is null, from the String values in a. Keys starting
            // with google. or gcm. and the keys from, message_type and collapse_key are left out,
            // e.g. entries from, meta and gcm.x yield a map holding only meta.
            remoteMessage.b = new ArrayMap<>();
            for (String key : remoteMessage.a.keySet()) {

                Object value = remoteMessage.a.get(key);
                if (value instanceof String) {

                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {

                        remoteMessage.b.put(key, stringValue);
                    }
                }
            }
        }
        Map<String, String> intentExtra = remoteMessage.b;
        // from and google.to are read from a directly because the filtered map leaves them out.
        String from = remoteMessage.a.getString("from");
        String to = remoteMessage.a.getString("google.to");
        new StringBuilder("From: ").append(from).append(", extras: ").append(intentExtra).append(", getTo: ").append(to);

        SysApplication sysApplication = SysApplication.getInstance();
        // Every message is tracked here with its sender and google.to value, before the sender
        // check.
        sysApplication.tracker.trackEventWithProperties("SystemNotificationRCV", new EventParams().putParam("senderId", from).putParam("getTo", to));

        // Only handle messages sent by this app's sender
        if ("YOUR_FCM_SENDER_ID".equals(from)) {

            // The badge count is set to 1, not incremented, and is applied even when notifications
            // are switched off.
            ShortcutBadger.applyCount(getApplicationContext(), 1);

            new StringBuilder("switchAllNotification = ").append(SysApplication.switchAllNotification);
            if (SysApplication.switchAllNotification) {

                // GCM

                String messageId = intentExtra.get("id");
                String meta = intentExtra.get("meta");

                // A null meta falls through to the noti_msg path, but an empty meta string shows
                // nothing.
                if (meta != null) {

                    if (!TextUtils.isEmpty(meta)) {

                        String title = "", content = "";
                        String deepLink = "";

                        EventParams param = new EventParams();

                        try {

                            JSONParser jsonParser = new JSONParser();
                            // A parse failure, or a result other than a JSON object, leaves title,
                            // content and deep link empty; the notification is still posted.
                            Object parseObj = jsonParser.parse(meta);
                            if (parseObj instanceof JSONObject) {

                                JSONObject jsonObj = (JSONObject) parseObj;

                                if (jsonObj.containsKey("title")) {

                                    title = TextFormatUtils.decodeUnicodeEscapes(String.valueOf(jsonObj.get("title")));
                                }

                                if (jsonObj.containsKey("context")) {

                                    content = TextFormatUtils.decodeUnicodeEscapes(String.valueOf(jsonObj.get("context")));
                                }

                                if (jsonObj.containsKey("deeplink")) {

                                    deepLink = String.valueOf(jsonObj.get("deeplink"));
                                }
                            }

                        } catch (ParseException e) {

                            Log.e("MessagingService", "ParseException ==" + e);
                        } catch (Exception e) {

                            Log.e("MessagingService", "Exception ==" + e);
                        }

                        // The action NOTIFICATION and the extras added below travel to
                        // SplashActivity when the notification is tapped.
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.setAction("NOTIFICATION");

                        if (!TextUtils.isEmpty(messageId)) {

                            intent.putExtra("MESSAGE_ID", messageId);
                            param.putParam("messageid", messageId);
                        }

                        if (!TextUtils.isEmpty(deepLink)) {

                            intent.putExtra("DEEP_LINK_SCHEME", deepLink);
                            param.putParam("deeplink", deepLink);
                        }

                        // Using the current time as request code gives each notification its own
                        // PendingIntent, so extras from an earlier one are not reused; the long is
                        // cut down to int.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);

                        // DEFAULT_ALL turns on the default sound, vibration and lights;
                        // BigTextStyle shows the full content when the notification is expanded.
                        Notification notification = new Notification.Builder(getApplicationContext())
                                .setContentTitle(title)
                                .setContentText(content)
                                .setSmallIcon(R.drawable.push_icon)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setContentIntent(pendingIntent)
                                .setLargeIcon(createLargeIcon())
                                .setStyle(new Notification.BigTextStyle().bigText(content))
                                .setAutoCancel(true)
                                .build();

                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(NOTIFICATION_ID, notification);

                        // Message id and deep link are reported only when present, after the
                        // notification is posted.
                        SysApplication.getInstance().tracker.trackEventWithProperties("NotificationRCV", param);
                    }
                } else {

                    String notiMessage = intentExtra.get("noti_msg");
                    if (notiMessage != null) {

                        showNotiMessage(notiMessage);
                    }
                }
            }
        }
    }

    /**
     * Decodes gcm_icon and scales it, without filtering, to half the platform's large icon width
     * and height, e.g. 128 by 128 pixel dimensions give a 64 by 64 bitmap. Each call decodes a
     * fresh bitmap.
     */
    private Bitmap createLargeIcon() {

        Bitmap largeLcon = BitmapFactory.decodeResource(getResources(), R.drawable.gcm_icon);
        final Resources res = getResources();

        final int largeIconHeight = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        final int largeIconWidth = (int) res.getDimension(android.R.dimen.notification_large_icon_width);

        return Bitmap.createScaledBitmap(largeLcon, largeIconWidth / 2, largeIconHeight / 2, false);
    }

    private void showNotiMessage(final String noti_msg) {

        // A null or empty payload returns early, so nothing is shown or tracked.
        if (TextUtils.isEmpty(noti_msg))
            return;

        String title = "";
        String subtitle = "";
        String gcmFunction = "";
        try {

            JSONParser jsonParser = new JSONParser();
            // The parsed value is cast to Map; a JSON array or scalar throws ClassCastException,
            // which the generic catch logs, leaving all three fields empty.
            final Map jsonObject = new HashMap();
            jsonObject.putAll((Map) jsonParser.parse(noti_msg));
            Iterator it = jsonObject.keySet().iterator();
            while (it.hasNext()) {

                String key = (String) it.next();
                // Keys match regardless of case; a non-string value under one of them throws
                // ClassCastException, and fields already set keep their values.
                if ("function".equalsIgnoreCase(key))
                    gcmFunction = (String) jsonObject.get(key);
                else if ("title".equalsIgnoreCase(key)) {

                    title = (String) jsonObject.get(key);
                    title = TextFormatUtils.decodeUnicodeEscapes(title);
                } else if ("subtitle".equalsIgnoreCase(key)) {

                    subtitle = (String) jsonObject.get(key);
                    subtitle = TextFormatUtils.decodeUnicodeEscapes(subtitle);
                }
            }
        } catch (ParseException e) {

            Log.e("MessagingService", "doGCMFromNotiMsg ParseException ==" + e);
        } catch (Exception e) {

            Log.e("MessagingService", "doGCMFromNotiMsg Exception ==" + e);
        }

        NotificationCompat.Builder notiBuidler = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setSmallIcon(R.drawable.push_icon).setAutoCancel(true);
        // high priority
        notiBuidler.setPriority(NotificationCompat.PRIORITY_HIGH);

        notiBuidler.setLargeIcon(createLargeIcon());

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(subtitle);
        notiBuidler = notiBuidler.setStyle(bigTextStyle);
        notiBuidler.setDefaults(Notification.FLAG_AUTO_CANCEL);

        Intent intent = new Intent(this, MainActivity.class);
        // Only playlist and notzz are passed on as gcmFunction; any other value, including the
        // empty default, sets mainToMenu to true instead.
        switch (gcmFunction) {

            case "playlist":
            case "notzz":
                intent.putExtra("gcmFunction", gcmFunction);
                break;

            default:
                intent.putExtra("mainToMenu", true);
        }
        intent.setAction(IntentActions.ACTION_GCM_FOR_NOTIFICATION);
        try {

            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for this path
            // and replaces its extras with the latest ones.
            notiBuidler.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notiBuidler.build());
        } catch (SecurityException e) {

            Log.e("MessagingService", "SecurityException - e: " + e);
        } catch (Exception e) {

            Log.e("MessagingService", "Exception- e: " + e);
        }

        SysApplication sysApplication = SysApplication.getInstance();
        // Tracked even when posting the notification failed above.
        sysApplication.tracker.trackEvent("NotificationRCV");
    }
}
