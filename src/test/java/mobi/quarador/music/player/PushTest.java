/*
 * Tests MyFirebaseMessagingService by starting it with a MESSAGING_EVENT intent whose extras carry
 * the message fields, then reading the notification it posted under id 1000. The tap of a meta
 * message is followed by hand: the PendingIntent's saved intent names SplashActivity, whose next
 * started activity is MainActivity, which in turn starts the screen carrying postId. A noti_msg
 * message leads straight to MainActivity with its function as an extra. The last test checks that
 * the sender and the global switch in SysApplication both gate the notification.
 */
package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MyFirebaseMessagingService;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push messages: MyFirebaseMessagingService posts the notification, whose tap leads through the splash to its deep link. */
public class PushTest extends PlayerBase {

    /**
     * Extras are given as alternating name and value, so their count must be even; returns the
     * notification posted under id 1000, or null when there is none.
     */
    static Notification receive(String... extras) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .setAction("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < extras.length; i += 2) message.putExtra(extras[i], extras[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1000);
    }

    @Test
    public void metaMessagePostsNotificationWhoseTapOpensTheDeepLinkedPost() throws Exception {
        // The esc link names the app's deep-link host and post 1001, the id the last assertion
        // expects.
        String link = "esc://" + SysApplication.deepLinkHost + "/feed/1001";
        Notification shown = receive("from", "YOUR_FCM_SENDER_ID", "id", "42",
                "meta", "{\"title\":\"New song\",\"context\":\"Listen now\",\"deeplink\":\"" + link + "\"}");
        assertNotNull("the push is shown", shown);
        assertEquals("New song", shadowOf(shown).getContentTitle().toString());
        assertEquals("Listen now", shadowOf(shown).getContentText().toString());

        // getSavedIntent reads back the intent wrapped in the PendingIntent without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        settle(500);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().windowFocusChanged(true).get();
        settle(500);
        // MainActivity may start several screens; the first is kept unless a later one carries
        // postId, which then replaces it.
        Intent post = null, i;
        while ((i = shadowOf(home).getNextStartedActivity()) != null) if (post == null || i.hasExtra("postId")) post = i;
        assertNotNull("the deep link opens a screen", post);
        assertEquals(1001L, post.getLongExtra("postId", 0));
    }

    @Test
    public void notiMessageOpensThePlaylist() throws Exception {
        Notification shown = receive("from", "YOUR_FCM_SENDER_ID", "noti_msg", "{\"function\":\"playlist\",\"title\":\"Hits\",\"subtitle\":\"Play them\"}");
        assertNotNull(shown);
        assertEquals("Hits", shadowOf(shown).getContentTitle().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("playlist", tap.getStringExtra("gcmFunction"));
    }

    @Test
    public void messageFromAnotherSenderOrWithNotificationsOffIsNotShown() throws Exception {
        // A message from any other sender is dropped before a notification is posted.
        assertNull(receive("from", "someone-else", "noti_msg", "{\"title\":\"Spam\"}"));
        // The switch is static, so the finally restores it for later tests in the same process.
        SysApplication.switchAllNotification = false;
        try {
            assertNull(receive("from", "YOUR_FCM_SENDER_ID", "noti_msg", "{\"title\":\"Hits\"}"));
        } finally {
            SysApplication.switchAllNotification = true;
        }
    }
}
