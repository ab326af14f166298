/*
 * Handles a tap on APITest. It clears the replies result text and takes the start time in seconds.
 * It then asks the membership manager for the detail of the selected comment on the selected post,
 * passing 0 as the third argument and a RepliesCallback that carries the start time.
 */
package mobi.quarador.music.api;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

final class StarUsersClickListener implements android.view.View.OnClickListener {
    private final APITest apiTest;

    StarUsersClickListener(APITest apiTest) {
        this.apiTest = apiTest;
    }

    @Override
    public final void onClick(View view) {
        APITest apiTest = this.apiTest;
        apiTest.repliesResultText.setText("");
        double startTime = Double.valueOf(System.currentTimeMillis()) / 1000.0D;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        MembershipApiManager.getInstance().getCommentDetail(apiTest.selectedPostId, apiTest.selectedCommentId, 0, new RepliesCallback(apiTest, startTime));
    }
}
