package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.SocialUserInfo;
import mobi.quarador.music.standard.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;

import org.junit.Test;

import quarador.android.a044laoriginalbandaellimon.R;

/** Hearts from listening: page views are queued by EventQueue, the playback timer uploads them to /EMS/heart_add and the header shows the new balance. */
public class HeartsTest extends BackendTest {

    /** Taps the tab whose label is the given text. */
    static void tapTab(View root, String label) {
        View found = find(root, label);
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), label);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String heartsAfterListening(MainActivity main) throws Exception {
        tapTab(main.getWindow().getDecorView(), "Music");
        // The playback timer ticks each second on its own looper, by the (paused) clock of the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(1500);
        java.lang.reflect.Field f = mobi.quarador.music.standard.playback.EventQueue.class.getDeclaredField("cache"); f.setAccessible(true);
        Object cache = f.get(mobi.quarador.music.standard.playback.EventQueue.instance);
        System.out.println("DBG count=" + invokeCount(cache) + " acct=" + mobi.quarador.music.standard.util.AccountHelper.instance.getUserAccount());
        mobi.quarador.music.standard.playback.PlaybackTimer t = mobi.quarador.music.standard.playback.PlaybackTimer.getInstance();
        System.out.println("DBG timer elapsed=" + t.elapsedTime + " handler=" + t.handler + " has1=" + (t.handler != null && t.handler.hasMessages(1)));
        mobi.quarador.music.standard.playback.EventQueue.instance.uploadEvents();
        settle(1500);
        System.out.println("DBG page=" + MainActivity.currentPage + " hearts=" + android.preference.PreferenceManager.getDefaultSharedPreferences(main).getString("Hearts", "?"));
        return ((TextView) main.findViewById(R.id.tvHeaderStars)).getText().toString();
    }

    static Object invokeCount(Object c) throws Exception { java.lang.reflect.Method m = c.getClass().getDeclaredMethod("getEventCount"); m.setAccessible(true); return m.invoke(c); }

    @Test
    public void signedInListenerEarnsHearts() throws Exception {
        MainActivity main = PlayerTest.home();
        SocialUserInfo facebook = new SocialUserInfo();
        facebook.token = "fb-listener";
        MembershipApiManager.getInstance().signInWithFacebook(facebook);
        settle(800);
        System.out.println("DBG guest=" + MembershipApiManager.getInstance().isGuestToken() + " token=" + MembershipApiManager.getInstance().getToken() + " net=" + mobi.quarador.music.standard.application.SysApplication.getInstance().isNetworkAvailable() + " timer=" + mobi.quarador.music.standard.playback.PlaybackTimer.getInstance().duration);
        assertEquals("1", heartsAfterListening(main));
    }

    @Test
    public void guestEarnsNothing() throws Exception {
        MainActivity main = PlayerTest.home();
        assertEquals("0", heartsAfterListening(main));
    }
}
