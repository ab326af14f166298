/*
 * A concrete control bar with a seek bar and an extra-views container. Position, duration and
 * buffer updates write the time labels and the seek bar. SeekListener sets seeking, so those
 * updates and delayed hiding pause during a drag. The animation overrides show and hide parts of
 * the bar according to the x, w, y and z flags. Toggling playback also mutes or unmutes the shared
 * VideoManager.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.LinkedList;
import java.util.List;

public final class VideoControlBar extends BaseControlBar {

    protected SeekBar seekBar;
    protected LinearLayout extraContainer;

    /**
     * Written by SeekListener; true from the start to the end of a drag.
     */
    protected boolean seeking = false;

    public VideoControlBar(Context context) {
        super(context);
    }

    @Override
    public void setPosition(long position) {
        a.setText(com.devbrackets.android.exomedia.b.i.a(position));
        // The position goes straight into progress, so the seek bar's range is the duration set
        // below.
        seekBar.setProgress((int) position);
    }

    @Override
    public void setDuration(long duration) {
        // Skips the label and max update when the max is already equal.
        if (duration != seekBar.getMax()) {
            b.setText(com.devbrackets.android.exomedia.b.i.a(duration));
            seekBar.setMax((int) duration);
        }
    }

    @Override
    public void a(long position, int bufferPercent) {
        if (seeking) return;

        // Example: a max of 200000 with 25 percent buffered gives a secondary progress of 50000.
        int progress = (int)(seekBar.getMax() * (bufferPercent / 100.0f));
        seekBar.setSecondaryProgress(progress);
        seekBar.setProgress((int)position);
        a.setText(com.devbrackets.android.exomedia.b.i.a(position));
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.video_control_bar;
    }

    @Override
    protected void g() {
        super.g();

        // h relies on the seekBar found here, so g must run before h.
        seekBar = (SeekBar) findViewById(R.id.exomedia_controls_video_seek);
        extraContainer = (LinearLayout) findViewById(R.id.exomedia_controls_extra_container);
    }

    @Override
    protected void h() {
        super.h();

        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
    }


    @Override
    protected void i() {

    }

    @Override
    public List<View> getExtraViews() {
        // With no children the base list is returned; otherwise a new list holds the container's
        // children in order.
        int childCount = extraContainer.getChildCount();
        if (childCount <= 0) {
            return super.getExtraViews();
        }

        List<View> views = new LinkedList<>();
        for (int i = 0; i < childCount; i++) {
            views.add(extraContainer.getChildAt(i));
        }

        return views;
    }


    @Override
    public void a(long time) {
        // The delay is stored in v even when nothing gets scheduled.
        v = time;

        // Nothing is scheduled for a negative delay, when y is false or when w is true.
        if (time < 0 || !y || w) {
            return;
        }

        // no delayed hiding while the user drags the seek bar
        if (!seeking) {
            // Each call posts a new Runnable on n; earlier posts are not removed.
            n.postDelayed(new Runnable() {
                @Override
                public void run() {
                    a(false);
                }
            }, time);
        }
    }

    @Override
    protected final void a(boolean animate) {
        // x holds the last state applied; repeating the same state returns early, so animations
        // are not restarted.
        if (x == animate) {
            return;
        }

        // k is animated unless both z and k() are true.
        if (!z || !k()) {
            k.startAnimation(new com.devbrackets.android.exomedia.ui.a.c_2(k, animate));
        }

        if (!w) {
            j_3.startAnimation(new com.devbrackets.android.exomedia.ui.a.a_2(j_3, animate));
        }

        x = animate;
    }

    @Override
    protected final void a() {
        // Acts only while x is true. If z and k() hold and k is visible, k is animated with false.
        // If k is hidden and z and k() do not both hold, it is animated with true. Otherwise
        // nothing changes.
        if (!x) {
            return;
        }

        boolean isPlaying = k();
        if (z && isPlaying && k.getVisibility() == View.VISIBLE) {
            k.clearAnimation();
            k.startAnimation(new com.devbrackets.android.exomedia.ui.a.c_2(k, false));
        } else if ((z && isPlaying) || k.getVisibility() == View.VISIBLE) {
            // Do Nothing
        } else {
            k.clearAnimation();
            k.startAnimation(new com.devbrackets.android.exomedia.ui.a.c_2(k, true));
        }
    }

    @Override
    public void b(boolean hide) {
        if (w) {
            return;
        }

        // This swaps j_3 for i_3 and then calls c(); b() below reverses the swap.
        w = true;
        j_3.setVisibility(View.GONE);
        i_3.setVisibility(View.VISIBLE);

        c();
    }

    @Override
    public void b() {
        if (!w) {
            return;
        }

        w = false;
        j_3.setVisibility(View.VISIBLE);
        i_3.setVisibility(View.GONE);

        // Passes false when p is null.
        c(p != null && p.c());
    }

    @Override
    public void c(boolean playing) {
        super.c(playing);
        // Pausing mutes and playing unmutes, so unmuting here can request audio focus.
        VideoManager.getInstance().setMuted(!playing);
    }

    @Override
    public void d(boolean isPlaying) {
        if (isPlaying) {
            f_3.setBackgroundResource(R.drawable.ico_player_pause);
        } else {
            f_3.setBackgroundResource(R.drawable.ico_player_play);
        }
    }

}
