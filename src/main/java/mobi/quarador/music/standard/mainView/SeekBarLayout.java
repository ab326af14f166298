package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Progress row under the play control bar. Like PlayPanelLayout, its views are static: the
 * activity assigns them after inflation and clears them in onDestroy, and the music service reads
 * them to show the playback position.
 */
public class SeekBarLayout extends LinearLayout {
    public static SeekBar musicProgressBar;
    public static TextView musicTime;
    public static TextView musicTimeTotal;

    public SeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
