/*
 * Keeps the playlist drawer's top offset equal to the header view's measured height on each global
 * layout pass.
 */
package mobi.quarador.music.standard;

import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MainActivity activity;

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        int height = activity.vHeader.getHeight();
        // headerHeight caches the last value applied, so setTopOffset runs only when the height
        // really changes.
        if (height != activity.headerHeight) {
            activity.playlistDrawer.setTopOffset(height);
            activity.headerHeight = height;
        }
    }

    HeaderLayoutListener(MainActivity activity) {
        this.activity = activity;
    }
}
