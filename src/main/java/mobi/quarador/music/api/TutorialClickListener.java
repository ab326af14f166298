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
        // Sends the key FEED_TUTORIAL_COUNT to updateUserIcon with a GetPreferencesCallback bound to this
        // activity.
        MembershipApiManager.getInstance().updateUserIcon("FEED_TUTORIAL_COUNT", new GetPreferencesCallback(activity));
    }
}
