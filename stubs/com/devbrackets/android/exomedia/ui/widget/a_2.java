// Stand-in for ExoMedia's VideoControls under its shrunk name (com.devbrackets.android.exomedia.ui.widget.a, not served):
// the controls over a video view (play/pause, times, loading), shown on touch and hidden after a delay.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public abstract class a_2 extends RelativeLayout {
    /** Current time. */
    public TextView a;
    /** End time. */
    public TextView b;
    protected ImageButton f_3;
    protected ProgressBar i_3;
    protected ViewGroup j_3;
    protected ViewGroup k;
    protected final Handler n = new Handler(Looper.getMainLooper());
    protected j p;
    public SeekHandler q;
    public final SeekHandler t = new InternalSeek();
    protected long v = 2000;
    protected boolean w;
    protected boolean x = true;
    protected boolean y = true;
    protected boolean z = true;
    private Drawable playDrawable;
    private Drawable pauseDrawable;

    public a_2(Context context) {
        super(context);
        setup(context);
    }

    protected abstract int getLayoutResource();

    /** Inflates the layout, then finds its views and listens to them. */
    protected void setup(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        g();
        h();
        i();
    }

    /** Finds the views; those the layout lacks are made here. */
    protected void g() {
        Context context = getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        f_3 = new ImageButton(context);
        a = new TextView(context);
        b = new TextView(context);
        bar.addView(f_3);
        bar.addView(a);
        bar.addView(b);
        j_3 = bar;
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);
        k = new LinearLayout(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(ALIGN_PARENT_TOP);
        addView(k, textParams);
        i_3 = new ProgressBar(context);
        i_3.setVisibility(GONE);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(i_3, loadingParams);
    }

    /** Listens to the play/pause button. */
    protected void h() {
        f_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (p != null) {
                    if (p.c()) {
                        p.e();
                    } else {
                        p.d();
                    }
                }
            }
        });
    }

    /** Called once the views are set up. */
    protected void i() {
    }

    public void setVideoView(j videoView) {
        p = videoView;
    }

    public List<View> getExtraViews() {
        return Collections.emptyList();
    }

    /** Sets the play and pause images. */
    public void a(Drawable play, Drawable pause) {
        playDrawable = play;
        pauseDrawable = pause;
        d(p != null && p.c());
    }

    public void setPosition(long position) {
        a.setText(com.devbrackets.android.exomedia.b.i.a(position));
    }

    public void setDuration(long duration) {
        b.setText(com.devbrackets.android.exomedia.b.i.a(duration));
    }

    /** Shows the playback position and how much is buffered. */
    public void a(long position, int bufferPercent) {
        setPosition(position);
    }

    /** Hides the controls after delay ms. */
    public void a(long delay) {
        v = delay;
        if (delay < 0 || !y || w) {
            return;
        }
        n.postDelayed(new Runnable() {
            @Override
            public void run() {
                a(false);
            }
        }, delay);
    }

    /** Shows the controls. */
    public void c() {
        n.removeCallbacksAndMessages(null);
        clearAnimation();
        a(true);
    }

    /** Shows or hides the controls. */
    protected void a(boolean toVisible) {
        if (x != toVisible) {
            j_3.setVisibility(toVisible ? VISIBLE : GONE);
            x = toVisible;
        }
    }

    /** Shows or hides the text area, by whether it has text. */
    protected void a() {
        k.setVisibility(z && k() ? GONE : VISIBLE);
    }

    /** Whether the text area has no text to show. */
    protected boolean k() {
        for (int index = 0; index < k.getChildCount(); index++) {
            View child = k.getChildAt(index);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                return false;
            }
        }
        return true;
    }

    /** Shows the loading spinner in place of the controls. */
    public void b(boolean hide) {
        w = true;
        j_3.setVisibility(GONE);
        i_3.setVisibility(VISIBLE);
        c();
    }

    /** Loading finished: shows the controls again. */
    public void b() {
        w = false;
        j_3.setVisibility(VISIBLE);
        i_3.setVisibility(GONE);
        c(p != null && p.c());
    }

    /** Playback started or stopped. */
    public void c(boolean playing) {
        d(playing);
        if (playing) {
            a(v);
        } else {
            c();
        }
    }

    /** Shows the play or the pause image. */
    public void d(boolean playing) {
        Drawable image = playing ? pauseDrawable : playDrawable;
        if (image != null) {
            f_3.setImageDrawable(image);
        }
    }

    private final class InternalSeek implements SeekHandler {
        private boolean resume;

        @Override
        public boolean d() {
            resume = p != null && p.c();
            if (resume) {
                p.e();
            }
            return true;
        }

        @Override
        public boolean a(long position) {
            if (p != null) {
                p.a(position);
                if (resume) {
                    p.d();
                }
            }
            return true;
        }
    }
}
