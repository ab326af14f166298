/*
 * Scrolls the tutorial comment list to a clamped position. After 100 ms it runs
 * TutorialCommentBoostScrollRunnable to align the boost option.
 */
package mobi.quarador.music.standard;

final class TutorialCommentScrollRunnable implements Runnable {
    private final TutorialCommentActivity activity;
    private final int position;

    TutorialCommentScrollRunnable(TutorialCommentActivity tutorialCommentActivity, int position) {
        this.activity = tutorialCommentActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        TutorialCommentActivity activity = this.activity;
        int position = this.position;
        int lastIndex = activity.adapter.getItemCount() - 1;
        // Out-of-range positions fall back to the last item: with 3 items, 5 and -1 both become 2.
        activity.recyclerView.a(position >= 0 && position <= lastIndex ? position : lastIndex);
        activity.recyclerView.postDelayed(new TutorialCommentBoostScrollRunnable(activity, position), 100L);
    }
}
