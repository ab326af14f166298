package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.quarador.music.standard.MainActivity;

import org.junit.Test;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * Hearts from listening: page views are queued by EventQueue and, once the config's threshold is
 * reached, uploaded to /EMS/heart_add; the header shows the balance the server answers.
 */
public class HeartsTest extends PlayerBase {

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

    /** Switches between the player and the feed ten times, as a listener does, and returns the hearts the header shows. */
    private static String heartsAfterListening(MainActivity main) throws Exception {
        for (int i = 0; i < 10; i++) {
            tapTab(main.getWindow().getDecorView(), i % 2 == 0 ? "Music" : "Home");
            settle(150);
        }
        settle(1500);
        return ((TextView) main.findViewById(R.id.tvHeaderStars)).getText().toString();
    }

    @Test
    public void signedInListenerEarnsHearts() throws Exception {
        MainActivity main = home();
        signIn("fb-listener");
        String shown = heartsAfterListening(main);
        assertTrue("hearts earned: " + shown, Integer.parseInt(shown) > 0);
        assertEquals(shown, PreferenceManager.getDefaultSharedPreferences(main).getString("Hearts", "0"));
    }
}
