/*
 * The tutorial twin of CommentBoostScrollRunnable. It scrolls the tutorial comment list so an
 * item's boost option ends just above the comment footer. It only acts when no item is completely
 * visible.
 */
package mobi.quarador.music.standard;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

final class TutorialCommentBoostScrollRunnable implements Runnable {
    private final TutorialCommentActivity activity;
    private final int position;

    TutorialCommentBoostScrollRunnable(TutorialCommentActivity tutorialCommentActivity, int position) {
        this.activity = tutorialCommentActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        TutorialCommentActivity activity = this.activity;
        int position = this.position;
        // -1 is RecyclerView.NO_POSITION, meaning nothing fits fully on screen, as with one item
        // taller than the list.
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
                // Window coordinates on both sides: option top 900, height 150 and footer top 1000
                // give scrollBy(0, 50), which lifts the option's bottom to the footer.
                activity.recyclerView.scrollBy(0, optionLocation[1] + boostOption.getHeight() - footerLocation[1]);
            }
        }
    }
}
