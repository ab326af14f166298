package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.SocialUserInfo;
import mobi.quarador.music.standard.MainActivity;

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
        settle(2500);
        return ((TextView) main.findViewById(R.id.tvHeaderStars)).getText().toString();
    }

    @Test
    public void signedInListenerEarnsHearts() throws Exception {
        MainActivity main = PlayerTest.home();
        SocialUserInfo facebook = new SocialUserInfo();
        facebook.token = "fb-listener";
        MembershipApiManager.getInstance().signInWithFacebook(facebook);
        settle(800);
        assertEquals("1", heartsAfterListening(main));
    }

    @Test
    public void guestEarnsNothing() throws Exception {
        MainActivity main = PlayerTest.home();
        assertEquals("0", heartsAfterListening(main));
    }
}
