/*
 * A video view that decides for itself whether to play, based on where it sits on screen, and that
 * hosts a swappable control bar. checkAutoplay compares the view's window position with the middle
 * third of the screen height, which is measured once at setup. It then starts or stops playback
 * together with the shared VideoManager's channel subscription, muting and playback tracking.
 * setControls attaches a bar and installs the touch listener. setLoadingVisibility switches a
 * thumbnail, spinner and frame around loading.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import mobi.quarador.music.standard.application.SysApplication;

public final class AutoplayVideoView extends com.devbrackets.android.exomedia.ui.widget.j {

    private Context context;

    private int screenWidth;
    private int screenHeight;

    private int[] locationInWindow = new int[2];

    public AutoplayVideoView(Context context) {
        super(context);
    }

    @Override
    protected void a(Context context, AttributeSet attrs) {
        super.a(context, attrs);
        this.context = context;

        // The screen size is read once here, so screenWidth and screenHeight do not follow later
        // rotations.
        getScreenSize();

        final boolean handleAudioFocus = false;
        // Audio focus is left to VideoManager, which requests it through its own
        // AudioFocusListener when unmuting.
        setHandleAudioFocus(handleAudioFocus);

    }

    private void getScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    private int containerWidth;
    private int containerHeight;
    private void getContainerSize() {
        containerWidth = d.getWidth();
        containerHeight = d.getHeight();
    }

    private int getLocationY() {

        // The array is reused on every call; index 1 holds the y coordinate in window pixels.
        getLocationInWindow(locationInWindow);

        return locationInWindow[1];
    }

    public void checkAutoplay() {

        // When this setting is off the method does nothing at all, so a playing video is not
        // stopped either.
        if (!SysApplication.switchVideoPlayOnStart) return;

        getContainerSize();

        VideoManager vm = VideoManager.getInstance();

        final int startY = getLocationY();
        // endY is the view's top plus half of d's height. Example: a screen height of 1920 gives
        // top 640 and bottom 1280; startY 500 with height 600 gives endY 800, which is inside the
        // band, so playback starts.
        int endY = startY + containerHeight / 2;
        final int top = screenHeight / 3;
        int bottom = top * 2;

        // play while the middle of the view is within the middle third of the screen
        if (startY == endY || (endY > top && endY < bottom)) {

            if (!c()) {

                vm.subscribeChannel();

                d();

                // Autoplay always starts muted; the user unmutes through the control bar.
                vm.setMuted(true);
                vm.startTracking();
            }

        } else {

            if (c()) {

                e();

                vm.stopTracking();
                vm.unsubscribeChannel();
            }

        }

    }


    @Override
    public void setControls(com.devbrackets.android.exomedia.ui.widget.a_2 controls) {

        // A non-null bar is removed from any old parent, stored in a and added as a child. Passing
        // null only detaches the current a from its parent; the field keeps its value.
        if (controls != null) {

            ViewGroup parent;

            parent = (ViewGroup)controls.getParent();
            if (null != parent)
                parent.removeView(controls);

            a = controls;
            controls.setVideoView(this);
            addView(controls);

        } else if (a != null) {

            ViewGroup parent = (ViewGroup)a.getParent();
            if (null != parent)
                parent.removeView(a);
        }

        // The touch listener exists only while a bar is given; passing null removes it.
        setOnTouchListener(controls != null ? new TouchGestureListener(this, this.context) : null);
    }


    /**
     * Brings the controls in line with the play state and redraws, after a seek while paused.
     */
    public void refresh() {
        if (a != null) {
            a.c(c());
        }
        invalidate();
    }

    public void setLoadingVisibility(boolean loading, ImageView thumbnailIv,
                                     ProgressBar progressBar,
                                     AspectRatioFrameLayout videoFrame) {
        // Both branches only change the visibility of the views passed in. Null arguments are
        // skipped, and videoFrame is never hidden here.
        synchronized (this) {

            if (loading) {
                if (thumbnailIv != null) {
                    thumbnailIv.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            } else {
                if (thumbnailIv != null) {
                    thumbnailIv.setVisibility(GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(GONE);
                }
                if (videoFrame != null) {
                    videoFrame.setVisibility(View.VISIBLE);
                }
            }


        }
    }

}
