/*
 * Runs every 50 ms while the one-star button is held, growing BoostManager.boostStarCount with the
 * elapsed ticks and posting the new value to the view for display.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

final class BoostCounterTask implements Runnable {
    final BoostManager outer;
    /**
     * Weight of the squared term; BoostManager passes half the page size.
     */
    final double maxStars;
    final View view;
    final Context context;
    double t;

    BoostCounterTask(BoostManager boostManager, double maxStar, View view, Context context) {
        outer = boostManager;
        this.maxStars = maxStar;
        this.view = view;
        this.context = context;

        this.t = 0;
    }

    /**
     * Each tick adds 0.05 to t and sets the count to (int)(t + t*t*maxStars + 2). With maxStars
     * 10, the first tick gives 0.05 + 0.025 + 2 = 2.075, which truncates to 2.
     */
    @Override
    public void run() {
        // increment t.
        t = t + 0.05;

        // y = t + a * t^2 + 2
        outer.boostStarCount = (int) (t + t * t * maxStars + 2.0);

        new StringBuilder("boostStarCount: ").append(outer.boostStarCount)
                .append(", t: ").append(t);

        // update the UI with the new value.
        view.post(new BoostIncreaseToastRunnableAlt(this, context));
    }
}
