/*
 * Shows the deep link built by the tester activity and posts a local notification that opens
 * SplashActivity with that link as an extra when tapped. The notification has a fixed title, fixed
 * text and a fixed id, so a new tap replaces the earlier notification instead of adding another.
 */
package mobi.quarador.music.standard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.reminder.SplashActivity;

final class DeepLinkNotificationClickListener implements View.OnClickListener {
    private final DeepLinkTesterActivity activity;

    @Override
    public final void onClick(final View v) {
        final DeepLinkTesterActivity a = activity;
        a.statusText.setText("deeplink : " + a.buildDeepLink());

        String deeplink = a.buildDeepLink();

        // prepare intent which is triggered if the
        // notification is selected
        Intent intent = new Intent(a.getApplicationContext(), SplashActivity.class);
        intent.setAction("NOTIFICATION");
        intent.putExtra("MESSAGE_ID", "9999");
        intent.putExtra("DEEP_LINK_SCHEME", deeplink);
        // The current time truncated to int is the request code, so taps in different milliseconds
        // get different request codes. A flags value of 0 sets no PendingIntent flags.
        PendingIntent pIntent = PendingIntent.getActivity(a.getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);

        // build notification
        Notification n = new Notification.Builder(a.getApplicationContext())
                .setContentTitle("title")
                .setContentText("sub title")
                .setSmallIcon(R.drawable.push_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pIntent).setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(a.getResources(),
                        R.drawable.gcm_icon),
                        (int) a.getResources().getDimension(android.R.dimen.notification_large_icon_width) / 2,
                        (int) a.getResources().getDimension(android.R.dimen.notification_large_icon_height) / 2, false))
                .setStyle(new Notification.BigTextStyle().bigText("sub title"))
                .setAutoCancel(true).build();

        NotificationManager notificationManager =
                (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is always 1000, each tap replaces the notification from the previous tap.
        notificationManager.notify(1000, n);
    }

    DeepLinkNotificationClickListener(final DeepLinkTesterActivity activity) {
        this.activity = activity;
    }
}
