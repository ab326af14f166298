/*
 * Implements the com.refresh callback by forwarding its call to the tutorial activity's
 * recyclerView, and keeps no state.
 */
package mobi.quarador.music.standard;

final class TutorialCommentRefreshCallback implements com.refresh.a_2 {
    private final TutorialCommentActivity activity;

    TutorialCommentRefreshCallback(TutorialCommentActivity tutorialCommentActivity) {
        this.activity = tutorialCommentActivity;
    }

    @Override
    public final void a() {
        activity.recyclerView.a();
    }
}
