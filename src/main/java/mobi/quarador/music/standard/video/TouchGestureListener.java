/*
 * While VideoManager.touchLocked is set, every touch posts a ZoomToggleEvent and is consumed.
 * Otherwise the view's bar a is called on each touch, and the event passes through.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import mobi.quarador.music.standard.event.ZoomToggleEvent;

import org.greenrobot.eventbus.EventBus;

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener{

    final AutoplayVideoView videoView;
    protected GestureDetector gestureDetector;

    public TouchGestureListener(AutoplayVideoView videoView, Context context) {
        super();
        this.videoView = videoView;
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (VideoManager.getInstance().touchLocked) {
            EventBus.getDefault().post(new ZoomToggleEvent());
            // Returning true consumes the event, so the view does no further handling.
            return true;
        }

        if (videoView.a != null) {
            videoView.a.c();
            if (videoView.c()) {
                // With c() true the bar gets a 2000 delay; VideoControlBar's a(long) then
                // schedules a(false) after that many milliseconds.
                videoView.a.a(2000);
            }
        }
        // Returning false lets the view continue handling the touch.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent arg0) {
        return false;
    }


}
