/*
 * A video view subclass whose h() override, after the base call, publishes its player and itself
 * to VideoManager and registers a player listener. State callbacks are forwarded as FlagIntEvent
 * posts; the error and no-argument callbacks do nothing. Each size report is stored on
 * VideoManager and used to resize the AutoplayVideoView's parent frame and a sibling blur view.
 * The new size is then announced through a PositionEvent.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.event.FlagIntEvent;
import mobi.quarador.music.standard.event.PositionEvent;

import org.greenrobot.eventbus.EventBus;

public class EscapeExoVideoView extends com.devbrackets.android.exomedia.core.video.exo.b_2 {


    public EscapeExoVideoView(Context context) {
        super(context);
    }

    public EscapeExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EscapeExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EscapeExoVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void h() {
        super.h();
        com.devbrackets.android.exomedia.core.b.a_2 player = k.k();

        // PlaybackTracker reads this player on every tick.
        VideoManager.getInstance().player = player;
        VideoManager.getInstance().escapeVideoView = this;

        player.a(new com.devbrackets.android.exomedia.core.c.a_2() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {

                EventBus.getDefault().post(new FlagIntEvent(playWhenReady, playbackState));

            }

            @Override
            public void a(com.devbrackets.android.exomedia.core.b.a_2 exoPlayer, Exception e) {

            }

            @Override
            public void a() {

            }

            @Override
            public void a(int width, int height, int unappliedRotationDegrees) {
                VideoManager manager = VideoManager.getInstance();
                // The size is stored before the layout work because isPortrait and isSquareVideo
                // below read it.
                manager.videoWidth = width;
                manager.videoHeight = height;

                AutoplayVideoView videoView = manager.view;
                // The manager's view must sit directly inside an AspectRatioFrameLayout for this
                // cast to succeed.
                AspectRatioFrameLayout container = (AspectRatioFrameLayout) videoView.getParent();
                if (container != null) {
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();

                    // scale the shorter video side to the container width
                    int containerHeight = container.getMeasuredHeight();
                    // The height is the shorter side times the container width divided by the
                    // video width. Example: 1920x1080 in a 1080-pixel-wide container gives
                    // 1080*1080/1920 = 607. 1080x1920 gives 1080*1080/1080 = 1080, a square box. A
                    // zero width keeps the measured height.
                    if (manager.videoWidth != 0) {
                        containerHeight = (int) ((manager.videoWidth >= manager.videoHeight
                                ? manager.videoHeight : manager.videoWidth)
                                * ((float) container.getMeasuredWidth() / manager.videoWidth));
                    }

                    if (manager.isPortrait() || manager.isSquareVideo()) {
                        // Portrait and square videos are cropped to fill that box.
                        manager.view.setScaleType(com.devbrackets.android.exomedia.core.video.a.b_2.CENTER_CROP);
                    }

                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = containerHeight;
                    container.setLayoutParams(layoutParams);

                    ViewParent containerParent = container.getParent();
                    if (containerParent != null && containerParent instanceof View) {
                        View blurView = ((View) containerParent).findViewById(R.id.blur_video);
                        if (blurView != null) {
                            // The blur view gets the very same params object, so it matches the
                            // container's width and height.
                            blurView.setLayoutParams(layoutParams);
                        }
                    }

                    // Listeners receive MATCH_PARENT (-1) as the width, not a pixel count.
                    EventBus.getDefault().post(new PositionEvent(layoutParams.width, layoutParams.height));
                }
            }
        });

    }

    @Override
    public final void g() {
        super.g();
    }
}
