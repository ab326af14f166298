package mobi.quarador.music.standard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shared listener that keeps the last comment of a list in view when the list loses height at the
 * bottom, e.g. when the soft keyboard opens.
 */
final class TutorialCommentLayoutListener implements View.OnLayoutChangeListener {
    static final TutorialCommentLayoutListener listener = new TutorialCommentLayoutListener();

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom && v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            RecyclerView.Adapter adapter = list.getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                list.post(() -> list.scrollToPosition(adapter.getItemCount() - 1));
            }
        }
    }
}
