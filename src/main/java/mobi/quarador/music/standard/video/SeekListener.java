/*
 * Seek bar listener for VideoControlBar. It shows the dragged time, sets seeking so buffer updates
 * and delayed hiding pause during a drag, and seeks on release.
 */
package mobi.quarador.music.standard.video;

import android.widget.SeekBar;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {

    private int progress;

    final VideoControlBar videoControlBar;

    protected SeekListener(VideoControlBar videoControlBar) {
        this.videoControlBar = videoControlBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to the progress
            return;
        }

        // Only user moves are stored, so the release seeks to the last dragged value.
        this.progress = progress;
        if (videoControlBar.a != null) {
            videoControlBar.a.setText(com.devbrackets.android.exomedia.b.i.a(this.progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoControlBar.seeking = true;
        // q gets the first chance to handle the event; t is used only when q is null or returns
        // false.
        if (videoControlBar.q == null || !videoControlBar.q.d()) {
            videoControlBar.t.d();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoControlBar.seeking = false;
        // A touch without any movement seeks to the previously stored progress, 0 for a fresh
        // listener.
        if (videoControlBar.q == null || !videoControlBar.q.a(progress)) {
            videoControlBar.t.a(progress);
        }
    }
    
}
