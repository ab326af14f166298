package mobi.quarador.music.feed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.NotzzFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotzzFeedTest extends FeedBackend {

    @Test
    public void artistPostIsListedOnTheFirstTab() throws Exception {
        artistPost("Limon on tour tonight");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle(3000);
        NotzzFragment notzz = fragment(main, NotzzFragment.class);
        View list = notzz.getView().findViewById(quarador.android.a044laoriginalbandaellimon.R.id.list_view);
        String shown = texts(list);
        System.out.println("LIST: " + shown);
        assertTrue(shown, shown.contains("Limon on tour tonight"));
    }
}
