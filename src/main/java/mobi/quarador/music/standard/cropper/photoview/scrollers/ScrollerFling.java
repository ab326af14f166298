/*
 * Flinger backed by android.widget.Scroller, with each method passing straight through. Unlike
 * OverScrollerFling, the scroller is private, so this class gives no access for starting a fling
 * on it.
 */
package mobi.quarador.music.standard.cropper.photoview.scrollers;

import android.content.Context;
import android.widget.Scroller;

public final class ScrollerFling extends Flinger {

    private final Scroller scroller;

    public ScrollerFling(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public final boolean computeScrollOffset() {
        // Returns true while the fling is running, and updates the values that getCurrX and
        // getCurrY return.
        return scroller.computeScrollOffset();
    }

    @Override
    public final void cancelFling() {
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
