package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;

import android.os.Looper;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import quarador.android.a044laoriginalbandaellimon.R;

/** The footer player and the playlist drawer of the home screen, driving MusicService as the app does. */
public class PlayerTest extends PlayerBase {

    @Test
    public void playTapWithoutSongsShowsSyncHintAndStaysStopped() throws Exception {
        MainActivity main = home();
        Intent start = started(main, IntentActions.ACTION_START_MUSIC_SERVICE);
        assertNotNull("MainActivity starts the music service", start);
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);

        PlayPanelLayout.playButton.performClick();
        Intent play = started(main, IntentActions.ACTION_CHANGE_PLAY);
        assertNotNull("the play button sends CHANGE_PLAY", play);
        service.withIntent(play).startCommand(0, 2);
        settle(300);

        // No bundled or downloaded song: the user is told to sync, and the player stays stopped.
        assertEquals(main.getString(R.string.sync_now_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(SysApplication.getInstance().isPlaying);
        assertEquals(R.drawable.cover_play, shadowOf(PlayPanelLayout.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playlistDrawerOpensOnHandleTapAndClosesAgain() throws Exception {
        MainActivity main = home();
        MultiDirectionSlidingDrawer drawer = main.findViewById(R.id.slidingdraw);
        ExpandableListView list = main.findViewById(R.id.content);
        assertEquals("the closed drawer hides the playlist", View.GONE, list.getVisibility());

        drawer.handle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(drawer.expanded);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue("the playlist shows its groups", list.getExpandableListAdapter().getGroupCount() > 0);

        drawer.handle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(drawer.expanded);
        assertEquals(View.GONE, list.getVisibility());
    }
}
