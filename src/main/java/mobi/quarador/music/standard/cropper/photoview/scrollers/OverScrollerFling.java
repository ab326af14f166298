/*
 * Flinger backed by android.widget.OverScroller, with each method delegating to that scroller.
 * getCurrX and getCurrY report the position computed by the latest computeScrollOffset call.
 */
package mobi.quarador.music.standard.cropper.photoview.scrollers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerFling extends Flinger {

    /**
     * Flinger declares no method to start a fling, so a fling is started on this scroller
     * directly.
     */
    protected final OverScroller scroller;

    private boolean startPending = false;

    public OverScrollerFling(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        if (startPending) {
            scroller.computeScrollOffset();
            startPending = false;
        }
        // Returns true while the animation is still running, after updating the current X and Y.
        return scroller.computeScrollOffset();
    }

    @Override
    public final void cancelFling() {
        // forceFinished(true) stops the animation at its current position, and isFinished then
        // returns true.
        scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return scroller.getCurrY();
    }

}
