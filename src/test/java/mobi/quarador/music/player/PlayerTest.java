/*
 * Tests the footer play button and the playlist drawer of MainActivity. Robolectric does not run
 * started services on its own, so each test pulls the intents MainActivity started through started
 * and hands them to MusicService or DownloadContentService built by hand, with a rising start id
 * per command. Playback state is read from SysApplication, MusicPlayer.instance and the drawable
 * resource of the play button. One test rewrites the backend's served files so the app's playlist
 * names a single short WAV, which ShadowMediaPlayer is told lasts 60 s. The @After method resets
 * the static controller and player so state does not carry over.
 */
package mobi.quarador.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;
import mobi.quarador.music.standard.util.MusicPlayer;

import android.os.Looper;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import quarador.android.a044laoriginalbandaellimon.R;

/** The footer player and the playlist drawer of the home screen, driving MusicService as the app does. */
public class PlayerTest extends PlayerBase {

    /** Each test is a fresh app process: the playlist a test loaded and the player it started don't carry over. */
    @After
    public void forgetPlaylistAndPlayer() {
        // A fresh controller makes the next test load its playlist again.
        AggregateController.instance = null;
        // The player is only destroyed when one exists; a test that never played leaves it null.
        if (MusicPlayer.instance != null) MusicPlayer.instance.destroy();
    }

    @Test
    public void playTapWithoutSongsShowsSyncHintAndStaysStopped() throws Exception {
        MainActivity main = home();
        // started consumes earlier service intents, so START_MUSIC_SERVICE must be looked up
        // before CHANGE_PLAY.
        Intent start = started(main, IntentActions.ACTION_START_MUSIC_SERVICE);
        assertNotNull("MainActivity starts the music service", start);
        // Start id 1 for the first command; the play command below uses 2.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);

        // The click only sends CHANGE_PLAY; nothing happens in playback until that intent is
        // handed to the service.
        PlayPanelLayout.playButton.performClick();
        Intent play = started(main, IntentActions.ACTION_CHANGE_PLAY);
        assertNotNull("the play button sends CHANGE_PLAY", play);
        // withIntent reuses the same service instance for the second command, as the system does
        // for a running service.
        service.withIntent(play).startCommand(0, 2);
        settle(300);

        // No bundled or downloaded song: the user is told to sync, and the player stays stopped.
        assertEquals(main.getString(R.string.sync_now_msg), ShadowToast.getTextOfLatestToast());
        // With nothing to play, the playing flag stays false and the button keeps its play cover.
        assertFalse(SysApplication.getInstance().isPlaying);
        assertEquals(R.drawable.cover_play, shadowOf(PlayPanelLayout.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSongOfTheServerPlaylistIsDownloadedAndPlaysOnPlayTap() throws Exception {
        // The playlist must be served before home() so the app's first background calls find it.
        String song = serveOneSongPlaylist();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it: a 60000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = home();
        Intent start = started(main, IntentActions.ACTION_START_MUSIC_SERVICE);
        // The download intent is looked up after the music service one, since started skips what
        // it passes over.
        Intent download = started(main, "mobi.quarador.music.standard.DOWNLOAD");
        assertNotNull("the app downloads the server's song", download);
        // Running the download and settling lets the song arrive before MusicService is created
        // and asked to play.
        Robolectric.buildService(DownloadContentService.class, download).create().startCommand(0, 1);
        settle(1000);
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);

        PlayPanelLayout.playButton.performClick();
        service.withIntent(started(main, IntentActions.ACTION_CHANGE_PLAY)).startCommand(0, 2);
        settle(300);

        assertTrue(SysApplication.getInstance().isPlaying);
        assertTrue("the player plays the song", MusicPlayer.instance.isPlaying());
        // The served playlist lists one song, so entry 0 is that song.
        assertTrue("the song the server added is selected in the playlist",
                mobi.quarador.music.aggregate.playlist2.PlaylistManager.getExistingInstance().playlist.get(0).selected);
        // While playing, the button shows the pause cover.
        assertEquals(R.drawable.cover_pause, shadowOf(PlayPanelLayout.playButton.getDrawable()).getCreatedFromResId());
    }

    /** Restarts the backend on its port with a playlist.json listing one song, a silent WAV it serves; returns the song's URL. */
    private static String serveOneSongPlaylist() throws Exception {
        // The returned folder is the backend's served file root; what is written into it is
        // reachable under /files/.
        File files = serveCopyOfFiles();
        new File(files, "songs").mkdir();
        ByteBuffer wav = ByteBuffer.allocate(44 + 800).order(ByteOrder.LITTLE_ENDIAN); // 0.1 s, 8 kHz, 8-bit mono
        // Standard 44-byte WAV header: RIFF size 36 + 800, a 16-byte fmt chunk with PCM format 1,
        // one channel, 8000 samples/s, byte rate 8000 × 1 × 1 = 8000, block align 1, 8 bits, then
        // an 800-byte data chunk; 800 samples at 8000/s is 0.1 s.
        wav.put("RIFF".getBytes()).putInt(36 + 800).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(800);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        Files.write(new File(files, "songs/silence.wav").toPath(), wav.array());
        String song = backend.url() + "/files/songs/silence.wav";
        // One song entry whose song_path is the WAV's URL, with content_version 1 and an empty
        // webvideo list.
        Files.write(new File(files, "playlist.json").toPath(), ("{\"content_version\": \"1\", \"artist\": \"La Original Banda El Limon\", "
                + "\"song_list\": [{\"song_name\": \"Silence\", \"app_song_id\": \"1\", \"song_path\": \"" + song + "\", "
                + "\"android_lyric_path\": \"\", \"modify_version\": \"1\", \"content_type\": \"0\"}], "
                + "\"social_list\": {\"webvideo\": []}}").getBytes(StandardCharsets.UTF_8));
        return song;
    }

    @Test
    public void playlistDrawerOpensOnHandleTapAndClosesAgain() throws Exception {
        MainActivity main = home();
        MultiDirectionSlidingDrawer drawer = main.findViewById(R.id.slidingdraw);
        ExpandableListView list = main.findViewById(R.id.content);
        // While closed, the playlist inside the drawer is GONE.
        assertEquals("the closed drawer hides the playlist", View.GONE, list.getVisibility());

        drawer.handle.performClick();
        // Advancing the main looper 3 s lets the drawer's delayed steps finish before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(drawer.expanded);
        assertEquals(View.VISIBLE, list.getVisibility());
        // An open drawer shows a playlist with at least one group.
        assertTrue("the playlist shows its groups", list.getExpandableListAdapter().getGroupCount() > 0);

        drawer.handle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(drawer.expanded);
        assertEquals(View.GONE, list.getVisibility());
    }
}
