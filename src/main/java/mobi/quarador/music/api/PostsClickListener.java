/*
 * Handles a tap on the APITest screen. It clears the star users result text, takes the start time
 * in seconds, and requests star user comments for the selected post through the membership
 * manager's feed API. The start time goes to StarUsersCallback.
 */
package mobi.quarador.music.api;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

final class PostsClickListener implements android.view.View.OnClickListener {
    private final APITest apiTest;

    PostsClickListener(APITest apiTest) {
        this.apiTest = apiTest;
    }

    @Override
    public final void onClick(View view) {
        APITest apiTest = this.apiTest;
        apiTest.starUsersResultText.setText("");
        // Milliseconds divided by 1000.0; for example, 1500 ms becomes 1.5.
        double startTime = Double.valueOf(System.currentTimeMillis()) / 1000.0;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        MembershipApiManager manager = MembershipApiManager.getInstance();
        long postId = apiTest.selectedPostId;
        StarUsersCallback callback = new StarUsersCallback(apiTest, startTime);
        // Requests page 0 with a limit of 20 star user comments.
        manager.getFeedApi().getStarUserComments(postId, 0, 20, callback);
    }
}
