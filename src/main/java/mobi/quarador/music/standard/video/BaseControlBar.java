/*
 * A base control bar that wires a mute button and a fullscreen button to the shared VideoManager.
 * Muting goes through VideoManager.setMuted, which also updates this bar's muted flag and icon.
 * Fullscreen handling depends on the video's shape: portrait and square videos keep portrait
 * orientation and leave the layout change to the host screen, while landscape videos rotate. Known
 * comment activities are called directly; any other host is told through EventBus events.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.IntFlagEvent;
import mobi.quarador.music.standard.util.MusicPlayer;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseControlBar extends com.devbrackets.android.exomedia.ui.widget.a_2 {

    /**
     * Mirrors VideoManager.muted; setMuted writes it for the attached bar, and the click handler
     * flips it.
     */
    boolean muted;

    /**
     * Set at an unmute to whether MusicPlayer was playing at that moment; it is consumed and
     * cleared at the next mute.
     */
    boolean resumeOnUnmute = false;

    private ImageView fullscreenButton;

    private Context context;

    public BaseControlBar(Context context) {
        super(context);

    }

    @Override
    protected void setup(Context context) {
        super.setup(context);
        this.context = context;

        ImageView muteButton = (ImageView) findViewById(R.id.control_mute_btn);
        muteButton.setBackgroundResource(
                muted ? R.drawable.ico_player_mute : R.drawable.ico_player_unmute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trace: an unmute while music plays sets resumeOnUnmute. The following mute then
                // calls togglePlayback(false) and sets the play button image to "pause".
                if (muted) {
                    resumeOnUnmute = MusicPlayer.instance != null
                            && MusicPlayer.instance.isPlaying();
                }
                muted = !muted;
                VideoManager.getInstance().setMuted(muted);
                if (muted
                        && resumeOnUnmute) {
                    resumeOnUnmute = false;
                    MusicPlayer.instance.togglePlayback(false);
                    SysApplication.getInstance().updatePlayButtonImage("pause");
                }
            }
        });

        fullscreenButton = (ImageView) findViewById(R.id.control_to_fullscreen_btn);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoManager vm = VideoManager.getInstance();
                // isPortrait compares width <= height, so square videos take this branch too.
                if (vm.isPortrait()) {
                    // Orientation stays portrait here; fullscreen becomes only a flag handed to
                    // the host screen.
                    vm.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    vm.fullscreen = !vm.fullscreen;

                    if (vm.activity instanceof CommentActivity) {
                        ((CommentActivity)vm.activity).setVideoFullscreen(vm.fullscreen);
                    } else if (vm.activity instanceof FanFeedCommentActivity){
                        ((FanFeedCommentActivity)vm.activity).setFullscreen(vm.fullscreen);
                    } else {
                        // Other hosts receive event code 100 with the new fullscreen flag; codes
                        // 101 and 102 below are posted with false.
                        EventBus.getDefault().post(new IntFlagEvent(100, vm.fullscreen));
                    }

                } else {

                    // For landscape videos the flag is toggled first, then decides the rotation.
                    // Entering fullscreen cancels the host's auto-hide, and leaving reschedules
                    // it.
                    vm.fullscreen = !vm.fullscreen;
                    if (vm.fullscreen) {
                        vm.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        if (vm.activity instanceof CommentActivity) {
                            ((CommentActivity)vm.activity).cancelAutoHide();
                        } else if (vm.activity instanceof FanFeedCommentActivity){
                            ((FanFeedCommentActivity)vm.activity).cancelAutoHide();
                        } else {
                            EventBus.getDefault().post(new IntFlagEvent(102, false));
                        }

                    } else {
                        vm.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (vm.activity instanceof CommentActivity) {
                            ((CommentActivity)vm.activity).scheduleAutoHide();
                        } else if (vm.activity instanceof FanFeedCommentActivity){
                            ((FanFeedCommentActivity)vm.activity).scheduleAutoHide();
                        } else {
                            EventBus.getDefault().post(new IntFlagEvent(101, false));
                        }
                    }
                }

            }
        });

        Resources res = getResources();
        a(res.getDrawable(R.drawable.ico_player_play), res.getDrawable(R.drawable.ico_player_pause));
    }

    /**
     * Needs setup to have run, since fullscreenButton is assigned there. Square videos hide the
     * button but keep its space.
     */
    public void setFullscreenIcon(boolean fullscreen) {
        fullscreenButton.setBackgroundResource(
                fullscreen ? R.drawable.ico_player_feed : R.drawable.ico_player_fullscreen);
        fullscreenButton.setVisibility(
                VideoManager.getInstance().isSquareVideo() ? View.INVISIBLE : View.VISIBLE);
    }
}
