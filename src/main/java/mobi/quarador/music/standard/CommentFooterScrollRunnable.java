/*
 * Scrolls the comment list so the boost-option row of the item at position ends just above the
 * comment footer. CommentScrollRunnable posts this runnable after a 100 ms delay.
 */
package mobi.quarador.music.standard;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

final class CommentFooterScrollRunnable implements Runnable {
    private final FanFeedCommentActivity activity;

    private final int position;

    @Override
    public final void run() {
        FanFeedCommentActivity activity = this.activity;
        int position = this.position;
        // Acts only when no item is fully visible, which is when
        // findLastCompletelyVisibleItemPosition returns -1.
        if (activity.layoutManager.findLastCompletelyVisibleItemPosition() != -1) {
            return;
        }
        View view = activity.layoutManager.findViewByPosition(position);
        if (view != null && activity.vCommentFooter != null) {
            View vBoostOptionLayout = view.findViewById(R.id.vBoostOptionLayout);
            if (vBoostOptionLayout != null) {
                int[] layoutLoc = new int[2];
                vBoostOptionLayout.getLocationInWindow(layoutLoc);
                int[] footerLoc = new int[2];
                activity.vCommentFooter.getLocationInWindow(footerLoc);
                // The scroll amount is the boost row's bottom minus the footer's top, in window
                // coordinates. For example, a row top of 900, a height of 120 and a footer top of
                // 950 scroll by 70 pixels, lifting the row out from behind the footer.
                activity.recyclerView.scrollBy(0, (layoutLoc[1] + vBoostOptionLayout.getHeight()) - footerLoc[1]);
            }
        }
    }

    CommentFooterScrollRunnable(FanFeedCommentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

}
