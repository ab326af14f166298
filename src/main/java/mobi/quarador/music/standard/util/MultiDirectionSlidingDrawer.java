/*
 * Lays out a handle and a content view along one axis and slides them together between a closed
 * rest at the far edge (bottom, or right when vertical is false) and an open rest at topOffset.
 * Layout places both from the expanded flag alone; an animation instead shifts them with offsets
 * each frame, scheduling MSG_ANIMATE messages on handler at 16 ms steps, while the animating flag
 * keeps onLayout from undoing those shifts. Animations end in openDrawer or closeDrawer, which set
 * expanded, show or hide the content, request a layout at the rest position and call the listener.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A drawer whose first child is the handle and whose second child is the content. A tap on the
 * handle (DrawerClickListener) opens or closes it; vertical drawers slide up from the bottom,
 * horizontal ones slide in from the right. Animation frames are driven by DrawerHandler.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
    private static final int MSG_ANIMATE = 1000;
    private static final int FRAME_MILLIS = 16;
    /**
     * In pixels per second and per second squared, since doAnimation measures time in seconds;
     * opening negates both so the handle heads for the top or left edge and speeds up.
     */
    private static final float VELOCITY = 1500f;
    private static final float ACCELERATION = 2000f;

    public View handle;
    View content;
    public boolean vertical = true;
    public boolean locked;
    public boolean expanded;
    public boolean animateOnClick = true;
    boolean animating;
    private int topOffset;

    private DrawerOpenListener openListener;
    private DrawerCloseListener closeListener;
    private final Handler handler = new DrawerHandler(this, (byte) 0);
    private float animationPosition;
    private float animatedVelocity;
    private float animatedAcceleration;
    private long animationLastTime;
    /**
     * Absolute uptime of the next frame, advanced by 16 ms per frame so the schedule does not
     * drift with handler delays.
     */
    private long currentAnimationTime;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children handle stays null, layout places nothing and animateToggle
        // falls back to toggle. Hiding the content matches expanded starting false.
        if (getChildCount() > 1) {
            handle = getChildAt(0);
            content = getChildAt(1);
            handle.setOnClickListener(new DrawerClickListener(this, (byte) 0));
            content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (handle != null) {
            measureChild(handle, widthMeasureSpec, heightMeasureSpec);
            if (vertical) {
                // Content fills what the handle and topOffset leave, clamped at 0: height 800,
                // handle 60 and offset 100 give 640, so open content ends exactly at the bottom
                // edge.
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - handle.getMeasuredHeight() - topOffset), MeasureSpec.EXACTLY));
            } else {
                content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - handle.getMeasuredWidth() - topOffset), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skipped while animating, as a layout pass would snap the offset views back to a rest
        // position mid-slide.
        if (handle == null || animating) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int handleWidth = handle.getMeasuredWidth();
        int handleHeight = handle.getMeasuredHeight();
        if (vertical) {
            int handleLeft = (width - handleWidth) / 2;
            // Closed, the handle sits at the bottom, e.g. 740 for height 800 and handle 60, with
            // the content below the visible area.
            int handleTop = expanded ? topOffset : height - handleHeight;
            handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
            content.layout(0, handleTop + handleHeight, content.getMeasuredWidth(), handleTop + handleHeight + content.getMeasuredHeight());
        } else {
            int handleLeft = expanded ? topOffset : width - handleWidth;
            int handleTop = (height - handleHeight) / 2;
            handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
            content.layout(handleLeft + handleWidth, 0, handleLeft + handleWidth + content.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /**
     * Where the open drawer's handle stops, measured from the top (or left) edge, e.g. below a
     * header of that height.
     */
    public void setTopOffset(int offset) {
        topOffset = offset;
        requestLayout();
    }

    public void setOnDrawerOpenListener(DrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(DrawerCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Opens or closes at once, without animation.
     */
    public void toggle() {
        if (expanded) {
            closeDrawer();
        } else {
            openDrawer();
        }
        invalidate();
        requestLayout();
    }

    /**
     * Opens or closes with the slide animation, starting from where the handle is now.
     */
    public void animateToggle() {
        if (handle == null) {
            toggle();
            return;
        }
        prepareContent();
        // Starting from the handle's current place lets a tap during a slide reverse it from
        // there.
        int position = vertical ? handle.getTop() : handle.getLeft();
        if (expanded) {
            animateClose(position);
        } else {
            animateOpen(position);
        }
    }

    /**
     * Shows the content right behind the handle, so it slides in with it.
     */
    void prepareContent() {
        // Skipped while animating so a reversing tap does not move the content away from the
        // sliding handle.
        if (animating || content == null) {
            return;
        }
        content.setVisibility(View.VISIBLE);
        if (vertical) {
            int top = handle.getBottom();
            content.layout(0, top, content.getMeasuredWidth(), top + content.getMeasuredHeight());
        } else {
            int left = handle.getRight();
            content.layout(left, 0, left + content.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    void animateOpen(int position) {
        startAnimation(position, -VELOCITY, -ACCELERATION);
    }

    void animateClose(int position) {
        startAnimation(position, VELOCITY, ACCELERATION);
    }

    private void startAnimation(int position, float velocity, float acceleration) {
        animating = true;
        animationPosition = position;
        animatedVelocity = velocity;
        animatedAcceleration = acceleration;
        long now = SystemClock.uptimeMillis();
        animationLastTime = now;
        currentAnimationTime = now + FRAME_MILLIS;
        // Drops a pending frame of an earlier animation so two frame chains never run at once.
        handler.removeMessages(MSG_ANIMATE);
        handler.sendMessageAtTime(handler.obtainMessage(MSG_ANIMATE), currentAnimationTime);
    }

    /**
     * One animation frame: moves the handle on and ends the animation at either end.
     */
    static void doAnimation(MultiDirectionSlidingDrawer drawer) {
        if (!drawer.animating) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Steps by the real time since the last frame, so a late frame moves further: closing with
        // t = 0.016 moves 1500·0.016 + 0.5·2000·0.016² ≈ 24.3 px and raises the velocity to 1532.
        float t = (now - drawer.animationLastTime) / 1000f;
        drawer.animationPosition += drawer.animatedVelocity * t + 0.5f * drawer.animatedAcceleration * t * t;
        drawer.animatedVelocity += drawer.animatedAcceleration * t;
        drawer.animationLastTime = now;

        // Passing either rest ends the slide; animating is cleared first so the layout that
        // closeDrawer or openDrawer requests runs and snaps both views to the rest position.
        int closedPosition = drawer.vertical ? drawer.getHeight() - drawer.handle.getHeight() : drawer.getWidth() - drawer.handle.getWidth();
        if (drawer.animationPosition >= closedPosition) {
            drawer.animating = false;
            drawer.closeDrawer();
        } else if (drawer.animationPosition <= drawer.topOffset) {
            drawer.animating = false;
            drawer.openDrawer();
        } else {
            drawer.moveHandle((int) drawer.animationPosition);
            drawer.currentAnimationTime += FRAME_MILLIS;
            drawer.handler.sendMessageAtTime(drawer.handler.obtainMessage(MSG_ANIMATE), drawer.currentAnimationTime);
        }
    }

    private void moveHandle(int position) {
        // Moves the content by the same delta so it stays attached to the handle, with no layout
        // pass.
        int delta = position - (vertical ? handle.getTop() : handle.getLeft());
        if (vertical) {
            handle.offsetTopAndBottom(delta);
            content.offsetTopAndBottom(delta);
        } else {
            handle.offsetLeftAndRight(delta);
            content.offsetLeftAndRight(delta);
        }
        invalidate();
    }

    private void openDrawer() {
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
        expanded = true;
        requestLayout();
        // Listeners run after the state is set, so they already see the new expanded value.
        if (openListener != null) {
            openListener.onDrawerOpened();
        }
    }

    private void closeDrawer() {
        if (content != null) {
            content.setVisibility(View.GONE);
        }
        expanded = false;
        requestLayout();
        if (closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }
}
