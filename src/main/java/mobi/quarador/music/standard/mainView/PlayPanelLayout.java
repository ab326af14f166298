/*
 * Layout for the player controls, whose play, next and previous buttons sit in static fields
 * reachable without an instance. dispatchPage logs analytics for a play/pause tap coming from a
 * given page, then clicks the play button programmatically, using the static currentPage and
 * suppressClick to tell the click listeners the tap was already counted. currentPage is back to
 * MainPage by the time that click runs.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amplitude.api.Amplitude;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.ActionEvent;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayPanelLayout extends LinearLayout {
    /**
     * Read by click listeners such as PreviousClickListener to decide whether a tap counts as a
     * main-page tap.
     */
    static PlayPage currentPage = PlayPage.MainPage;
    /**
     * Static and shared by every instance; dispatchPage skips the click while playButton is null.
     */
    public static ImageButton playButton;
    public static ImageButton nextButton;
    public static ImageButton previousButton;
    /**
     * Set by dispatchPage after it has logged its own counters, so the next play-button click does
     * not count the tap twice. PlayClickListener clears it on every click.
     */
    static boolean suppressClick;
    PlayPanelListener playlistClickListener;

    public PlayPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnPlaylistClickListener(PlayPanelListener playlistClickListener) {
        this.playlistClickListener = playlistClickListener;
    }

    // Tracks the play/pause tap for the given page, then clicks the play button
    public static void dispatchPage(PlayPage page) {
        currentPage = page;
        // PlayPage.None has no case here. suppressClick stays false, so PlayClickListener
        // counts that tap itself.
        switch (currentPage) {
            // Counts "Pause" when music is playing and "Play" otherwise, which is the action the
            // tap is about to perform.
            case MainPage:
                AmplitudeUtil.incrementCounter(SysApplication.getInstance().isPlaying ? "Pause" : "Play");
                suppressClick = true;
                break;
            case NotzzPage:
                // Logs a Notzz counter plus a FeedPlayerWidgetTap event whose onstate names the
                // action the tap will trigger.
                if (SysApplication.getInstance().isPlaying) {
                    try {
                        AmplitudeUtil.incrementCounter("NotzzPause");
                        Amplitude.getInstance().logEvent("FeedPlayerWidgetTap", new JSONObject().put("onstate", "pause"));
                    } catch (JSONException e) {
                        new StringBuilder("FeedPlayerWidgetTap pause e = ").append(e);
                    }
                } else {
                    try {
                        // Before starting playback, posts a nativeAdMute ActionEvent on the
                        // default EventBus.
                        EventBus.getDefault().post(new ActionEvent(EventType.nativeAdMute));
                        AmplitudeUtil.incrementCounter("NotzzPlay");
                        Amplitude.getInstance().logEvent("FeedPlayerWidgetTap", new JSONObject().put("onstate", "play"));
                    } catch (JSONException e) {
                        new StringBuilder("FeedPlayerWidgetTap play e = ").append(e);
                    }
                }
                suppressClick = true;
                break;
        }
        // Reset before performClick, so the click handler and later direct taps see MainPage.
        currentPage = PlayPage.MainPage;
        if (playButton != null) {
            // performClick runs the button's OnClickListener synchronously, so suppressClick is
            // still true when that listener reads it.
            playButton.performClick();
        }
    }
}
