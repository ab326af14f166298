package mobi.quarador.music.api;

import android.view.View;

final class TutorialClickListener implements View.OnClickListener {
    private final APITest activity;

    TutorialClickListener(APITest apitest) {
        this.activity = apitest;
    }

    @Override
    public final void onClick(final View view) {
        APITest activity = this.activity;
        // Sends the key FEED_TUTORIAL_COUNT to updateUserIcon with an APITest$9 bound to this
        // activity.
        MembershipApiManager.getInstance().updateUserIcon("FEED_TUTORIAL_COUNT", new APITest$9(activity));
    }
}
