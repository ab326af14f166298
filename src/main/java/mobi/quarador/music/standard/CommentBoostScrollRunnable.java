/*
 * Scrolls the comment list so that an item's boost option sits just above the comment footer. It
 * only does this when no list item is fully visible, which is the case when one tall item
 * overflows the list.
 */
package mobi.quarador.music.standard;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

final class CommentBoostScrollRunnable implements Runnable {
    private final CommentActivity activity;
    private final int position;

    CommentBoostScrollRunnable(CommentActivity commentActivity, int position) {
        this.activity = commentActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        CommentActivity activity = this.activity;
        int position = this.position;
        // -1 is RecyclerView.NO_POSITION, so the adjustment is skipped whenever at least one item
        // fits completely on screen.
        if (activity.layoutManager.findLastCompletelyVisibleItemPosition() == -1) {
            View itemView = activity.layoutManager.findViewByPosition(position);
            if (itemView == null || activity.vCommentFooter == null) {
                return;
            }
            View boostOption = itemView.findViewById(R.id.vBoostOptionLayout);
            if (boostOption != null) {
                // Scroll so the bottom of the boost option meets the top of the comment footer
                int[] optionLocation = new int[2];
                boostOption.getLocationInWindow(optionLocation);
                int[] footerLocation = new int[2];
                activity.vCommentFooter.getLocationInWindow(footerLocation);
                // Both locations are window coordinates, so the offsets compare directly: an
                // option at top 1500 with height 200 and a footer at 1600 gives scrollBy(0, 100),
                // which moves the option's bottom edge up to 1600.
                activity.recyclerView.scrollBy(0, optionLocation[1] + boostOption.getHeight() - footerLocation[1]);
            }
        }
    }
}
