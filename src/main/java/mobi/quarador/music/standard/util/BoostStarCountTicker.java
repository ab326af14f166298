/*
 * Run every 50 ms by startBoostCountdown on a scheduler thread. Each run advances a time value,
 * recomputes the manager's shared boostStarCount from it, and posts a toast runnable to the view's
 * UI thread.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

final class BoostStarCountTicker implements Runnable {

    final FanFeedBoostManager host;
    final View view;
    double progress;
    final double halfPageSize;
    final Context context;

    BoostStarCountTicker(FanFeedBoostManager host, double halfPageSize, View vPlayButton, Context context) {
        this.host = host;
        this.halfPageSize = halfPageSize;
        this.view = vPlayButton;
        this.context = context;
        this.progress = 0.0D;
    }

    @Override
    public final void run() {
        // progress rises by 0.05 per run before use, and the count is int(t + t*t*halfPageSize +
        // 2). For example, t = 1.0 after 20 runs with halfPageSize 10 gives 13.
        host.boostStarCount = (int) ((this.progress += 0.05D) + this.progress * this.progress * this.halfPageSize + 2);
        new StringBuilder("boostStarCount: ")
                .append(host.boostStarCount)
                .append(", t: ")
                .append(this.progress);
        // view.post moves the toast work onto the UI thread, because run executes on the scheduler
        // thread.
        view.post(new BoostIncreaseToastRunnable(this, this.context));
    }
}
